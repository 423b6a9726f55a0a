/*
 * Supplies FavoriteServicesViewModel.Factory from a ViewModelFactoryModule. A get() call passes
 * the held module to provideInstance, which forwards to
 * proxyProvideFavoriteServicesViewModelFactory. There the module method runs, and a null result is
 * turned into a NullPointerException. No instance is remembered between calls.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.service.FavoriteServicesViewModel;

/**
 * Supplies FavoriteServicesViewModel.Factory by calling provideFavoriteServicesViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideFavoriteServicesViewModelFactoryFactory implements Factory<FavoriteServicesViewModel.Factory> {
  /**
   * Final reference set by the constructor; a null module is detected only when get() runs.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideFavoriteServicesViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public FavoriteServicesViewModel.Factory get() {
    return provideInstance(module);
  }

  public static FavoriteServicesViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideFavoriteServicesViewModelFactory(module);
  }

  /**
   * Static creator, same as the constructor.
   */
  public static ViewModelFactoryModule_ProvideFavoriteServicesViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideFavoriteServicesViewModelFactoryFactory(module);
  }

  public static FavoriteServicesViewModel.Factory proxyProvideFavoriteServicesViewModelFactory(ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFavoriteServicesViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
