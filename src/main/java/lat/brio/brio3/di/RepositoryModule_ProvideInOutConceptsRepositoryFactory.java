/*
 * Delivers an InOutConceptsRepository from the RepositoryModule it wraps, calling the module anew
 * on every get. The chain of get, provideInstance and the proxy method adds only a null check, so
 * any other behavior of the repository comes from the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.InOutConceptsRepository;

public final class RepositoryModule_ProvideInOutConceptsRepositoryFactory implements Factory<InOutConceptsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideInOutConceptsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public InOutConceptsRepository get() {
    return provideInstance(module);
  }

  public static InOutConceptsRepository provideInstance(RepositoryModule module) {
    return proxyProvideInOutConceptsRepository(module);
  }

  public static RepositoryModule_ProvideInOutConceptsRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideInOutConceptsRepositoryFactory(module);
  }

  public static InOutConceptsRepository proxyProvideInOutConceptsRepository(RepositoryModule instance) {
    // A null from provideInOutConceptsRepository ends here in a NullPointerException with the
    // quoted message.
    return Preconditions.checkNotNull(instance.provideInOutConceptsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
