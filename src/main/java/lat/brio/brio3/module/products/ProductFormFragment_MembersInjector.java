/*
 * Injects the ProductViewModel.Factory into ProductFormFragment, which is generic over its
 * data-binding type T. Its static injectViewModelFactory is called by injectMembers here and by
 * the edit bulk and edit unit fragment injectors, so a change to this field reaches all three.
 */
package lat.brio.brio3.module.products;

import androidx.databinding.ViewDataBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductFormFragment_MembersInjector<T extends ViewDataBinding> implements MembersInjector<ProductFormFragment<T>> {
  private final Provider<ProductViewModel.Factory> viewModelFactoryProvider;

  public ProductFormFragment_MembersInjector(
      Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * T is only carried through the types, so one provider serves a form fragment with any binding
   * type.
   */
  public static <T extends ViewDataBinding> MembersInjector<ProductFormFragment<T>> create(
      Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    return new ProductFormFragment_MembersInjector<T>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProductFormFragment<T> instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <T extends ViewDataBinding> void injectViewModelFactory(
      ProductFormFragment<T> instance, ProductViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
