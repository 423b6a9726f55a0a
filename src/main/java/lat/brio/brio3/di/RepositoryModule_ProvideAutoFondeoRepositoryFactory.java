/*
 * Supplies AutoFondeoRepository from a RepositoryModule. Each get() forwards the stored module
 * through provideInstance to proxyProvideAutoFondeoRepository, which calls the module and throws
 * NullPointerException on a null result. No result is kept between calls.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.AutoFondeoRepository;

/**
 * Supplies AutoFondeoRepository by calling provideAutoFondeoRepository() on every get().
 */
public final class RepositoryModule_ProvideAutoFondeoRepositoryFactory implements Factory<AutoFondeoRepository> {
  /**
   * Shared by all get() calls; a null here surfaces only when get() first runs.
   */
  private final RepositoryModule module;

  public RepositoryModule_ProvideAutoFondeoRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public AutoFondeoRepository get() {
    return provideInstance(module);
  }

  public static AutoFondeoRepository provideInstance(RepositoryModule module) {
    return proxyProvideAutoFondeoRepository(module);
  }

  public static RepositoryModule_ProvideAutoFondeoRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideAutoFondeoRepositoryFactory(module);
  }

  public static AutoFondeoRepository proxyProvideAutoFondeoRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAutoFondeoRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
