/*
 * Gives a SuppliersAdministrationActivity its SuppliersViewModel.Factory through Dagger member
 * injection. The constructor, or create, stores a provider. Each injectMembers call takes one
 * factory from that provider, and the static setter assigns it to supplierViewModelFactory. The
 * field keeps its default value until injectMembers or the setter has run.
 */
package lat.brio.brio3.module.suppliers;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel;

public final class SuppliersAdministrationActivity_MembersInjector implements MembersInjector<SuppliersAdministrationActivity> {
  private final Provider<SuppliersViewModel.Factory> supplierViewModelFactoryProvider;

  public SuppliersAdministrationActivity_MembersInjector(
      Provider<SuppliersViewModel.Factory> supplierViewModelFactoryProvider) {
    this.supplierViewModelFactoryProvider = supplierViewModelFactoryProvider;
  }

  public static MembersInjector<SuppliersAdministrationActivity> create(
      Provider<SuppliersViewModel.Factory> supplierViewModelFactoryProvider) {
    return new SuppliersAdministrationActivity_MembersInjector(supplierViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SuppliersAdministrationActivity instance) {
    // One get() per injected activity, so two activities trigger two separate requests to the
    // provider.
    injectSupplierViewModelFactory(instance, supplierViewModelFactoryProvider.get());
  }

  public static void injectSupplierViewModelFactory(SuppliersAdministrationActivity instance,
      SuppliersViewModel.Factory supplierViewModelFactory) {
    // Direct write; the field must not be private.
    instance.supplierViewModelFactory = supplierViewModelFactory;
  }
}
