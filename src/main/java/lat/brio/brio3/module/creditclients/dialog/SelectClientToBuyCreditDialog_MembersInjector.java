/*
 * Supplies a SelectClientToBuyCreditDialog with its CreditClientsViewModel.Factory through
 * Dagger's MembersInjector contract. The provider is stored when the injector is built. Each
 * injectMembers call then asks the provider for a factory and writes it into the dialog's field.
 * The static inject method can also be called directly with a factory the caller already holds,
 * which bypasses the provider.
 */
package lat.brio.brio3.module.creditclients.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel;

public final class SelectClientToBuyCreditDialog_MembersInjector implements MembersInjector<SelectClientToBuyCreditDialog> {
  private final Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider;

  public SelectClientToBuyCreditDialog_MembersInjector(
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    this.creditClientsViewModelFactoryProvider = creditClientsViewModelFactoryProvider;
  }

  public static MembersInjector<SelectClientToBuyCreditDialog> create(
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    return new SelectClientToBuyCreditDialog_MembersInjector(creditClientsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SelectClientToBuyCreditDialog instance) {
    // The provider is queried on every call, so whether two dialogs end up with the same factory
    // depends on that provider.
    injectCreditClientsViewModelFactory(instance, creditClientsViewModelFactoryProvider.get());
  }

  public static void injectCreditClientsViewModelFactory(SelectClientToBuyCreditDialog instance,
      CreditClientsViewModel.Factory creditClientsViewModelFactory) {
    instance.creditClientsViewModelFactory = creditClientsViewModelFactory;
  }
}
