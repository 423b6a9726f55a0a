/*
 * Supplies CatalogsRepository from a RepositoryModule. get() relays the held module to
 * provideInstance and then to proxyProvideCatalogsRepository, where the module is called and null
 * is refused. The static methods also work without a factory instance.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.CatalogsRepository;

/**
 * Supplies CatalogsRepository by calling provideCatalogsRepository() on every get().
 */
public final class RepositoryModule_ProvideCatalogsRepositoryFactory implements Factory<CatalogsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCatalogsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CatalogsRepository get() {
    return provideInstance(module);
  }

  public static CatalogsRepository provideInstance(RepositoryModule module) {
    return proxyProvideCatalogsRepository(module);
  }

  public static RepositoryModule_ProvideCatalogsRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideCatalogsRepositoryFactory(module);
  }

  public static CatalogsRepository proxyProvideCatalogsRepository(RepositoryModule instance) {
    // Throws NullPointerException if provideCatalogsRepository() yields null, so callers can rely
    // on a non-null repository.
    return Preconditions.checkNotNull(
        instance.provideCatalogsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
