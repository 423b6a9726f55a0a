/*
 * Fills the serviceFactory field of a ServiceCompanyBrioDialog with a
 * ServiceCompanyViewModel.Factory. injectMembers resolves the stored provider once per dialog and
 * hands the value to the static setter. The setter writes the field directly, so the field must be
 * visible within this package.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceCompanyBrioDialog_MembersInjector implements MembersInjector<ServiceCompanyBrioDialog> {
  private final Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider;

  public ServiceCompanyBrioDialog_MembersInjector(
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<ServiceCompanyBrioDialog> create(
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    return new ServiceCompanyBrioDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(ServiceCompanyBrioDialog instance) {
    // A provider failure propagates out of injection and leaves the field unassigned.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(ServiceCompanyBrioDialog instance,
      ServiceCompanyViewModel.Factory serviceFactory) {
    // The setter accepts any value, including null, and overwrites whatever the field held before.
    instance.serviceFactory = serviceFactory;
  }
}
