/*
 * Produces InventoryService for the Dagger graph. get delegates to provideInstance and
 * proxyProvideInventoryService, which asks the stored module's provideInventoryService each time,
 * caching nothing here.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.InventoryService;

public final class ApiRestModule_ProvideInventoryServiceFactory
    implements Factory<InventoryService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideInventoryServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public InventoryService get() {
    return provideInstance(module);
  }

  public static InventoryService provideInstance(ApiRestModule module) {
    return proxyProvideInventoryService(module);
  }

  public static ApiRestModule_ProvideInventoryServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideInventoryServiceFactory(module);
  }

  public static InventoryService proxyProvideInventoryService(ApiRestModule instance) {
    // If the module returns null, checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideInventoryService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
