/*
 * Supplies ShiftsRepository to Dagger from a RepositoryModule; data flows one way, from module to
 * proxy to provideInstance to get(), with the module reference the only state.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ShiftsRepository;

public final class RepositoryModule_ProvideShiftsRepositoryFactory implements Factory<ShiftsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideShiftsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  /**
   * Calls the module on each request rather than reusing an earlier result, so reuse of one
   * instance has to come from the module method itself.
   */
  @Override
  public ShiftsRepository get() {
    return provideInstance(module);
  }

  public static ShiftsRepository provideInstance(RepositoryModule module) {
    return proxyProvideShiftsRepository(module);
  }

  public static RepositoryModule_ProvideShiftsRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideShiftsRepositoryFactory(module);
  }

  public static ShiftsRepository proxyProvideShiftsRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideShiftsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
