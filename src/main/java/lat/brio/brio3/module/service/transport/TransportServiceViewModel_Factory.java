/*
 * Builds TransportServiceViewModel instances from a ProductsRepository. get delegates to
 * provideInstance, which resolves the repository provider on each call, so each get returns a new
 * view model. newTransportServiceViewModel skips the provider when a repository is already at
 * hand.
 */
package lat.brio.brio3.module.service.transport;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ProductsRepository;

public final class TransportServiceViewModel_Factory implements Factory<TransportServiceViewModel> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public TransportServiceViewModel_Factory(
      Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public TransportServiceViewModel get() {
    // Nothing is cached, so two get calls yield two distinct view models.
    return provideInstance(productsRepositoryProvider);
  }

  public static TransportServiceViewModel provideInstance(
      Provider<ProductsRepository> productsRepositoryProvider) {
    // The repository is fetched only at construction, so the provider's scope decides whether view
    // models share one repository.
    return new TransportServiceViewModel(productsRepositoryProvider.get());
  }

  public static TransportServiceViewModel_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new TransportServiceViewModel_Factory(productsRepositoryProvider);
  }

  public static TransportServiceViewModel newTransportServiceViewModel(
      ProductsRepository productsRepository) {
    return new TransportServiceViewModel(productsRepository);
  }
}
