/*
 * Supplies InOutConceptsApiService to the Dagger graph. Every get runs provideInstance and then
 * proxyProvideInOutConceptsApiService, which calls provideInOutConceptsApiService on the held
 * module; this class keeps no cached instance.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.InOutConceptsApiService;

public final class ApiRestModule_ProvideInOutConceptsApiServiceFactory
    implements Factory<InOutConceptsApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideInOutConceptsApiServiceFactory(ApiRestModule module) {
    // The module is only used on get, so a null one surfaces at the first request.
    this.module = module;
  }

  @Override
  public InOutConceptsApiService get() {
    return provideInstance(module);
  }

  public static InOutConceptsApiService provideInstance(ApiRestModule module) {
    return proxyProvideInOutConceptsApiService(module);
  }

  public static ApiRestModule_ProvideInOutConceptsApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideInOutConceptsApiServiceFactory(module);
  }

  public static InOutConceptsApiService proxyProvideInOutConceptsApiService(ApiRestModule instance) {
    // checkNotNull turns a null result into a NullPointerException with the message rather than
    // passing null on.
    return Preconditions.checkNotNull(
        instance.provideInOutConceptsApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
