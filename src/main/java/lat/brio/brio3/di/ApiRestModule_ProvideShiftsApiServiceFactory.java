/*
 * Returns the ShiftsApiService built by an ApiRestModule. The static methods let callers reach the
 * same result without a factory instance, while get() routes through them for the held module.
 * Null results are refused.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.ShiftsApiService;

/**
 * Supplies ShiftsApiService by calling provideShiftsApiService() on every get().
 */
public final class ApiRestModule_ProvideShiftsApiServiceFactory implements Factory<ShiftsApiService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideShiftsApiServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public ShiftsApiService get() {
    return provideInstance(module);
  }

  public static ShiftsApiService provideInstance(ApiRestModule module) {
    return proxyProvideShiftsApiService(module);
  }

  /**
   * Same effect as calling the constructor.
   */
  public static ApiRestModule_ProvideShiftsApiServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideShiftsApiServiceFactory(module);
  }

  public static ShiftsApiService proxyProvideShiftsApiService(ApiRestModule instance) {
    // Throws NullPointerException with this message if provideShiftsApiService() returns null.
    return Preconditions.checkNotNull(
        instance.provideShiftsApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
