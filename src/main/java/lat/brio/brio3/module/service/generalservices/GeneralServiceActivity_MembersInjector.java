/*
 * Supplies a GeneralServiceActivity with three view model factories: GeneralServiceViewModel,
 * FavoriteServicesViewModel and ServiceCompanyViewModel. The last two are imported from other
 * service packages. The constructor and create only store the three providers. injectMembers
 * resolves each provider and passes the result to its own static setter, which writes the matching
 * activity field. Each setter can also be called on its own to place a single factory.
 */
package lat.brio.brio3.module.service.generalservices;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.FavoriteServicesViewModel;
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel;

public final class GeneralServiceActivity_MembersInjector implements MembersInjector<GeneralServiceActivity> {
  /**
   * Holds the GeneralServiceViewModel.Factory provider, whose result ends up in the activity field
   * mobileDataViewModelFactory.
   */
  private final Provider<GeneralServiceViewModel.Factory> mobileDataViewModelFactoryProvider;

  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  /**
   * Its ServiceCompanyViewModel.Factory goes into the activity field named serviceFactory.
   */
  private final Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider;

  public GeneralServiceActivity_MembersInjector(
      Provider<GeneralServiceViewModel.Factory> mobileDataViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    this.mobileDataViewModelFactoryProvider = mobileDataViewModelFactoryProvider;
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<GeneralServiceActivity> create(
      Provider<GeneralServiceViewModel.Factory> mobileDataViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider) {
    return new GeneralServiceActivity_MembersInjector(mobileDataViewModelFactoryProvider, favoriteServicesViewModelFactoryProvider, serviceFactoryProvider);
  }

  @Override
  public void injectMembers(GeneralServiceActivity instance) {
    // The three factories are resolved and assigned one at a time, in this order. If a later
    // provider throws, the fields set before it stay filled.
    injectMobileDataViewModelFactory(instance, mobileDataViewModelFactoryProvider.get());
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectMobileDataViewModelFactory(GeneralServiceActivity instance,
      GeneralServiceViewModel.Factory mobileDataViewModelFactory) {
    // Each setter writes a field directly, with no null check, so these fields must be visible
    // from this package.
    instance.mobileDataViewModelFactory = mobileDataViewModelFactory;
  }

  public static void injectFavoriteServicesViewModelFactory(GeneralServiceActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }

  public static void injectServiceFactory(GeneralServiceActivity instance,
      ServiceCompanyViewModel.Factory serviceFactory) {
    // Assigns the ServiceCompanyViewModel.Factory to the field serviceFactory.
    instance.serviceFactory = serviceFactory;
  }
}
