/*
 * Supplies ProductsListViewModel.Factory from a ViewModelFactoryModule through get(),
 * provideInstance and proxyProvideProductsListViewModelFactory in turn. The static methods let the
 * same null-checked call be made with only a module. The factory stores the module and nothing
 * else, so each get() calls the module again.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.home.ProductsListViewModel;

/**
 * Supplies ProductsListViewModel.Factory by calling provideProductsListViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideProductsListViewModelFactoryFactory implements Factory<ProductsListViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideProductsListViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public ProductsListViewModel.Factory get() {
    return provideInstance(module);
  }

  public static ProductsListViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideProductsListViewModelFactory(module);
  }

  public static ViewModelFactoryModule_ProvideProductsListViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideProductsListViewModelFactoryFactory(module);
  }

  public static ProductsListViewModel.Factory proxyProvideProductsListViewModelFactory(ViewModelFactoryModule instance) {
    // Throws NullPointerException with the message below when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideProductsListViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
