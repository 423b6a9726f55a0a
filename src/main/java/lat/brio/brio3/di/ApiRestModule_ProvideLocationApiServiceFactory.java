/*
 * Supplies LocationApiService to the Dagger graph. get, provideInstance and
 * proxyProvideLocationApiService chain to the module's provideLocationApiService, which is called
 * anew on every request with no result kept in this class.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.LocationApiService;

public final class ApiRestModule_ProvideLocationApiServiceFactory
    implements Factory<LocationApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideLocationApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public LocationApiService get() {
    return provideInstance(module);
  }

  public static LocationApiService provideInstance(ApiRestModule module) {
    return proxyProvideLocationApiService(module);
  }

  public static ApiRestModule_ProvideLocationApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideLocationApiServiceFactory(module);
  }

  public static LocationApiService proxyProvideLocationApiService(ApiRestModule instance) {
    // checkNotNull throws NullPointerException carrying the message when the module yields null.
    return Preconditions.checkNotNull(
        instance.provideLocationApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
