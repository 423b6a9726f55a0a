/*
 * Wraps RepositoryModule.provideServiceRepository as a Dagger Factory, so each get() becomes one
 * module call followed by a non-null check.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ServiceRepository;

public final class RepositoryModule_ProvideServiceRepositoryFactory implements Factory<ServiceRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideServiceRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ServiceRepository get() {
    return provideInstance(module);
  }

  public static ServiceRepository provideInstance(RepositoryModule module) {
    return proxyProvideServiceRepository(module);
  }

  /**
   * Equivalent to calling the constructor with the same module; each call makes a new factory.
   */
  public static RepositoryModule_ProvideServiceRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideServiceRepositoryFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null.
   */
  public static ServiceRepository proxyProvideServiceRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideServiceRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
