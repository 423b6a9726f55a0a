/*
 * Supplies PosRoleRepository objects through Dagger's Factory interface from one Provider of
 * PosRoleService. get() forwards the stored provider to provideInstance, which resolves it and
 * constructs the repository. create() wraps a provider, and newPosRoleRepository builds from a
 * service that is already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.PosRoleService;

public final class PosRoleRepository_Factory implements Factory<PosRoleRepository> {
  private final Provider<PosRoleService> posRoleServiceProvider;

  public PosRoleRepository_Factory(Provider<PosRoleService> posRoleServiceProvider) {
    this.posRoleServiceProvider = posRoleServiceProvider;
  }

  @Override
  public PosRoleRepository get() {
    return provideInstance(posRoleServiceProvider);
  }

  public static PosRoleRepository provideInstance(
      Provider<PosRoleService> posRoleServiceProvider) {
    // Each call makes a new repository; the factory caches nothing.
    return new PosRoleRepository(posRoleServiceProvider.get());
  }

  public static PosRoleRepository_Factory create(
      Provider<PosRoleService> posRoleServiceProvider) {
    return new PosRoleRepository_Factory(posRoleServiceProvider);
  }

  public static PosRoleRepository newPosRoleRepository(PosRoleService posRoleService) {
    return new PosRoleRepository(posRoleService);
  }
}
