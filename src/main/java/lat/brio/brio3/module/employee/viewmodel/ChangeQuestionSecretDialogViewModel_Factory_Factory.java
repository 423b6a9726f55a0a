/*
 * Produces ChangeQuestionSecretDialogViewModel.Factory objects, which is the type the dialog
 * injector above asks for. It does this from the same CatalogsRepository dependency that the view
 * model factory uses. The provider is only stored at construction. get() and provideInstance
 * resolve it once for each call, and newFactory accepts a repository that has already been
 * resolved.
 */
package lat.brio.brio3.module.employee.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CatalogsRepository;

public final class ChangeQuestionSecretDialogViewModel_Factory_Factory implements Factory<ChangeQuestionSecretDialogViewModel.Factory> {
  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  public ChangeQuestionSecretDialogViewModel_Factory_Factory(
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    this.catalogsRepositoryProvider = catalogsRepositoryProvider;
  }

  @Override
  public ChangeQuestionSecretDialogViewModel.Factory get() {
    // Returns a new Factory on each call, since nothing is cached in this class.
    return provideInstance(catalogsRepositoryProvider);
  }

  public static ChangeQuestionSecretDialogViewModel.Factory provideInstance(
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    return new ChangeQuestionSecretDialogViewModel.Factory(catalogsRepositoryProvider.get());
  }

  public static ChangeQuestionSecretDialogViewModel_Factory_Factory create(
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    return new ChangeQuestionSecretDialogViewModel_Factory_Factory(catalogsRepositoryProvider);
  }

  public static ChangeQuestionSecretDialogViewModel.Factory newFactory(
      CatalogsRepository catalogsRepository) {
    // Needs no provider, so it suits callers that already hold a CatalogsRepository.
    return new ChangeQuestionSecretDialogViewModel.Factory(catalogsRepository);
  }
}
