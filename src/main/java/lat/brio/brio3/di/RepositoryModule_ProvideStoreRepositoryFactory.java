/*
 * Turns RepositoryModule.provideStoreRepository into a Dagger Factory for StoreRepository, keeping
 * the module as its only field and checking every returned value for null.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.StoreRepository;

public final class RepositoryModule_ProvideStoreRepositoryFactory implements Factory<StoreRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideStoreRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public StoreRepository get() {
    return provideInstance(module);
  }

  /**
   * Static so a repository can be obtained from a module without creating this factory; it adds
   * nothing beyond the proxy call.
   */
  public static StoreRepository provideInstance(RepositoryModule module) {
    return proxyProvideStoreRepository(module);
  }

  public static RepositoryModule_ProvideStoreRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideStoreRepositoryFactory(module);
  }

  public static StoreRepository proxyProvideStoreRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideStoreRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
