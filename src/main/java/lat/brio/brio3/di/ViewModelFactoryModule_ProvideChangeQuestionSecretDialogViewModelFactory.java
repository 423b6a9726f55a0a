/*
 * Supplies ChangeQuestionSecretDialogViewModel.Factory to Dagger from ViewModelFactoryModule.
 * Every path to a value, get() or the static provideInstance, ends in the proxy method, the one
 * place that calls provideChangeQuestionSecretDialogViewModel and checks its result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.employee.viewmodel.ChangeQuestionSecretDialogViewModel;

public final class ViewModelFactoryModule_ProvideChangeQuestionSecretDialogViewModelFactory implements Factory<ChangeQuestionSecretDialogViewModel.Factory> {
  private final ViewModelFactoryModule module;

  /**
   * The module is held as passed in; it is not checked here, so a null only shows when get()
   * dereferences it.
   */
  public ViewModelFactoryModule_ProvideChangeQuestionSecretDialogViewModelFactory(
      ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public ChangeQuestionSecretDialogViewModel.Factory get() {
    return provideInstance(module);
  }

  public static ChangeQuestionSecretDialogViewModel.Factory provideInstance(
      ViewModelFactoryModule module) {
    return proxyProvideChangeQuestionSecretDialogViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideChangeQuestionSecretDialogViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideChangeQuestionSecretDialogViewModelFactory(module);
  }

  /**
   * Throws NullPointerException with the message if the module returns null.
   */
  public static ChangeQuestionSecretDialogViewModel.Factory proxyProvideChangeQuestionSecretDialogViewModel(
      ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideChangeQuestionSecretDialogViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
