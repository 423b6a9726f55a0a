/*
 * Builds InventoryViewModel.Factory objects from three repositories: products, inventory and
 * charge-inventory. An instance keeps one provider per repository, and get() passes them to the
 * static provideInstance, which resolves each provider once and calls the Factory constructor.
 * newFactory skips providers for callers that already hold the repositories. create is the static
 * way to get a provider-backed instance.
 */
package lat.brio.brio3.module.inventory;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ChargeInventoryRepository;
import lat.brio.brio3.data.repository.InventoryRepository;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class InventoryViewModel_Factory_Factory implements Factory<InventoryViewModel.Factory> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  private final Provider<InventoryRepository> inventoryRepositoryProvider;

  private final Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider;

  public InventoryViewModel_Factory_Factory(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
    this.inventoryRepositoryProvider = inventoryRepositoryProvider;
    this.chargeInventoryRepositoryProvider = chargeInventoryRepositoryProvider;
  }

  @Override
  public InventoryViewModel.Factory get() {
    // Each call yields a new Factory, since provideInstance ends in a plain constructor call;
    // whether the repositories inside are shared depends on what the providers return.
    return provideInstance(productsRepositoryProvider, inventoryRepositoryProvider, chargeInventoryRepositoryProvider);
  }

  public static InventoryViewModel.Factory provideInstance(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    // The three repositories are resolved in the order products, inventory, charge-inventory and
    // passed in that same order, which matches the constructor's parameter list.
    return new InventoryViewModel.Factory(productsRepositoryProvider.get(), inventoryRepositoryProvider.get(), chargeInventoryRepositoryProvider.get());
  }

  public static InventoryViewModel_Factory_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new InventoryViewModel_Factory_Factory(productsRepositoryProvider, inventoryRepositoryProvider, chargeInventoryRepositoryProvider);
  }

  public static InventoryViewModel.Factory newFactory(ProductsRepository productsRepository,
      InventoryRepository inventoryRepository,
      ChargeInventoryRepository chargeInventoryRepository) {
    return new InventoryViewModel.Factory(productsRepository, inventoryRepository, chargeInventoryRepository);
  }
}
