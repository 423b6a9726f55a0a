/*
 * Injects a ServiceCompanyViewModel.Factory into a ServiceCompanyCostDialog, using the same
 * single-field scheme as the other service company dialogs. The stored provider is resolved during
 * injectMembers, and a static setter performs the field write.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceCompanyCostDialog_MembersInjector implements MembersInjector<ServiceCompanyCostDialog> {
  private final Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider;

  public ServiceCompanyCostDialog_MembersInjector(
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<ServiceCompanyCostDialog> create(
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    return new ServiceCompanyCostDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(ServiceCompanyCostDialog instance) {
    // The provider is called once per injection, so each dialog instance triggers its own lookup.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(ServiceCompanyCostDialog instance,
      ServiceCompanyViewModel.Factory serviceFactory) {
    // No validation is done here; the dialog receives exactly the value given, null included.
    instance.serviceFactory = serviceFactory;
  }
}
