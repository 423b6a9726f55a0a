/*
 * Gives a ServiceCompanyDialog its ServiceCompanyViewModel.Factory. injectMembers asks the stored
 * provider for a value and forwards it to the static setter, which code outside a graph can also
 * call to set the field by hand.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceCompanyDialog_MembersInjector implements MembersInjector<ServiceCompanyDialog> {
  private final Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider;

  public ServiceCompanyDialog_MembersInjector(
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<ServiceCompanyDialog> create(
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    return new ServiceCompanyDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(ServiceCompanyDialog instance) {
    // Resolving at this point, rather than in create(), defers any repository work until a dialog
    // actually exists.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(ServiceCompanyDialog instance,
      ServiceCompanyViewModel.Factory serviceFactory) {
    // Reassigning on a second injection replaces the earlier factory without checks.
    instance.serviceFactory = serviceFactory;
  }
}
