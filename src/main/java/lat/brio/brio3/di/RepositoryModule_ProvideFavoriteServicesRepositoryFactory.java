/*
 * Exposes the module's provideFavoriteServicesRepository as a Factory of
 * FavoritesServicesRepository. Control runs from get to provideInstance to the proxy method, which
 * calls the module and refuses a null result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.FavoritesServicesRepository;

public final class RepositoryModule_ProvideFavoriteServicesRepositoryFactory implements Factory<FavoritesServicesRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideFavoriteServicesRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public FavoritesServicesRepository get() {
    return provideInstance(module);
  }

  /**
   * Static entry point that needs no factory object; it gives the same checked result as get to a
   * caller that holds the module directly.
   */
  public static FavoritesServicesRepository provideInstance(RepositoryModule module) {
    return proxyProvideFavoriteServicesRepository(module);
  }

  public static RepositoryModule_ProvideFavoriteServicesRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideFavoriteServicesRepositoryFactory(module);
  }

  public static FavoritesServicesRepository proxyProvideFavoriteServicesRepository(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideFavoriteServicesRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
