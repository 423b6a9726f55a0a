/*
 * Hands out MobileApiService to Dagger. create() builds the factory around a module, and each
 * get() resolves the service through the static provideInstance and proxy methods.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.MobileApiService;

/**
 * Supplies MobileApiService by calling provideMobileApiService() on every get().
 */
public final class ApiRestModule_ProvideMobileApiServiceFactory implements Factory<MobileApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideMobileApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public MobileApiService get() {
    return provideInstance(module);
  }

  public static MobileApiService provideInstance(ApiRestModule module) {
    return proxyProvideMobileApiService(module);
  }

  public static ApiRestModule_ProvideMobileApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideMobileApiServiceFactory(module);
  }

  /**
   * Preconditions.checkNotNull turns a null from provideMobileApiService() into a
   * NullPointerException here, so get() either returns a service or throws.
   */
  public static MobileApiService proxyProvideMobileApiService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMobileApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
