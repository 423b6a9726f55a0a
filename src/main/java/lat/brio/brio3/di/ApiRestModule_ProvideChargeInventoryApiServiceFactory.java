/*
 * Produces InventoryLogApiService through the module method provideChargeInventoryApiService. get
 * calls provideInstance, which calls the static proxy, so each get re-runs the module method and
 * nothing is stored here.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.InventoryLogApiService;

public final class ApiRestModule_ProvideChargeInventoryApiServiceFactory
    implements Factory<InventoryLogApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideChargeInventoryApiServiceFactory(ApiRestModule module) {
    // A null module only fails at the first get, where it is dereferenced.
    this.module = module;
  }

  @Override
  public InventoryLogApiService get() {
    return provideInstance(module);
  }

  public static InventoryLogApiService provideInstance(ApiRestModule module) {
    return proxyProvideChargeInventoryApiService(module);
  }

  public static ApiRestModule_ProvideChargeInventoryApiServiceFactory create(
      ApiRestModule module) {
    return new ApiRestModule_ProvideChargeInventoryApiServiceFactory(module);
  }

  public static InventoryLogApiService proxyProvideChargeInventoryApiService(
      ApiRestModule instance) {
    // checkNotNull throws NullPointerException with the message if
    // provideChargeInventoryApiService returns null.
    return Preconditions.checkNotNull(
        instance.provideChargeInventoryApiService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
