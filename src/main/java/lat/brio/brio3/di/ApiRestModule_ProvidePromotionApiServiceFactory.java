/*
 * Dagger factory for PromotionsApiService, whose module method is named
 * providePromotionApiService. get() routes the stored module through provideInstance to the proxy
 * below, and the factory holds no service itself.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.PromotionsApiService;

/**
 * Supplies PromotionsApiService by calling providePromotionApiService() on every get().
 */
public final class ApiRestModule_ProvidePromotionApiServiceFactory implements Factory<PromotionsApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvidePromotionApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public PromotionsApiService get() {
    return provideInstance(module);
  }

  public static PromotionsApiService provideInstance(ApiRestModule module) {
    return proxyProvidePromotionApiService(module);
  }

  public static ApiRestModule_ProvidePromotionApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvidePromotionApiServiceFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with this message if the module returns null, so
   * get() yields a service or throws.
   */
  public static PromotionsApiService proxyProvidePromotionApiService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.providePromotionApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
