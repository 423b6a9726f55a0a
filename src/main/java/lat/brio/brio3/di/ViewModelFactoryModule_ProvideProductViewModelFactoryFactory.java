/*
 * Returns ProductViewModel.Factory from a ViewModelFactoryModule. get() passes the stored module
 * to provideInstance, which calls proxyProvideProductViewModelFactory; that method runs the module
 * and throws if the result is null. No result is kept between calls.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.products.ProductViewModel;

/**
 * Supplies ProductViewModel.Factory by calling provideProductViewModelFactory() on every get().
 */
public final class ViewModelFactoryModule_ProvideProductViewModelFactoryFactory implements Factory<ProductViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideProductViewModelFactoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public ProductViewModel.Factory get() {
    // Each call asks the module again, so reuse of one object depends on the module.
    return provideInstance(module);
  }

  public static ProductViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideProductViewModelFactory(module);
  }

  /**
   * Static creator, same as the constructor.
   */
  public static ViewModelFactoryModule_ProvideProductViewModelFactoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideProductViewModelFactoryFactory(module);
  }

  public static ProductViewModel.Factory proxyProvideProductViewModelFactory(ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideProductViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
