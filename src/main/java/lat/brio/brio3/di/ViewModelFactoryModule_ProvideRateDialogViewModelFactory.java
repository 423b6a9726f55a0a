/*
 * Dagger provider for the RateViewModel.Factory that ViewModelFactoryModule builds: get() goes
 * through provideInstance to the proxy method, which calls the module's provide method anew. The
 * proxy throws a NullPointerException if the result is null, and nothing is cached here.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.rate.viewmodel.RateViewModel;

/**
 * Supplies RateViewModel.Factory by calling provideRateDialogViewModel() on every get().
 */
public final class ViewModelFactoryModule_ProvideRateDialogViewModelFactory implements Factory<RateViewModel.Factory> {
  /**
   * Kept for the provider's lifetime, so whether callers share one Factory depends only on what
   * the module returns.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideRateDialogViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public RateViewModel.Factory get() {
    return provideInstance(module);
  }

  public static RateViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideRateDialogViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideRateDialogViewModelFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideRateDialogViewModelFactory(module);
  }

  public static RateViewModel.Factory proxyProvideRateDialogViewModel(ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRateDialogViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
