/*
 * Supplies an EditUnitProductFormFragment with its ProductViewModel.Factory through Dagger's
 * MembersInjector interface, and holds one provider for that factory.
 */
package lat.brio.brio3.module.products;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditUnitProductFormFragment_MembersInjector implements MembersInjector<EditUnitProductFormFragment> {
  private final Provider<ProductViewModel.Factory> viewModelFactoryProvider;

  public EditUnitProductFormFragment_MembersInjector(
      Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EditUnitProductFormFragment> create(
      Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    return new EditUnitProductFormFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EditUnitProductFormFragment instance) {
    // Writes the field through ProductFormFragment's static setter, the same path the bulk edit
    // fragment takes. The provider is read once for each injectMembers call.
    ProductFormFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
