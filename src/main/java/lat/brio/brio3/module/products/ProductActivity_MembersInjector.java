/*
 * Injects a ProductViewModel.Factory into a ProductActivity's viewModelFactory field.
 * injectMembers reads the held provider once per call and passes the value to the static
 * injectViewModelFactory, which can also be called with a factory obtained elsewhere.
 */
package lat.brio.brio3.module.products;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductActivity_MembersInjector implements MembersInjector<ProductActivity> {
  private final Provider<ProductViewModel.Factory> viewModelFactoryProvider;

  public ProductActivity_MembersInjector(Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProductActivity> create(
      Provider<ProductViewModel.Factory> viewModelFactoryProvider) {
    return new ProductActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProductActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ProductActivity instance,
      ProductViewModel.Factory viewModelFactory) {
    // This is a direct field write, so the field must be visible from this package. The value is
    // stored without checks, null included, and a later call replaces it.
    instance.viewModelFactory = viewModelFactory;
  }
}
