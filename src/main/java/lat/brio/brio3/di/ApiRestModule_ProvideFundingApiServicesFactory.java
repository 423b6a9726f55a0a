/*
 * Supplies FundingApiServices to the Dagger graph. The constructor or create stores the module,
 * and each get goes through provideInstance and proxyProvideFundingApiServices to the module's
 * provideFundingApiServices, without caching.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.FundingApiServices;

public final class ApiRestModule_ProvideFundingApiServicesFactory
    implements Factory<FundingApiServices> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideFundingApiServicesFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public FundingApiServices get() {
    return provideInstance(module);
  }

  public static FundingApiServices provideInstance(ApiRestModule module) {
    return proxyProvideFundingApiServices(module);
  }

  public static ApiRestModule_ProvideFundingApiServicesFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideFundingApiServicesFactory(module);
  }

  public static FundingApiServices proxyProvideFundingApiServices(ApiRestModule instance) {
    // When the module returns null, checkNotNull throws NullPointerException with this message, so
    // consumers never receive null.
    return Preconditions.checkNotNull(
        instance.provideFundingApiServices(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
