/*
 * Hands Dagger a CashFlowInputDialogViewModel.Factory produced by
 * ViewModelFactoryModule.provideCashFlowInputDialogViewModel, passing every request through one
 * null-checked proxy call.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.cashflow.viewmodel.CashFlowInputDialogViewModel;

public final class ViewModelFactoryModule_ProvideCashFlowInputDialogViewModelFactory implements Factory<CashFlowInputDialogViewModel.Factory> {
  private final ViewModelFactoryModule module;

  /**
   * Keeps the module for the life of the factory; it is the only state and is read on every get().
   */
  public ViewModelFactoryModule_ProvideCashFlowInputDialogViewModelFactory(
      ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public CashFlowInputDialogViewModel.Factory get() {
    return provideInstance(module);
  }

  /**
   * Static so the same value can be had straight from a module, skipping factory construction; it
   * behaves exactly like get() on a factory built with that module.
   */
  public static CashFlowInputDialogViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideCashFlowInputDialogViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideCashFlowInputDialogViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideCashFlowInputDialogViewModelFactory(module);
  }

  public static CashFlowInputDialogViewModel.Factory proxyProvideCashFlowInputDialogViewModel(
      ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCashFlowInputDialogViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
