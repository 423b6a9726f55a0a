/*
 * Builds ChangeQuestionSecretDialogViewModel instances for Dagger from a single CatalogsRepository
 * provider. get() resolves the provider and calls the view model constructor. create only wraps
 * the provider, while the static constructor helper takes a repository that is already resolved.
 */
package lat.brio.brio3.module.employee.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CatalogsRepository;

public final class ChangeQuestionSecretDialogViewModel_Factory implements Factory<ChangeQuestionSecretDialogViewModel> {
  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  public ChangeQuestionSecretDialogViewModel_Factory(
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    this.catalogsRepositoryProvider = catalogsRepositoryProvider;
  }

  @Override
  public ChangeQuestionSecretDialogViewModel get() {
    // Each get() builds a new view model, and no instance is held here.
    return provideInstance(catalogsRepositoryProvider);
  }

  public static ChangeQuestionSecretDialogViewModel provideInstance(
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // The repository is resolved at the moment of construction, not when this factory is built.
    return new ChangeQuestionSecretDialogViewModel(catalogsRepositoryProvider.get());
  }

  public static ChangeQuestionSecretDialogViewModel_Factory create(
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    return new ChangeQuestionSecretDialogViewModel_Factory(catalogsRepositoryProvider);
  }

  public static ChangeQuestionSecretDialogViewModel newChangeQuestionSecretDialogViewModel(
      CatalogsRepository catalogsRepository) {
    return new ChangeQuestionSecretDialogViewModel(catalogsRepository);
  }
}
