/*
 * Supplies CommercialOfferApi from the module method provideCommercialOfferApiService. get,
 * provideInstance and the static proxy form a single pass-through chain, so each get calls the
 * module again and this class caches nothing.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.CommercialOfferApi;

public final class ApiRestModule_ProvideCommercialOfferApiServiceFactory
    implements Factory<CommercialOfferApi> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideCommercialOfferApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public CommercialOfferApi get() {
    return provideInstance(module);
  }

  public static CommercialOfferApi provideInstance(ApiRestModule module) {
    return proxyProvideCommercialOfferApiService(module);
  }

  public static ApiRestModule_ProvideCommercialOfferApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideCommercialOfferApiServiceFactory(module);
  }

  public static CommercialOfferApi proxyProvideCommercialOfferApiService(ApiRestModule instance) {
    // checkNotNull rejects a null from the module, throwing NullPointerException with the message.
    return Preconditions.checkNotNull(
        instance.provideCommercialOfferApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
