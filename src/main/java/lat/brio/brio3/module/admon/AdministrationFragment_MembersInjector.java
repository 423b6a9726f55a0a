/*
 * Fills two fields of an existing AdministrationFragment: an AdministrationViewModel.Factory and
 * an InventoryViewModel.Factory, each drawn from its own provider stored since construction.
 * injectMembers asks the administration provider first and the inventory provider second. It
 * passes each result to a static setter that writes the field directly. The setters can also be
 * used alone with values already in hand.
 */
package lat.brio.brio3.module.admon;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.inventory.InventoryViewModel;

public final class AdministrationFragment_MembersInjector implements MembersInjector<AdministrationFragment> {
  private final Provider<AdministrationViewModel.Factory> administrationViewModelProvider;

  private final Provider<InventoryViewModel.Factory> inventoryViewModelFactoryProvider;

  public AdministrationFragment_MembersInjector(
      Provider<AdministrationViewModel.Factory> administrationViewModelProvider,
      Provider<InventoryViewModel.Factory> inventoryViewModelFactoryProvider) {
    this.administrationViewModelProvider = administrationViewModelProvider;
    this.inventoryViewModelFactoryProvider = inventoryViewModelFactoryProvider;
  }

  public static MembersInjector<AdministrationFragment> create(
      Provider<AdministrationViewModel.Factory> administrationViewModelProvider,
      Provider<InventoryViewModel.Factory> inventoryViewModelFactoryProvider) {
    return new AdministrationFragment_MembersInjector(administrationViewModelProvider, inventoryViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AdministrationFragment instance) {
    // The two fields do not depend on each other, so the order only decides which provider is
    // queried first. If the first lookup throws, neither field is set.
    injectAdministrationViewModel(instance, administrationViewModelProvider.get());
    injectInventoryViewModelFactory(instance, inventoryViewModelFactoryProvider.get());
  }

  public static void injectAdministrationViewModel(AdministrationFragment instance,
      AdministrationViewModel.Factory administrationViewModel) {
    instance.administrationViewModel = administrationViewModel;
  }

  public static void injectInventoryViewModelFactory(AdministrationFragment instance,
      InventoryViewModel.Factory inventoryViewModelFactory) {
    instance.inventoryViewModelFactory = inventoryViewModelFactory;
  }
}
