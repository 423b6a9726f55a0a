/*
 * Supplies OnBoardingViewModel.Factory from a ViewModelFactoryModule. get() and the static
 * provideInstance share one route to proxyProvideOnBoardingViewModelFactory, which calls the
 * module and turns a null result into a NullPointerException. Nothing is memoized, so every get()
 * reaches the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.onboarding.OnBoardingViewModel;

/**
 * Supplies OnBoardingViewModel.Factory by calling provideOnBoardingViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideOnBoardingViewModelFactoryFactory implements Factory<OnBoardingViewModel.Factory> {
  /**
   * Set by the constructor only; a null module surfaces as a NullPointerException on the first
   * get().
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideOnBoardingViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public OnBoardingViewModel.Factory get() {
    return provideInstance(module);
  }

  public static OnBoardingViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideOnBoardingViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideOnBoardingViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideOnBoardingViewModelFactoryFactory(module);
  }

  public static OnBoardingViewModel.Factory proxyProvideOnBoardingViewModelFactory(ViewModelFactoryModule instance) {
    // With this check, callers of this factory never see null.
    return Preconditions.checkNotNull(
        instance.provideOnBoardingViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
