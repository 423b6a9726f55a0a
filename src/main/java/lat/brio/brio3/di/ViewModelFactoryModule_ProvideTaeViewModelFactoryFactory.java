/*
 * Supplies a GenericServicesViewModel.Factory by calling the module's provideTaeViewModelFactory
 * method, so the provide method's name and the returned type differ. get() goes through
 * provideInstance to proxyProvideTaeViewModelFactory, which checks the result for null. Each get()
 * calls the module again.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.genericServices.GenericServicesViewModel;

public final class ViewModelFactoryModule_ProvideTaeViewModelFactoryFactory implements Factory<GenericServicesViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideTaeViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public GenericServicesViewModel.Factory get() {
    return provideInstance(module);
  }

  public static GenericServicesViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideTaeViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideTaeViewModelFactoryFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideTaeViewModelFactoryFactory(module);
  }

  /**
   * Callers that already hold a module can use this static method directly and skip creating a
   * factory instance.
   */
  public static GenericServicesViewModel.Factory proxyProvideTaeViewModelFactory(
      ViewModelFactoryModule instance) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideTaeViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
