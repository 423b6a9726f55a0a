/*
 * Supplies MovementsPosReportViewModel.Factory instances to Dagger as a Factory binding, each
 * built around a SalesReportRepository. get delegates to provideInstance, which resolves the
 * repository from the provider at that moment. create wraps a provider into this class, and
 * newFactory builds a factory from a repository already in hand.
 */
package lat.brio.brio3.module.reports.movementspos.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.SalesReportRepository;

public final class MovementsPosReportViewModel_Factory_Factory implements Factory<MovementsPosReportViewModel.Factory> {
  private final Provider<SalesReportRepository> salesReportRepositoryProvider;

  public MovementsPosReportViewModel_Factory_Factory(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    this.salesReportRepositoryProvider = salesReportRepositoryProvider;
  }

  @Override
  public MovementsPosReportViewModel.Factory get() {
    // Each get call constructs a new Factory object, so nothing is cached here, and any sharing
    // depends on how the repository provider is scoped.
    return provideInstance(salesReportRepositoryProvider);
  }

  public static MovementsPosReportViewModel.Factory provideInstance(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    return new MovementsPosReportViewModel.Factory(salesReportRepositoryProvider.get());
  }

  public static MovementsPosReportViewModel_Factory_Factory create(
      Provider<SalesReportRepository> salesReportRepositoryProvider) {
    return new MovementsPosReportViewModel_Factory_Factory(salesReportRepositoryProvider);
  }

  public static MovementsPosReportViewModel.Factory newFactory(
      SalesReportRepository salesReportRepository) {
    return new MovementsPosReportViewModel.Factory(salesReportRepository);
  }
}
