/*
 * Supplies FavoritesServicesRepository objects backed only by a favorite-services DAO. get
 * forwards the single stored provider to provideInstance, which resolves it and constructs the
 * repository. create builds the factory from a provider, and newFavoritesServicesRepository builds
 * the repository from a DAO already in hand.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.FavoriteServicesDao;

public final class FavoritesServicesRepository_Factory implements Factory<FavoritesServicesRepository> {
  private final Provider<FavoriteServicesDao> favoriteServicesDaoProvider;

  public FavoritesServicesRepository_Factory(
      Provider<FavoriteServicesDao> favoriteServicesDaoProvider) {
    this.favoriteServicesDaoProvider = favoriteServicesDaoProvider;
  }

  @Override
  public FavoritesServicesRepository get() {
    return provideInstance(favoriteServicesDaoProvider);
  }

  public static FavoritesServicesRepository provideInstance(
      Provider<FavoriteServicesDao> favoriteServicesDaoProvider) {
    // The DAO is requested from its provider on each call, so the factory itself holds no DAO.
    return new FavoritesServicesRepository(favoriteServicesDaoProvider.get());
  }

  public static FavoritesServicesRepository_Factory create(
      Provider<FavoriteServicesDao> favoriteServicesDaoProvider) {
    return new FavoritesServicesRepository_Factory(favoriteServicesDaoProvider);
  }

  public static FavoritesServicesRepository newFavoritesServicesRepository(
      FavoriteServicesDao favoriteServicesDao) {
    return new FavoritesServicesRepository(favoriteServicesDao);
  }
}
