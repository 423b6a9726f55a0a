/*
 * Produces CustomerApiService by calling the stored module's provideCustomerApiService through
 * provideInstance and proxyProvideCustomerApiService on every get; no instance is cached in this
 * class.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.CustomerApiService;

public final class ApiRestModule_ProvideCustomerApiServiceFactory
    implements Factory<CustomerApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideCustomerApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public CustomerApiService get() {
    return provideInstance(module);
  }

  public static CustomerApiService provideInstance(ApiRestModule module) {
    return proxyProvideCustomerApiService(module);
  }

  public static ApiRestModule_ProvideCustomerApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideCustomerApiServiceFactory(module);
  }

  public static CustomerApiService proxyProvideCustomerApiService(ApiRestModule instance) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideCustomerApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
