/*
 * Dagger factory for MultimediaApiService. The module is fixed at construction, and every get()
 * asks it again through provideInstance and the proxy method, because the factory keeps no
 * instance of its own.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.MultimediaApiService;

/**
 * Supplies MultimediaApiService by calling provideMultimediaApiService() on every get().
 */
public final class ApiRestModule_ProvideMultimediaApiServiceFactory implements Factory<MultimediaApiService> {
  /**
   * Final and set once, so every get() of this factory calls the same module instance.
   */
  private final ApiRestModule module;

  public ApiRestModule_ProvideMultimediaApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public MultimediaApiService get() {
    return provideInstance(module);
  }

  public static MultimediaApiService provideInstance(ApiRestModule module) {
    return proxyProvideMultimediaApiService(module);
  }

  public static ApiRestModule_ProvideMultimediaApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideMultimediaApiServiceFactory(module);
  }

  public static MultimediaApiService proxyProvideMultimediaApiService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMultimediaApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
