/*
 * Supplies CashFlowViewModel.Factory objects built from two repositories, InOutConceptsRepository
 * and CatalogsRepository, each taken from its own provider. Both providers are stored at
 * construction, and get passes them to the static provideInstance, which resolves both and builds
 * the Factory. create wraps the two providers in a new instance, while newFactory takes both
 * repositories ready-made.
 */
package lat.brio.brio3.module.cashflow.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CatalogsRepository;
import lat.brio.brio3.data.repository.InOutConceptsRepository;

public final class CashFlowViewModel_Factory_Factory implements Factory<CashFlowViewModel.Factory> {
  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  /**
   * Kept apart from the first provider; the two are always passed on in the same order, concepts
   * first and catalogs second.
   */
  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  public CashFlowViewModel_Factory_Factory(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
    this.catalogsRepositoryProvider = catalogsRepositoryProvider;
  }

  @Override
  public CashFlowViewModel.Factory get() {
    // Passes the stored providers in the parameter order provideInstance declares, so the two
    // repositories are never swapped.
    return provideInstance(inOutConceptsRepositoryProvider, catalogsRepositoryProvider);
  }

  public static CashFlowViewModel.Factory provideInstance(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // Java evaluates arguments left to right, so the concepts provider is read before the catalogs
    // provider on every call. The argument order must match the Factory constructor, with
    // InOutConceptsRepository first and CatalogsRepository second.
    return new CashFlowViewModel.Factory(inOutConceptsRepositoryProvider.get(), catalogsRepositoryProvider.get());
  }

  public static CashFlowViewModel_Factory_Factory create(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    return new CashFlowViewModel_Factory_Factory(inOutConceptsRepositoryProvider, catalogsRepositoryProvider);
  }

  public static CashFlowViewModel.Factory newFactory(
      InOutConceptsRepository inOutConceptsRepository, CatalogsRepository catalogsRepository) {
    return new CashFlowViewModel.Factory(inOutConceptsRepository, catalogsRepository);
  }
}
