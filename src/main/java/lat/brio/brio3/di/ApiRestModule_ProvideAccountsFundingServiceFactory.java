/*
 * Supplies AccountsFundingService to the Dagger graph. get defers to the static provideInstance,
 * which calls proxyProvideAccountsFundingService on the held ApiRestModule, so each request
 * re-invokes the module's provider method and nothing is cached in this class.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.AccountsFundingService;

public final class ApiRestModule_ProvideAccountsFundingServiceFactory
    implements Factory<AccountsFundingService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideAccountsFundingServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public AccountsFundingService get() {
    return provideInstance(module);
  }

  public static AccountsFundingService provideInstance(ApiRestModule module) {
    return proxyProvideAccountsFundingService(module);
  }

  public static ApiRestModule_ProvideAccountsFundingServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideAccountsFundingServiceFactory(module);
  }

  public static AccountsFundingService proxyProvideAccountsFundingService(ApiRestModule instance) {
    // A null from provideAccountsFundingService makes checkNotNull throw NullPointerException with
    // this message, so no null reaches a consumer.
    return Preconditions.checkNotNull(
        instance.provideAccountsFundingService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
