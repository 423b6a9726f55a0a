/*
 * Builds ProductViewModel instances from a ProductsRepository provider. get() forwards to
 * provideInstance, which fetches one repository and calls the constructor, while
 * newProductViewModel takes a repository already in hand.
 */
package lat.brio.brio3.module.products;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ProductsRepository;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  private final Provider<ProductsRepository> repoProvider;

  public ProductViewModel_Factory(Provider<ProductsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ProductViewModel get() {
    // Each call constructs a new ProductViewModel; nothing is cached here.
    return provideInstance(repoProvider);
  }

  public static ProductViewModel provideInstance(Provider<ProductsRepository> repoProvider) {
    return new ProductViewModel(repoProvider.get());
  }

  public static ProductViewModel_Factory create(Provider<ProductsRepository> repoProvider) {
    return new ProductViewModel_Factory(repoProvider);
  }

  public static ProductViewModel newProductViewModel(ProductsRepository repo) {
    return new ProductViewModel(repo);
  }
}
