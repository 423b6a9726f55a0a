/*
 * Creates BulkProductForSaleViewModel instances backed by an InventoryRepository. get() routes
 * through provideInstance, which resolves the stored Provider at call time and constructs a new
 * view model, so each get() returns a separate instance. create wraps a provider without resolving
 * it, and newBulkProductForSaleViewModel builds from a repository already available.
 */
package lat.brio.brio3.module.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.InventoryRepository;

public final class BulkProductForSaleViewModel_Factory implements Factory<BulkProductForSaleViewModel> {
  private final Provider<InventoryRepository> inventoryRepositoryProvider;

  public BulkProductForSaleViewModel_Factory(
      Provider<InventoryRepository> inventoryRepositoryProvider) {
    this.inventoryRepositoryProvider = inventoryRepositoryProvider;
  }

  @Override
  public BulkProductForSaleViewModel get() {
    return provideInstance(inventoryRepositoryProvider);
  }

  public static BulkProductForSaleViewModel provideInstance(
      Provider<InventoryRepository> inventoryRepositoryProvider) {
    // One provider lookup per view model built.
    return new BulkProductForSaleViewModel(inventoryRepositoryProvider.get());
  }

  public static BulkProductForSaleViewModel_Factory create(
      Provider<InventoryRepository> inventoryRepositoryProvider) {
    return new BulkProductForSaleViewModel_Factory(inventoryRepositoryProvider);
  }

  public static BulkProductForSaleViewModel newBulkProductForSaleViewModel(
      InventoryRepository inventoryRepository) {
    return new BulkProductForSaleViewModel(inventoryRepository);
  }
}
