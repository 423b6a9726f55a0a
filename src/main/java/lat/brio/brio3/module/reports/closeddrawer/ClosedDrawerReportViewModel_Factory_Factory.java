/*
 * Supplies ClosedDrawerReportViewModel.Factory to Dagger from providers of ReportsRepository and
 * InOutConceptsRepository. get() forwards the stored providers to provideInstance, which resolves
 * each once and builds a new Factory per call. Two get() calls therefore give two distinct Factory
 * objects. create() prepares this class as a binding, and newFactory() builds a Factory from
 * repositories already created.
 */
package lat.brio.brio3.module.reports.closeddrawer;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.InOutConceptsRepository;
import lat.brio.brio3.data.repository.ReportsRepository;

public final class ClosedDrawerReportViewModel_Factory_Factory implements Factory<ClosedDrawerReportViewModel.Factory> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  public ClosedDrawerReportViewModel_Factory_Factory(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // The providers are stored as given; a null provider is only noticed when get() resolves it.
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
  }

  @Override
  public ClosedDrawerReportViewModel.Factory get() {
    return provideInstance(reportsRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  public static ClosedDrawerReportViewModel.Factory provideInstance(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // The reports repository is resolved before the InOutConceptsRepository, in the order the
    // Factory constructor takes them.
    return new ClosedDrawerReportViewModel.Factory(reportsRepositoryProvider.get(), inOutConceptsRepositoryProvider.get());
  }

  public static ClosedDrawerReportViewModel_Factory_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    return new ClosedDrawerReportViewModel_Factory_Factory(reportsRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  public static ClosedDrawerReportViewModel.Factory newFactory(ReportsRepository reportsRepository,
      InOutConceptsRepository inOutConceptsRepository) {
    return new ClosedDrawerReportViewModel.Factory(reportsRepository, inOutConceptsRepository);
  }
}
