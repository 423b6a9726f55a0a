/*
 * Hands out a ReportsApiService from an ApiRestModule: get() goes through provideInstance to
 * proxyProvideReportsApiService, which calls the module and rejects null. No instance is cached
 * here, so reuse of one object depends on the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.ReportsApiService;

/**
 * Supplies ReportsApiService by calling provideReportsApiService() on every get().
 */
public final class ApiRestModule_ProvideReportsApiServiceFactory implements Factory<ReportsApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideReportsApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public ReportsApiService get() {
    return provideInstance(module);
  }

  public static ReportsApiService provideInstance(ApiRestModule module) {
    return proxyProvideReportsApiService(module);
  }

  public static ApiRestModule_ProvideReportsApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideReportsApiServiceFactory(module);
  }

  public static ReportsApiService proxyProvideReportsApiService(ApiRestModule instance) {
    // A null from the module throws NullPointerException with the message below rather than
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideReportsApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
