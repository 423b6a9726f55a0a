/*
 * Supplies an EditBulkProductFormFragment with its ProductViewModel.Factory through Dagger's
 * MembersInjector interface, and holds one provider for that factory.
 */
package lat.brio.brio3.module.products;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditBulkProductFormFragment_MembersInjector implements MembersInjector<EditBulkProductFormFragment> {
  private final Provider<ProductViewModel.Factory> viewModelFactoryProvider;

  public EditBulkProductFormFragment_MembersInjector(
      Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EditBulkProductFormFragment> create(
      Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    return new EditBulkProductFormFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EditBulkProductFormFragment instance) {
    // The field is written by ProductFormFragment's static setter rather than here, so this
    // injector and the form fragment injector stay in step. get() is called once for each
    // injectMembers call.
    ProductFormFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
