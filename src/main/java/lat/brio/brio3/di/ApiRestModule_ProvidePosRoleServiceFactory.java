/*
 * Dagger factory for PosRoleService. create() and the constructor both bind one module, and get()
 * reaches the module's providePosRoleService() through two static steps.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.PosRoleService;

/**
 * Supplies PosRoleService by calling providePosRoleService() on every get().
 */
public final class ApiRestModule_ProvidePosRoleServiceFactory implements Factory<PosRoleService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvidePosRoleServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public PosRoleService get() {
    return provideInstance(module);
  }

  public static PosRoleService provideInstance(ApiRestModule module) {
    return proxyProvidePosRoleService(module);
  }

  public static ApiRestModule_ProvidePosRoleServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvidePosRoleServiceFactory(module);
  }

  /**
   * Throws NullPointerException with this message when the module yields null; any other result is
   * returned unchanged to get().
   */
  public static PosRoleService proxyProvidePosRoleService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.providePosRoleService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
