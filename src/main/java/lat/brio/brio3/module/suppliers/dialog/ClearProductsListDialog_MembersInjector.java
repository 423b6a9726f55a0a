/*
 * Sets the suppliersFactory field of a ClearProductsListDialog from a stored
 * SuppliersViewModel.Factory provider. injectMembers fetches a factory with get() and hands it to
 * the static setter. Callers that already hold a factory can use the setter alone, with no
 * provider involved.
 */
package lat.brio.brio3.module.suppliers.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel;

public final class ClearProductsListDialog_MembersInjector implements MembersInjector<ClearProductsListDialog> {
  private final Provider<SuppliersViewModel.Factory> suppliersFactoryProvider;

  public ClearProductsListDialog_MembersInjector(
      Provider<SuppliersViewModel.Factory> suppliersFactoryProvider) {
    this.suppliersFactoryProvider = suppliersFactoryProvider;
  }

  public static MembersInjector<ClearProductsListDialog> create(
      Provider<SuppliersViewModel.Factory> suppliersFactoryProvider) {
    return new ClearProductsListDialog_MembersInjector(suppliersFactoryProvider);
  }

  @Override
  public void injectMembers(ClearProductsListDialog instance) {
    // The factory is requested at injection time, not when the injector is created.
    injectSuppliersFactory(instance, suppliersFactoryProvider.get());
  }

  public static void injectSuppliersFactory(ClearProductsListDialog instance,
      SuppliersViewModel.Factory suppliersFactory) {
    instance.suppliersFactory = suppliersFactory;
  }
}
