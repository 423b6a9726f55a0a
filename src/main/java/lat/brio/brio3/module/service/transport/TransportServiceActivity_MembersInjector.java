/*
 * Supplies a TransportServiceActivity with two view-model factories. One is for
 * TransportServiceViewModel and is kept in the field named feriaViewModelFactory. The other is for
 * FavoriteServicesViewModel. Both providers are fixed when the injector is built. injectMembers
 * resolves each provider once per call and passes the results to the matching static setters.
 */
package lat.brio.brio3.module.service.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.FavoriteServicesViewModel;

public final class TransportServiceActivity_MembersInjector implements MembersInjector<TransportServiceActivity> {
  /**
   * Despite the feria name, this provider yields TransportServiceViewModel factories.
   */
  private final Provider<TransportServiceViewModel.Factory> feriaViewModelFactoryProvider;

  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  public TransportServiceActivity_MembersInjector(
      Provider<TransportServiceViewModel.Factory> feriaViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    this.feriaViewModelFactoryProvider = feriaViewModelFactoryProvider;
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
  }

  public static MembersInjector<TransportServiceActivity> create(
      Provider<TransportServiceViewModel.Factory> feriaViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    return new TransportServiceActivity_MembersInjector(feriaViewModelFactoryProvider, favoriteServicesViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TransportServiceActivity instance) {
    // The transport factory is set before the favorites factory. Neither setter reads the other
    // field, so this order carries no dependency.
    injectFeriaViewModelFactory(instance, feriaViewModelFactoryProvider.get());
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
  }

  public static void injectFeriaViewModelFactory(TransportServiceActivity instance,
      TransportServiceViewModel.Factory feriaViewModelFactory) {
    instance.feriaViewModelFactory = feriaViewModelFactory;
  }

  public static void injectFavoriteServicesViewModelFactory(TransportServiceActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    // Plain assignment, so the activity must expose this field to the package. A null value passes
    // through unchecked.
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }
}
