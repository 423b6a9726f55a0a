/*
 * Dagger factory that holds the ApiRestModule passed to its constructor or to create(). On get()
 * it forwards through provideInstance to proxyProvideMessagesErrorApiService. It keeps no instance
 * itself; caching is left to the component's scope.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.MessagesErrorApiService;

/**
 * Supplies MessagesErrorApiService by calling provideMessagesErrorApiService() on every get().
 */
public final class ApiRestModule_ProvideMessagesErrorApiServiceFactory implements Factory<MessagesErrorApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideMessagesErrorApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public MessagesErrorApiService get() {
    return provideInstance(module);
  }

  public static MessagesErrorApiService provideInstance(ApiRestModule module) {
    return proxyProvideMessagesErrorApiService(module);
  }

  public static ApiRestModule_ProvideMessagesErrorApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideMessagesErrorApiServiceFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with this message when the module returns null, so no
   * injection point receives a null service.
   */
  public static MessagesErrorApiService proxyProvideMessagesErrorApiService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMessagesErrorApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
