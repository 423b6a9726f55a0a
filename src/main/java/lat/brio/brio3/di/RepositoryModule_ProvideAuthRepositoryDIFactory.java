/*
 * Supplies AuthRepositoryDI from a RepositoryModule via get(), provideInstance and
 * proxyProvideAuthRepositoryDI, in that order. The last step is the only one with logic: it calls
 * the module and refuses null.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.AuthRepositoryDI;

/**
 * Supplies AuthRepositoryDI by calling provideAuthRepositoryDI() on every get().
 */
public final class RepositoryModule_ProvideAuthRepositoryDIFactory implements Factory<AuthRepositoryDI> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideAuthRepositoryDIFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public AuthRepositoryDI get() {
    return provideInstance(module);
  }

  public static AuthRepositoryDI provideInstance(RepositoryModule module) {
    return proxyProvideAuthRepositoryDI(module);
  }

  /**
   * Static alternative to the constructor.
   */
  public static RepositoryModule_ProvideAuthRepositoryDIFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideAuthRepositoryDIFactory(module);
  }

  public static AuthRepositoryDI proxyProvideAuthRepositoryDI(RepositoryModule instance) {
    // A null result raises NullPointerException carrying the message below, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        instance.provideAuthRepositoryDI(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
