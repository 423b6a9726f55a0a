/*
 * Gives out AccountsFundingRepository from a RepositoryModule. get() passes the stored module to
 * provideInstance, which forwards to proxyProvideAccountsFundingRepository; that method calls the
 * module and throws if it returns null. The factory caches nothing, so each get() reaches the
 * module anew.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.AccountsFundingRepository;

/**
 * Supplies AccountsFundingRepository by calling provideAccountsFundingRepository() on every get().
 */
public final class RepositoryModule_ProvideAccountsFundingRepositoryFactory implements Factory<AccountsFundingRepository> {
  /**
   * Final and set only by the constructor, so every get() uses the same module.
   */
  private final RepositoryModule module;

  public RepositoryModule_ProvideAccountsFundingRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public AccountsFundingRepository get() {
    return provideInstance(module);
  }

  public static AccountsFundingRepository provideInstance(RepositoryModule module) {
    return proxyProvideAccountsFundingRepository(module);
  }

  public static RepositoryModule_ProvideAccountsFundingRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideAccountsFundingRepositoryFactory(module);
  }

  public static AccountsFundingRepository proxyProvideAccountsFundingRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAccountsFundingRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
