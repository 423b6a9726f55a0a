/*
 * Supplies ApiRest to the Dagger graph. get, provideInstance and proxyProvideApiRest form one
 * chain ending in the module's provideApiRest, which is called afresh on every get with no caching
 * here.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.ApiRest;

public final class ApiRestModule_ProvideApiRestFactory implements Factory<ApiRest> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideApiRestFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public ApiRest get() {
    return provideInstance(module);
  }

  public static ApiRest provideInstance(ApiRestModule module) {
    return proxyProvideApiRest(module);
  }

  public static ApiRestModule_ProvideApiRestFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideApiRestFactory(module);
  }

  public static ApiRest proxyProvideApiRest(ApiRestModule instance) {
    // checkNotNull throws NullPointerException with the message when provideApiRest returns null.
    return Preconditions.checkNotNull(
        instance.provideApiRest(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
