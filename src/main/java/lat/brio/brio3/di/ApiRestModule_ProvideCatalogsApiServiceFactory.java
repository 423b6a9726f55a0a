/*
 * Produces CatalogsApiService for the Dagger graph. create or the constructor stores the module,
 * and get passes through provideInstance to proxyProvideCatalogsApiService, which asks the
 * module's provideCatalogsApiService each time; this class holds no cached instance.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.CatalogsApiService;

public final class ApiRestModule_ProvideCatalogsApiServiceFactory
    implements Factory<CatalogsApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideCatalogsApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public CatalogsApiService get() {
    return provideInstance(module);
  }

  public static CatalogsApiService provideInstance(ApiRestModule module) {
    return proxyProvideCatalogsApiService(module);
  }

  public static ApiRestModule_ProvideCatalogsApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideCatalogsApiServiceFactory(module);
  }

  public static CatalogsApiService proxyProvideCatalogsApiService(ApiRestModule instance) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // rather than handing null to the graph.
    return Preconditions.checkNotNull(
        instance.provideCatalogsApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
