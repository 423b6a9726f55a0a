/*
 * Hands out a ProfileRepository from the RepositoryModule it was built with, calling
 * provideProfileRepository anew on each get. The static methods give the same null-checked result
 * to code that holds the module but no factory.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ProfileRepository;

public final class RepositoryModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideProfileRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ProfileRepository get() {
    return provideInstance(module);
  }

  public static ProfileRepository provideInstance(RepositoryModule module) {
    return proxyProvideProfileRepository(module);
  }

  /**
   * Only binds the module; the repository is requested later, on each lookup.
   */
  public static RepositoryModule_ProvideProfileRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideProfileRepositoryFactory(module);
  }

  public static ProfileRepository proxyProvideProfileRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideProfileRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
