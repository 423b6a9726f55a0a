/*
 * Produces SalesRepository instances for Dagger from a RepositoryModule held since construction,
 * routing get() through provideInstance to the proxy that performs the call.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.SalesRepository;

public final class RepositoryModule_ProvideSalesRepositoryFactory implements Factory<SalesRepository> {
  private final RepositoryModule module;

  /**
   * The module is stored as given; a null module only fails later, as a NullPointerException when
   * get() calls into it.
   */
  public RepositoryModule_ProvideSalesRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public SalesRepository get() {
    return provideInstance(module);
  }

  public static SalesRepository provideInstance(RepositoryModule module) {
    return proxyProvideSalesRepository(module);
  }

  public static RepositoryModule_ProvideSalesRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideSalesRepositoryFactory(module);
  }

  public static SalesRepository proxyProvideSalesRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSalesRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
