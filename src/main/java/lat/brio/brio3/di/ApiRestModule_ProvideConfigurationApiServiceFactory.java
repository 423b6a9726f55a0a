/*
 * Supplies ConfigurationApiService to the Dagger graph. It holds one ApiRestModule, and every get
 * runs provideInstance and proxyProvideConfigurationApiService, ending in the module's
 * provideConfigurationApiService with no result kept here.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.ConfigurationApiService;

public final class ApiRestModule_ProvideConfigurationApiServiceFactory
    implements Factory<ConfigurationApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideConfigurationApiServiceFactory(ApiRestModule module) {
    // A null module is not checked here; it fails on the first get.
    this.module = module;
  }

  @Override
  public ConfigurationApiService get() {
    return provideInstance(module);
  }

  public static ConfigurationApiService provideInstance(ApiRestModule module) {
    return proxyProvideConfigurationApiService(module);
  }

  public static ApiRestModule_ProvideConfigurationApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideConfigurationApiServiceFactory(module);
  }

  public static ConfigurationApiService proxyProvideConfigurationApiService(ApiRestModule instance) {
    // Instead of returning null, checkNotNull throws NullPointerException with this message when
    // the module yields null.
    return Preconditions.checkNotNull(
        instance.provideConfigurationApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
