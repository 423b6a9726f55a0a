/*
 * Fills the two view-model factory fields of a GenericServicesActivity. injectMembers resolves
 * each provider once per call and writes the result into the matching field through a static
 * helper. Those helpers can also set a single field alone. The fields are written directly, so
 * they must stay visible to this class in the same package.
 */
package lat.brio.brio3.module.genericServices;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.FavoriteServicesViewModel;

public final class GenericServicesActivity_MembersInjector implements MembersInjector<GenericServicesActivity> {
  private final Provider<GenericServicesViewModel.Factory> genericServicesViewModelFactoryProvider;

  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  public GenericServicesActivity_MembersInjector(
      Provider<GenericServicesViewModel.Factory> genericServicesViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    this.genericServicesViewModelFactoryProvider = genericServicesViewModelFactoryProvider;
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
  }

  public static MembersInjector<GenericServicesActivity> create(
      Provider<GenericServicesViewModel.Factory> genericServicesViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    // Returns the injector typed as MembersInjector, so callers depend only on injectMembers and
    // not on this class.
    return new GenericServicesActivity_MembersInjector(genericServicesViewModelFactoryProvider, favoriteServicesViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GenericServicesActivity instance) {
    // Each injectMembers call reads both providers again, so injecting the same activity twice
    // overwrites both fields with whatever the providers return then.
    injectGenericServicesViewModelFactory(instance, genericServicesViewModelFactoryProvider.get());
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
  }

  public static void injectGenericServicesViewModelFactory(GenericServicesActivity instance,
      GenericServicesViewModel.Factory genericServicesViewModelFactory) {
    // A plain field write with no null check. A null from the provider leaves the field null.
    instance.genericServicesViewModelFactory = genericServicesViewModelFactory;
  }

  public static void injectFavoriteServicesViewModelFactory(GenericServicesActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    // Same direct write for the favorites factory, independent of the generic services field, so
    // either may be set without the other.
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }
}
