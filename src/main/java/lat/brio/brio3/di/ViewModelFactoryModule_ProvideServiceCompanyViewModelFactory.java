/*
 * Supplies a ServiceCompanyViewModel.Factory by calling the module's
 * provideServiceCompanyViewModel method. get() delegates to provideInstance, then to
 * proxyProvideServiceCompanyViewModel, which checks the module's result for null. No result is
 * kept, so repeated get() calls each reach the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel;

public final class ViewModelFactoryModule_ProvideServiceCompanyViewModelFactory implements Factory<ServiceCompanyViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideServiceCompanyViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public ServiceCompanyViewModel.Factory get() {
    return provideInstance(module);
  }

  public static ServiceCompanyViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideServiceCompanyViewModel(module);
  }

  /**
   * Static entry point that wraps the module; it is the same as calling the constructor.
   */
  public static ViewModelFactoryModule_ProvideServiceCompanyViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideServiceCompanyViewModelFactory(module);
  }

  public static ServiceCompanyViewModel.Factory proxyProvideServiceCompanyViewModel(
      ViewModelFactoryModule instance) {
    // A null result from the module stops here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideServiceCompanyViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
