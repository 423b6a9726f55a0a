/*
 * Supplies EmployeeService to the Dagger graph. get passes through provideInstance to
 * proxyProvideEmployeeService, which invokes the module's provideEmployeeService on each request
 * and keeps nothing between calls.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.EmployeeService;

public final class ApiRestModule_ProvideEmployeeServiceFactory
    implements Factory<EmployeeService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideEmployeeServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public EmployeeService get() {
    return provideInstance(module);
  }

  public static EmployeeService provideInstance(ApiRestModule module) {
    return proxyProvideEmployeeService(module);
  }

  public static ApiRestModule_ProvideEmployeeServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideEmployeeServiceFactory(module);
  }

  public static EmployeeService proxyProvideEmployeeService(ApiRestModule instance) {
    // checkNotNull throws NullPointerException with the message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideEmployeeService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
