/*
 * Writes three view-model factory fields into an existing HomeServicesFragment instance.
 * injectMembers pulls one value from each stored provider and passes it to a matching static
 * setter. Each setter assigns the fragment field directly, so by the language's rules those fields
 * cannot be private and must be visible within this package. The static create() and setters let
 * code inject the whole fragment or a single field without going through a graph.
 */
package lat.brio.brio3.module.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel;

public final class HomeServicesFragment_MembersInjector implements MembersInjector<HomeServicesFragment> {
  private final Provider<HomeServicesViewModel.Factory> homeServicesViewModelFactoryProvider;

  /**
   * Yields a ServiceCompanyViewModel.Factory from the dialog package, stored in the fragment's
   * serviceFactory field.
   */
  private final Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider;

  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  public HomeServicesFragment_MembersInjector(
      Provider<HomeServicesViewModel.Factory> homeServicesViewModelFactoryProvider,
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    this.homeServicesViewModelFactoryProvider = homeServicesViewModelFactoryProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
  }

  public static MembersInjector<HomeServicesFragment> create(
      Provider<HomeServicesViewModel.Factory> homeServicesViewModelFactoryProvider,
      Provider<ServiceCompanyViewModel.Factory> serviceFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    return new HomeServicesFragment_MembersInjector(homeServicesViewModelFactoryProvider, serviceFactoryProvider, favoriteServicesViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeServicesFragment instance) {
    // Fields are filled in a fixed order: home, then service company, then favorites. Each
    // provider is queried once per injection, so injecting two fragments asks every provider
    // twice. If a provider throws, the fields after it stay unset.
    injectHomeServicesViewModelFactory(instance, homeServicesViewModelFactoryProvider.get());
    injectServiceFactory(instance, serviceFactoryProvider.get());
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
  }

  /**
   * These setters perform no null check, so a null argument simply leaves the field null.
   */
  public static void injectHomeServicesViewModelFactory(HomeServicesFragment instance,
      HomeServicesViewModel.Factory homeServicesViewModelFactory) {
    instance.homeServicesViewModelFactory = homeServicesViewModelFactory;
  }

  public static void injectServiceFactory(HomeServicesFragment instance,
      ServiceCompanyViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }

  public static void injectFavoriteServicesViewModelFactory(HomeServicesFragment instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }
}
