/*
 * Produces a MobileRepository on request by calling provideMobileRepository on the
 * RepositoryModule passed to create or the constructor. The static provideInstance and proxy
 * methods do the same work without a factory object.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.MobileRepository;

public final class RepositoryModule_ProvideMobileRepositoryFactory implements Factory<MobileRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideMobileRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public MobileRepository get() {
    return provideInstance(module);
  }

  public static MobileRepository provideInstance(RepositoryModule module) {
    return proxyProvideMobileRepository(module);
  }

  public static RepositoryModule_ProvideMobileRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideMobileRepositoryFactory(module);
  }

  public static MobileRepository proxyProvideMobileRepository(RepositoryModule instance) {
    // A null from the module is turned into a NullPointerException with the quoted message rather
    // than returned.
    return Preconditions.checkNotNull(instance.provideMobileRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
