/*
 * Dagger factory for ProductsService. It stores the module once, and every get() runs
 * provideInstance, then the proxy, then the module's provider method, with a null check on the way
 * back.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.ProductsService;

/**
 * Supplies ProductsService by calling provideProductsService() on every get().
 */
public final class ApiRestModule_ProvideProductsServiceFactory implements Factory<ProductsService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideProductsServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public ProductsService get() {
    return provideInstance(module);
  }

  public static ProductsService provideInstance(ApiRestModule module) {
    return proxyProvideProductsService(module);
  }

  public static ApiRestModule_ProvideProductsServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideProductsServiceFactory(module);
  }

  /**
   * A null from provideProductsService() becomes a NullPointerException here instead of a null
   * injection.
   */
  public static ProductsService proxyProvideProductsService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideProductsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
