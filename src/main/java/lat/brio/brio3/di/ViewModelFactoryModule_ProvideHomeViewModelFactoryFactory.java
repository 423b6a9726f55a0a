/*
 * Gives out HomeViewModel.Factory from a ViewModelFactoryModule. get() relays the stored module
 * through provideInstance to proxyProvideHomeViewModelFactory, which calls the module and rejects
 * null. The factory keeps no copy of the result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.home.HomeViewModel;

/**
 * Supplies HomeViewModel.Factory by calling provideHomeViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideHomeViewModelFactoryFactory implements Factory<HomeViewModel.Factory> {
  /**
   * The same module serves every get(); a null module fails at the first call.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideHomeViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public HomeViewModel.Factory get() {
    return provideInstance(module);
  }

  public static HomeViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideHomeViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideHomeViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideHomeViewModelFactoryFactory(module);
  }

  public static HomeViewModel.Factory proxyProvideHomeViewModelFactory(ViewModelFactoryModule instance) {
    // A null return becomes a NullPointerException here, so the caller never sees null.
    return Preconditions.checkNotNull(
        instance.provideHomeViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
