/*
 * Produces an EmployeeRepository whenever get is called, by passing the held RepositoryModule down
 * to the proxy method, which invokes provideEmployeeRepository and checks the result is not null.
 * Whether the same repository comes back each time depends on the module, since nothing is stored
 * here.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.EmployeeRepository;

public final class RepositoryModule_ProvideEmployeeRepositoryFactory implements Factory<EmployeeRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideEmployeeRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public EmployeeRepository get() {
    return provideInstance(module);
  }

  public static EmployeeRepository provideInstance(RepositoryModule module) {
    return proxyProvideEmployeeRepository(module);
  }

  /**
   * Builds a factory bound to the given module.
   */
  public static RepositoryModule_ProvideEmployeeRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideEmployeeRepositoryFactory(module);
  }

  public static EmployeeRepository proxyProvideEmployeeRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideEmployeeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
