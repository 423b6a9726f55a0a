/*
 * Provides MiBrioViewModel.Factory from a ViewModelFactoryModule along the path get(),
 * provideInstance, proxyProvideMiBrioViewModelFactory. Only the last step calls the module, and it
 * refuses a null result. The factory holds the module but no result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.mibrio.MiBrioViewModel;

/**
 * Supplies MiBrioViewModel.Factory by calling provideMiBrioViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideMiBrioViewModelFactoryFactory implements Factory<MiBrioViewModel.Factory> {
  /**
   * Fixed at construction and used by every get().
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideMiBrioViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public MiBrioViewModel.Factory get() {
    return provideInstance(module);
  }

  public static MiBrioViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideMiBrioViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideMiBrioViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideMiBrioViewModelFactoryFactory(module);
  }

  public static MiBrioViewModel.Factory proxyProvideMiBrioViewModelFactory(ViewModelFactoryModule instance) {
    // A null return throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideMiBrioViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
