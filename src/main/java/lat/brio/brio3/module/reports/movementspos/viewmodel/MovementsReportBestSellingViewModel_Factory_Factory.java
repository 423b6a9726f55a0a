/*
 * Supplies MovementsReportBestSellingViewModel.Factory instances to Dagger, each built from a
 * SalesReportRepository and an InOutConceptsRepository. get forwards the two held providers to
 * provideInstance, which resolves both and calls the constructor. create wraps the providers into
 * this class, and newFactory skips providers when both repositories are already available.
 */
package lat.brio.brio3.module.reports.movementspos.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.InOutConceptsRepository;
import lat.brio.brio3.data.repository.SalesReportRepository;

public final class MovementsReportBestSellingViewModel_Factory_Factory implements Factory<MovementsReportBestSellingViewModel.Factory> {
  private final Provider<SalesReportRepository> salesReportRepositoryProvider;

  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  public MovementsReportBestSellingViewModel_Factory_Factory(
      Provider<SalesReportRepository> salesReportRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    this.salesReportRepositoryProvider = salesReportRepositoryProvider;
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
  }

  @Override
  public MovementsReportBestSellingViewModel.Factory get() {
    return provideInstance(salesReportRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  public static MovementsReportBestSellingViewModel.Factory provideInstance(
      Provider<SalesReportRepository> salesReportRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // Java evaluates arguments left to right, so the sales repository is resolved before the
    // in-out concepts repository, matching the constructor's parameter order. Every call yields a
    // new Factory object, and an exception from either provider propagates out of get.
    return new MovementsReportBestSellingViewModel.Factory(salesReportRepositoryProvider.get(), inOutConceptsRepositoryProvider.get());
  }

  public static MovementsReportBestSellingViewModel_Factory_Factory create(
      Provider<SalesReportRepository> salesReportRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    return new MovementsReportBestSellingViewModel_Factory_Factory(salesReportRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  /**
   * Used when both repositories are already resolved, and the argument order must match the
   * Factory constructor, with the sales repository first.
   */
  public static MovementsReportBestSellingViewModel.Factory newFactory(
      SalesReportRepository salesReportRepository,
      InOutConceptsRepository inOutConceptsRepository) {
    return new MovementsReportBestSellingViewModel.Factory(salesReportRepository, inOutConceptsRepository);
  }
}
