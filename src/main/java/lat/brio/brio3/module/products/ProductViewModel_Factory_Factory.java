/*
 * Produces ProductViewModel.Factory objects, the type injected into ProductActivity and the
 * product form fragments, from a ProductsRepository provider. get() delegates to provideInstance,
 * which reads the provider once and passes the repository to the Factory constructor, and
 * newFactory does the same with a ready repository.
 */
package lat.brio.brio3.module.products;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ProductsRepository;

public final class ProductViewModel_Factory_Factory implements Factory<ProductViewModel.Factory> {
  private final Provider<ProductsRepository> repoProvider;

  public ProductViewModel_Factory_Factory(Provider<ProductsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ProductViewModel.Factory get() {
    return provideInstance(repoProvider);
  }

  public static ProductViewModel.Factory provideInstance(
      Provider<ProductsRepository> repoProvider) {
    // A new Factory is built on every call.
    return new ProductViewModel.Factory(repoProvider.get());
  }

  public static ProductViewModel_Factory_Factory create(Provider<ProductsRepository> repoProvider) {
    return new ProductViewModel_Factory_Factory(repoProvider);
  }

  public static ProductViewModel.Factory newFactory(ProductsRepository repo) {
    return new ProductViewModel.Factory(repo);
  }
}
