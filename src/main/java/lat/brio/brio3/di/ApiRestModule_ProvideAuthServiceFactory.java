/*
 * Supplies AuthService to the Dagger graph. It keeps the ApiRestModule it was built with and, on
 * each get, runs provideInstance and then proxyProvideAuthService, which calls the module's
 * provideAuthService without caching the result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.AuthService;

public final class ApiRestModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideAuthServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public AuthService get() {
    return provideInstance(module);
  }

  public static AuthService provideInstance(ApiRestModule module) {
    return proxyProvideAuthService(module);
  }

  public static ApiRestModule_ProvideAuthServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideAuthServiceFactory(module);
  }

  public static AuthService proxyProvideAuthService(ApiRestModule instance) {
    // A null result is refused here: checkNotNull throws NullPointerException carrying the
    // message.
    return Preconditions.checkNotNull(
        instance.provideAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
