/*
 * Supplies FavoriteServicesViewModel.Factory objects to a Dagger graph from two stored repository
 * providers, one for favorites and one for services. get() hands both providers to the static
 * provideInstance. provideInstance resolves each provider and passes the results to the Factory
 * constructor, so every call builds a new Factory. create() wraps providers in this class, and
 * newFactory() builds the Factory from repositories the caller already holds.
 */
package lat.brio.brio3.module.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.FavoritesServicesRepository;
import lat.brio.brio3.data.repository.ServiceRepository;

public final class FavoriteServicesViewModel_Factory_Factory implements Factory<FavoriteServicesViewModel.Factory> {
  private final Provider<FavoritesServicesRepository> favoritesServicesRepositoryProvider;

  private final Provider<ServiceRepository> serviceRepositoryProvider;

  public FavoriteServicesViewModel_Factory_Factory(
      Provider<FavoritesServicesRepository> favoritesServicesRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    this.favoritesServicesRepositoryProvider = favoritesServicesRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public FavoriteServicesViewModel.Factory get() {
    // Nothing is cached here, so two get() calls return two distinct Factory objects.
    return provideInstance(favoritesServicesRepositoryProvider, serviceRepositoryProvider);
  }

  public static FavoriteServicesViewModel.Factory provideInstance(
      Provider<FavoritesServicesRepository> favoritesServicesRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    // Arguments are positional: the favorites repository goes first and the service repository
    // second, matching the Factory constructor.
    return new FavoriteServicesViewModel.Factory(favoritesServicesRepositoryProvider.get(), serviceRepositoryProvider.get());
  }

  public static FavoriteServicesViewModel_Factory_Factory create(
      Provider<FavoritesServicesRepository> favoritesServicesRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new FavoriteServicesViewModel_Factory_Factory(favoritesServicesRepositoryProvider, serviceRepositoryProvider);
  }

  /**
   * Skips provider lookup entirely, for callers that already have both repository instances.
   */
  public static FavoriteServicesViewModel.Factory newFactory(
      FavoritesServicesRepository favoritesServicesRepository,
      ServiceRepository serviceRepository) {
    return new FavoriteServicesViewModel.Factory(favoritesServicesRepository, serviceRepository);
  }
}
