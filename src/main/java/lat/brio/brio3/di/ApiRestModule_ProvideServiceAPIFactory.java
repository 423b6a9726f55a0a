/*
 * Supplies ServiceAPI from an ApiRestModule through the chain get(), provideInstance,
 * proxyProvideServiceAPI. Each get() calls the module again, because this class keeps no copy of
 * the result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.ServiceAPI;

/**
 * Supplies ServiceAPI by calling provideServiceAPI() on every get().
 */
public final class ApiRestModule_ProvideServiceAPIFactory implements Factory<ServiceAPI> {
  /**
   * Set once by the constructor; a null module fails with NullPointerException at the first get(),
   * not at construction.
   */
  private final ApiRestModule module;

  public ApiRestModule_ProvideServiceAPIFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public ServiceAPI get() {
    return provideInstance(module);
  }

  public static ServiceAPI provideInstance(ApiRestModule module) {
    return proxyProvideServiceAPI(module);
  }

  public static ApiRestModule_ProvideServiceAPIFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideServiceAPIFactory(module);
  }

  public static ServiceAPI proxyProvideServiceAPI(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideServiceAPI(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
