/*
 * Supplies CheckInService to the Dagger graph. get delegates to provideInstance and then
 * proxyProvideCheckInService, which calls provideCheckInService on the stored ApiRestModule each
 * time, with no caching in this class.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.Visits.CheckInService;

public final class ApiRestModule_ProvideCheckInServiceFactory implements Factory<CheckInService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideCheckInServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public CheckInService get() {
    return provideInstance(module);
  }

  public static CheckInService provideInstance(ApiRestModule module) {
    return proxyProvideCheckInService(module);
  }

  public static ApiRestModule_ProvideCheckInServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideCheckInServiceFactory(module);
  }

  public static CheckInService proxyProvideCheckInService(ApiRestModule instance) {
    // A null result from the module makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideCheckInService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
