/*
 * Supplies SalesReportViewModel.Factory instances, the type taken by the SalesReportFragment and
 * MyProductsFragment injectors, each wrapping a SalesReportRepository. get delegates to
 * provideInstance, which resolves the repository. create wraps a provider, and newFactory builds
 * from a repository already in hand.
 */
package lat.brio.brio3.module.salesreport;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.SalesReportRepository;

public final class SalesReportViewModel_Factory_Factory implements Factory<SalesReportViewModel.Factory> {
  private final Provider<SalesReportRepository> salesReportRepositoryProvider;

  public SalesReportViewModel_Factory_Factory(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    this.salesReportRepositoryProvider = salesReportRepositoryProvider;
  }

  @Override
  public SalesReportViewModel.Factory get() {
    return provideInstance(salesReportRepositoryProvider);
  }

  public static SalesReportViewModel.Factory provideInstance(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    // Nothing is cached, so each call builds a new Factory, while sharing of the repository
    // depends on how the provider is scoped.
    return new SalesReportViewModel.Factory(salesReportRepositoryProvider.get());
  }

  public static SalesReportViewModel_Factory_Factory create(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    return new SalesReportViewModel_Factory_Factory(salesReportRepositoryProvider);
  }

  public static SalesReportViewModel.Factory newFactory(
      SalesReportRepository salesReportRepository) {
    return new SalesReportViewModel.Factory(salesReportRepository);
  }
}
