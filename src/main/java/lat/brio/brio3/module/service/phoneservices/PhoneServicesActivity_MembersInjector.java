/*
 * Injects `PhoneServicesActivity` with a `FavoriteServicesViewModel.Factory` and a
 * `ServiceCompanyViewModel.Factory`. Both providers are held from construction. `injectMembers`
 * resolves them favorites first and writes the activity's `favoriteServicesViewModelFactory` and
 * `serviceFactory` fields through one static helper each.
 */
package lat.brio.brio3.module.service.phoneservices;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.FavoriteServicesViewModel;
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel;

public final class PhoneServicesActivity_MembersInjector implements MembersInjector<PhoneServicesActivity> {
  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  /**
   * Feeds the activity's `serviceFactory` field; `ServiceSonectActivity` receives the same factory
   * type under the name `paymentViewModelFactory`.
   */
  private final Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider;

  public PhoneServicesActivity_MembersInjector(
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<PhoneServicesActivity> create(
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    return new PhoneServicesActivity_MembersInjector(favoriteServicesViewModelFactoryProvider, serviceFactoryProvider);
  }

  /**
   * Each call asks both providers again, so injecting the same activity twice overwrites both
   * fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(PhoneServicesActivity instance) {
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectFavoriteServicesViewModelFactory(PhoneServicesActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }

  /**
   * Direct assignment with no null check; the activity's field must be visible to this package for
   * the write to compile.
   */
  public static void injectServiceFactory(PhoneServicesActivity instance,
      ServiceCompanyViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
