/*
 * Hands out CashDrawerRepository built by a RepositoryModule. get() and the static provideInstance
 * share one path that ends in a null-checked call to provideCashDrawerRepository(). The only state
 * is the module reference.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.CashDrawerRepository;

/**
 * Supplies CashDrawerRepository by calling provideCashDrawerRepository() on every get().
 */
public final class RepositoryModule_ProvideCashDrawerRepositoryFactory implements Factory<CashDrawerRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCashDrawerRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CashDrawerRepository get() {
    // Each call reaches the module; no caching happens in this class.
    return provideInstance(module);
  }

  public static CashDrawerRepository provideInstance(RepositoryModule module) {
    return proxyProvideCashDrawerRepository(module);
  }

  public static RepositoryModule_ProvideCashDrawerRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideCashDrawerRepositoryFactory(module);
  }

  public static CashDrawerRepository proxyProvideCashDrawerRepository(RepositoryModule instance) {
    // A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideCashDrawerRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
