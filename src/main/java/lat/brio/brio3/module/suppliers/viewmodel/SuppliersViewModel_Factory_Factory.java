/*
 * Produces SuppliersViewModel.Factory objects for Dagger from two repositories, a
 * ProductsRepository and a ReportsRepository. get() delegates to provideInstance, which resolves
 * both providers and constructs a new Factory on every call. newFactory builds the same object
 * from repositories the caller already has. create is a static alternative to the constructor and
 * takes the providers in the same order.
 */
package lat.brio.brio3.module.suppliers.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ProductsRepository;
import lat.brio.brio3.data.repository.ReportsRepository;

public final class SuppliersViewModel_Factory_Factory implements Factory<SuppliersViewModel.Factory> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  /**
   * Only stores the providers; no repository is requested until get() runs.
   */
  public SuppliersViewModel_Factory_Factory(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public SuppliersViewModel.Factory get() {
    // A new Factory is built on every get(); this class keeps no instance of its own.
    return provideInstance(productsRepositoryProvider, reportsRepositoryProvider);
  }

  public static SuppliersViewModel.Factory provideInstance(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    // Java evaluates arguments left to right, so the products repository is fetched before the
    // reports one. Both are passed in the constructor's order: products, then reports.
    return new SuppliersViewModel.Factory(productsRepositoryProvider.get(), reportsRepositoryProvider.get());
  }

  public static SuppliersViewModel_Factory_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new SuppliersViewModel_Factory_Factory(productsRepositoryProvider, reportsRepositoryProvider);
  }

  public static SuppliersViewModel.Factory newFactory(ProductsRepository productsRepository,
      ReportsRepository reportsRepository) {
    // Skips the providers entirely.
    return new SuppliersViewModel.Factory(productsRepository, reportsRepository);
  }
}
