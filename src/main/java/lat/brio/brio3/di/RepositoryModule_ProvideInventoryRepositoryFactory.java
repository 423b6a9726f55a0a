/*
 * Supplies InventoryRepository objects by asking the held RepositoryModule through a fixed chain
 * of get, provideInstance and the proxy method. The module is fixed at construction, and no
 * repository is kept between calls.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.InventoryRepository;

public final class RepositoryModule_ProvideInventoryRepositoryFactory implements Factory<InventoryRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideInventoryRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public InventoryRepository get() {
    return provideInstance(module);
  }

  public static InventoryRepository provideInstance(RepositoryModule module) {
    return proxyProvideInventoryRepository(module);
  }

  public static RepositoryModule_ProvideInventoryRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideInventoryRepositoryFactory(module);
  }

  public static InventoryRepository proxyProvideInventoryRepository(RepositoryModule instance) {
    // Throws a NullPointerException with the quoted text if provideInventoryRepository returns
    // null, so get never hands out null.
    return Preconditions.checkNotNull(instance.provideInventoryRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
