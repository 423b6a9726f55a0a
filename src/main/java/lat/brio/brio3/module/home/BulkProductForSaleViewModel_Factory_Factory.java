/*
 * Supplies BulkProductForSaleViewModel.Factory objects from an InventoryRepository held behind a
 * Provider. Only get() and provideInstance resolve the provider, once per call, each time
 * constructing a new Factory. create merely stores the provider, and newFactory constructs from a
 * repository passed in directly.
 */
package lat.brio.brio3.module.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.InventoryRepository;

public final class BulkProductForSaleViewModel_Factory_Factory implements Factory<BulkProductForSaleViewModel.Factory> {
  /**
   * Named repositoryProvider here, though it supplies the same InventoryRepository type the view
   * model's own factory uses.
   */
  private final Provider<InventoryRepository> repositoryProvider;

  public BulkProductForSaleViewModel_Factory_Factory(
      Provider<InventoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BulkProductForSaleViewModel.Factory get() {
    return provideInstance(repositoryProvider);
  }

  public static BulkProductForSaleViewModel.Factory provideInstance(
      Provider<InventoryRepository> repositoryProvider) {
    return new BulkProductForSaleViewModel.Factory(repositoryProvider.get());
  }

  public static BulkProductForSaleViewModel_Factory_Factory create(
      Provider<InventoryRepository> repositoryProvider) {
    return new BulkProductForSaleViewModel_Factory_Factory(repositoryProvider);
  }

  public static BulkProductForSaleViewModel.Factory newFactory(
      InventoryRepository repository) {
    return new BulkProductForSaleViewModel.Factory(repository);
  }
}
