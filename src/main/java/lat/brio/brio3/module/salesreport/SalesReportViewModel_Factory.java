/*
 * Supplies SalesReportViewModel objects themselves to Dagger, each built around a
 * SalesReportRepository, unlike the sibling binding that supplies SalesReportViewModel.Factory.
 * get delegates to provideInstance, create wraps a provider, and newSalesReportViewModel builds
 * from a repository already in hand.
 */
package lat.brio.brio3.module.salesreport;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.SalesReportRepository;

public final class SalesReportViewModel_Factory implements Factory<SalesReportViewModel> {
  private final Provider<SalesReportRepository> salesReportRepositoryProvider;

  public SalesReportViewModel_Factory(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    this.salesReportRepositoryProvider = salesReportRepositoryProvider;
  }

  @Override
  public SalesReportViewModel get() {
    return provideInstance(salesReportRepositoryProvider);
  }

  public static SalesReportViewModel provideInstance(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    // A new view model object is constructed on every call, with the repository taken from the
    // provider at that moment.
    return new SalesReportViewModel(salesReportRepositoryProvider.get());
  }

  public static SalesReportViewModel_Factory create(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    return new SalesReportViewModel_Factory(salesReportRepositoryProvider);
  }

  public static SalesReportViewModel newSalesReportViewModel(
      SalesReportRepository salesReportRepository) {
    return new SalesReportViewModel(salesReportRepository);
  }
}
