/*
 * Produces a PosRoleRepository on each get by passing the bound RepositoryModule to the proxy
 * method, which calls providePosRoleRepository. The only logic added on top of the module is the
 * null check there.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.PosRoleRepository;

public final class RepositoryModule_ProvidePosRoleRepositoryFactory implements Factory<PosRoleRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidePosRoleRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public PosRoleRepository get() {
    return provideInstance(module);
  }

  public static PosRoleRepository provideInstance(RepositoryModule module) {
    return proxyProvidePosRoleRepository(module);
  }

  /**
   * Only captures the module; providePosRoleRepository is not called until a lookup happens.
   */
  public static RepositoryModule_ProvidePosRoleRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidePosRoleRepositoryFactory(module);
  }

  public static PosRoleRepository proxyProvidePosRoleRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providePosRoleRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
