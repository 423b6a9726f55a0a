/*
 * Dagger factory for NotificationsService. It wraps one ApiRestModule, and get() delegates to the
 * static provideInstance, which delegates to the null-checking proxy that calls the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.NotificationsService;

/**
 * Supplies NotificationsService by calling provideNotificationsService() on every get().
 */
public final class ApiRestModule_ProvideNotificationsServiceFactory implements Factory<NotificationsService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideNotificationsServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public NotificationsService get() {
    return provideInstance(module);
  }

  public static NotificationsService provideInstance(ApiRestModule module) {
    return proxyProvideNotificationsService(module);
  }

  public static ApiRestModule_ProvideNotificationsServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideNotificationsServiceFactory(module);
  }

  /**
   * If provideNotificationsService() returns null, checkNotNull throws NullPointerException with
   * this message, so callers of get() never see null.
   */
  public static NotificationsService proxyProvideNotificationsService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNotificationsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
