/*
 * Serves AdministrationViewModel.Factory to Dagger by calling
 * ViewModelFactoryModule.provideAdministrationViewModelFactory, with get() and the static
 * provideInstance both funnelling into the proxy method that holds the null check.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.admon.AdministrationViewModel;

public final class ViewModelFactoryModule_ProvideAdministrationViewModelFactoryFactory implements Factory<AdministrationViewModel.Factory> {
  private final ViewModelFactoryModule module;

  /**
   * Stores the module without checking it; a null module surfaces as NullPointerException on the
   * first get().
   */
  public ViewModelFactoryModule_ProvideAdministrationViewModelFactoryFactory(
      ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public AdministrationViewModel.Factory get() {
    return provideInstance(module);
  }

  public static AdministrationViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideAdministrationViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideAdministrationViewModelFactoryFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideAdministrationViewModelFactoryFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException carrying this message when the module returns null,
   * stopping a null factory from being injected.
   */
  public static AdministrationViewModel.Factory proxyProvideAdministrationViewModelFactory(
      ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAdministrationViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
