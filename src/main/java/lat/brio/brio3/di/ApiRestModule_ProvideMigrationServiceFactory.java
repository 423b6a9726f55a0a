/*
 * Dagger factory bound to one ApiRestModule. get(), provideInstance and
 * proxyProvideMigrationService form a straight call chain that ends in the module's
 * provideMigrationService().
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.MigrationService;

/**
 * Supplies MigrationService by calling provideMigrationService() on every get().
 */
public final class ApiRestModule_ProvideMigrationServiceFactory implements Factory<MigrationService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideMigrationServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public MigrationService get() {
    return provideInstance(module);
  }

  public static MigrationService provideInstance(ApiRestModule module) {
    return proxyProvideMigrationService(module);
  }

  public static ApiRestModule_ProvideMigrationServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideMigrationServiceFactory(module);
  }

  /**
   * Being static, this needs only the module instance. A null result stops here with a
   * NullPointerException that carries the message below, instead of reaching the caller.
   */
  public static MigrationService proxyProvideMigrationService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMigrationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
