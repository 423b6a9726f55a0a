/*
 * Fills two view-model factory fields on `ServiceSonectActivity`, and `injectMembers` resolves
 * each provider and writes each field through its own static helper. The field named
 * `paymentViewModelFactory` holds a `ServiceCompanyViewModel.Factory`.
 * `favoriteServicesViewModelFactory` holds a `FavoriteServicesViewModel.Factory`.
 */
package lat.brio.brio3.module.service.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.FavoriteServicesViewModel;
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel;

public final class ServiceSonectActivity_MembersInjector implements MembersInjector<ServiceSonectActivity> {
  /**
   * Supplies the value for the activity's `paymentViewModelFactory` field, whose type is
   * `ServiceCompanyViewModel.Factory`, the same factory type `PhoneServicesActivity` receives as
   * `serviceFactory`.
   */
  private final Provider<ServiceCompanyViewModel.Factory> paymentViewModelFactoryProvider;

  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  public ServiceSonectActivity_MembersInjector(
      Provider<ServiceCompanyViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
  }

  public static MembersInjector<ServiceSonectActivity> create(
      Provider<ServiceCompanyViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    return new ServiceSonectActivity_MembersInjector(paymentViewModelFactoryProvider, favoriteServicesViewModelFactoryProvider);
  }

  /**
   * The first provider is read and its field written before the favorites provider is touched. If
   * that first `get()` throws, neither field changes; if the second throws, only the first field
   * has been set.
   */
  @Override
  public void injectMembers(ServiceSonectActivity instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(ServiceSonectActivity instance,
      ServiceCompanyViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }

  /**
   * Like the other helper, a plain assignment with no check, so it can be called separately to set
   * or replace only the favorites factory.
   */
  public static void injectFavoriteServicesViewModelFactory(ServiceSonectActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }
}
