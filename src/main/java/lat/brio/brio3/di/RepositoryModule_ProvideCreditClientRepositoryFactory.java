/*
 * Wraps RepositoryModule's provideCreditClientRepository as a Factory so callers can obtain a
 * CreditClientRepository lazily. The static provideInstance and proxy methods let code that
 * already holds a module get the same checked result without building a factory object.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.CreditClientRepository;

public final class RepositoryModule_ProvideCreditClientRepositoryFactory implements Factory<CreditClientRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCreditClientRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CreditClientRepository get() {
    return provideInstance(module);
  }

  public static CreditClientRepository provideInstance(RepositoryModule module) {
    return proxyProvideCreditClientRepository(module);
  }

  /**
   * Only stores the module; provideCreditClientRepository is not called until get runs.
   */
  public static RepositoryModule_ProvideCreditClientRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideCreditClientRepositoryFactory(module);
  }

  public static CreditClientRepository proxyProvideCreditClientRepository(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideCreditClientRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
