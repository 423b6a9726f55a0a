/*
 * Supplies HVARReceiverOrderDialogViewModel.Factory from a ViewModelFactoryModule through get(),
 * provideInstance and proxyProvideHVARReceiverOrderDialogViewModel. The static methods let the
 * same null-checked call run without a factory instance. No result is cached, so each get() calls
 * the module again.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel;

/**
 * Supplies HVARReceiverOrderDialogViewModel.Factory by calling provideHVARReceiverOrderDialogViewModel() on every get().
 */
public final class ViewModelFactoryModule_ProvideHVARReceiverOrderDialogViewModelFactory implements Factory<HVARReceiverOrderDialogViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideHVARReceiverOrderDialogViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public HVARReceiverOrderDialogViewModel.Factory get() {
    return provideInstance(module);
  }

  public static HVARReceiverOrderDialogViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideHVARReceiverOrderDialogViewModel(module);
  }

  /**
   * Static creator with the same effect as the constructor.
   */
  public static ViewModelFactoryModule_ProvideHVARReceiverOrderDialogViewModelFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideHVARReceiverOrderDialogViewModelFactory(module);
  }

  public static HVARReceiverOrderDialogViewModel.Factory proxyProvideHVARReceiverOrderDialogViewModel(ViewModelFactoryModule instance) {
    // A null from the module raises NullPointerException with this message, so callers always get
    // an object.
    return Preconditions.checkNotNull(
        instance.provideHVARReceiverOrderDialogViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
