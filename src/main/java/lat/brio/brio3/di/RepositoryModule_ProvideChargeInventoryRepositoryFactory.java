/*
 * Provides ChargeInventoryRepository from a RepositoryModule through the chain get(),
 * provideInstance, proxyProvideChargeInventoryRepository. Only the last link acts: it calls the
 * module and rejects null. The factory holds no result, so the module decides whether one
 * repository is reused.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ChargeInventoryRepository;

/**
 * Supplies ChargeInventoryRepository by calling provideChargeInventoryRepository() on every get().
 */
public final class RepositoryModule_ProvideChargeInventoryRepositoryFactory implements Factory<ChargeInventoryRepository> {
  /**
   * Fixed at construction; a null module fails with NullPointerException on the first get().
   */
  private final RepositoryModule module;

  public RepositoryModule_ProvideChargeInventoryRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ChargeInventoryRepository get() {
    return provideInstance(module);
  }

  public static ChargeInventoryRepository provideInstance(RepositoryModule module) {
    return proxyProvideChargeInventoryRepository(module);
  }

  public static RepositoryModule_ProvideChargeInventoryRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideChargeInventoryRepositoryFactory(module);
  }

  public static ChargeInventoryRepository proxyProvideChargeInventoryRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideChargeInventoryRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
