/*
 * Supplies VisitsService from the held ApiRestModule. get() and the static provideInstance share
 * one path that ends in proxyProvideVisitsService, where the module is called and a null result is
 * rejected.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.Visits.VisitsService;

/**
 * Supplies VisitsService by calling provideVisitsService() on every get().
 */
public final class ApiRestModule_ProvideVisitsServiceFactory implements Factory<VisitsService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideVisitsServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public VisitsService get() {
    return provideInstance(module);
  }

  public static VisitsService provideInstance(ApiRestModule module) {
    return proxyProvideVisitsService(module);
  }

  public static ApiRestModule_ProvideVisitsServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideVisitsServiceFactory(module);
  }

  /**
   * Can be called directly with any ApiRestModule; a null instance and a null return both end in
   * NullPointerException.
   */
  public static VisitsService proxyProvideVisitsService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideVisitsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
