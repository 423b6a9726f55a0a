/*
 * Sets the suppliersFactory field of a DaysSuppliersMobileDialog using a
 * SuppliersViewModel.Factory provider held by the injector. Each injectMembers call asks that
 * provider once and passes the result to the static setter. The setter writes the dialog's field
 * directly and is callable without a provider.
 */
package lat.brio.brio3.module.suppliers.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel;

public final class DaysSuppliersMobileDialog_MembersInjector implements MembersInjector<DaysSuppliersMobileDialog> {
  private final Provider<SuppliersViewModel.Factory> suppliersFactoryProvider;

  public DaysSuppliersMobileDialog_MembersInjector(
      Provider<SuppliersViewModel.Factory> suppliersFactoryProvider) {
    this.suppliersFactoryProvider = suppliersFactoryProvider;
  }

  public static MembersInjector<DaysSuppliersMobileDialog> create(
      Provider<SuppliersViewModel.Factory> suppliersFactoryProvider) {
    return new DaysSuppliersMobileDialog_MembersInjector(suppliersFactoryProvider);
  }

  @Override
  public void injectMembers(DaysSuppliersMobileDialog instance) {
    // Each injected dialog causes its own get() call on the shared provider.
    injectSuppliersFactory(instance, suppliersFactoryProvider.get());
  }

  public static void injectSuppliersFactory(DaysSuppliersMobileDialog instance,
      SuppliersViewModel.Factory suppliersFactory) {
    instance.suppliersFactory = suppliersFactory;
  }
}
