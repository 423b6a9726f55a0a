/*
 * Returns AuthRepository from a RepositoryModule. get() delegates through the static helpers, so
 * instance and static callers share one null check. Nothing is stored here, so whether successive
 * calls return one object is up to the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.AuthRepository;

/**
 * Supplies AuthRepository by calling provideAuthRepository() on every get().
 */
public final class RepositoryModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideAuthRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public AuthRepository get() {
    return provideInstance(module);
  }

  public static AuthRepository provideInstance(RepositoryModule module) {
    return proxyProvideAuthRepository(module);
  }

  public static RepositoryModule_ProvideAuthRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideAuthRepositoryFactory(module);
  }

  public static AuthRepository proxyProvideAuthRepository(RepositoryModule instance) {
    // Fails fast with NullPointerException if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideAuthRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
