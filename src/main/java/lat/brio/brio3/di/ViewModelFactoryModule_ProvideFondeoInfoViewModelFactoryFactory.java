/*
 * Provides FondeoInfoViewModel.Factory from a ViewModelFactoryModule along get(), provideInstance
 * and proxyProvideFondeoInfoViewModelFactory. The static pair also serves callers that hold a
 * module but no factory. The module is called each time, and a null result is refused.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel;

/**
 * Supplies FondeoInfoViewModel.Factory by calling provideFondeoInfoViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideFondeoInfoViewModelFactoryFactory implements Factory<FondeoInfoViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideFondeoInfoViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public FondeoInfoViewModel.Factory get() {
    // No memoization: two get() calls give the same object only if the module returns the same
    // one.
    return provideInstance(module);
  }

  public static FondeoInfoViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideFondeoInfoViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideFondeoInfoViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideFondeoInfoViewModelFactoryFactory(module);
  }

  public static FondeoInfoViewModel.Factory proxyProvideFondeoInfoViewModelFactory(ViewModelFactoryModule instance) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(
        instance.provideFondeoInfoViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
