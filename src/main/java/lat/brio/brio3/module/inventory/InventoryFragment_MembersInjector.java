/*
 * Supplies an InventoryFragment with its InventoryViewModel.Factory by writing a field.
 * injectMembers pulls one factory from the held provider and hands it to the static setter.
 * Callers that already hold a factory may call that setter directly.
 */
package lat.brio.brio3.module.inventory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InventoryFragment_MembersInjector implements MembersInjector<InventoryFragment> {
  private final Provider<InventoryViewModel.Factory> inventoryViewModelFactoryProvider;

  public InventoryFragment_MembersInjector(
      Provider<InventoryViewModel.Factory> inventoryViewModelFactoryProvider) {
    this.inventoryViewModelFactoryProvider = inventoryViewModelFactoryProvider;
  }

  public static MembersInjector<InventoryFragment> create(
      Provider<InventoryViewModel.Factory> inventoryViewModelFactoryProvider) {
    return new InventoryFragment_MembersInjector(inventoryViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InventoryFragment instance) {
    // The provider is asked on each injection, so injecting the same fragment twice overwrites the
    // field with whatever the second get() returns.
    injectInventoryViewModelFactory(instance, inventoryViewModelFactoryProvider.get());
  }

  public static void injectInventoryViewModelFactory(InventoryFragment instance,
      InventoryViewModel.Factory inventoryViewModelFactory) {
    instance.inventoryViewModelFactory = inventoryViewModelFactory;
  }
}
