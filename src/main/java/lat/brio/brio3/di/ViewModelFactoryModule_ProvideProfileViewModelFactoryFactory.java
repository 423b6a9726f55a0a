/*
 * Hands out ProfileViewModel.Factory from a ViewModelFactoryModule. get() relays the held module
 * through provideInstance to proxyProvideProfileViewModelFactory, which calls the module and
 * rejects null. No result is cached.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.profile.ProfileViewModel;

/**
 * Supplies ProfileViewModel.Factory by calling provideProfileViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideProfileViewModelFactoryFactory implements Factory<ProfileViewModel.Factory> {
  /**
   * Final reference shared by every get(); a null module fails only when get() first calls it.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideProfileViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public ProfileViewModel.Factory get() {
    return provideInstance(module);
  }

  public static ProfileViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideProfileViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideProfileViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideProfileViewModelFactoryFactory(module);
  }

  public static ProfileViewModel.Factory proxyProvideProfileViewModelFactory(ViewModelFactoryModule instance) {
    // A null from the module throws NullPointerException with this message rather than reaching
    // the caller.
    return Preconditions.checkNotNull(
        instance.provideProfileViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
