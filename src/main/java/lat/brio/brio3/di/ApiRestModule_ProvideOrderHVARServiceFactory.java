/*
 * Dagger factory that supplies OrderHVARService, a type from the hvarcore package, from this app's
 * ApiRestModule. get() passes the stored module through provideInstance to the checking proxy.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.hvarcore.data.remote.OrderHVARService;

/**
 * Supplies OrderHVARService by calling provideOrderHVARService() on every get().
 */
public final class ApiRestModule_ProvideOrderHVARServiceFactory implements Factory<OrderHVARService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideOrderHVARServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public OrderHVARService get() {
    return provideInstance(module);
  }

  public static OrderHVARService provideInstance(ApiRestModule module) {
    return proxyProvideOrderHVARService(module);
  }

  public static ApiRestModule_ProvideOrderHVARServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideOrderHVARServiceFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with the message below on a null from the module;
   * otherwise it returns the service unchanged.
   */
  public static OrderHVARService proxyProvideOrderHVARService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOrderHVARService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
