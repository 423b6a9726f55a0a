/*
 * Builds TransportServiceViewModel.Factory objects, each wrapping one ProductsRepository taken
 * from the held provider. This Factory type is what the transport activity, recharge and sale
 * injectors write into their fields. Each get yields a new Factory, while newFactory builds one
 * from a repository the caller already has.
 */
package lat.brio.brio3.module.service.transport;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ProductsRepository;

public final class TransportServiceViewModel_Factory_Factory implements Factory<TransportServiceViewModel.Factory> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public TransportServiceViewModel_Factory_Factory(
      Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public TransportServiceViewModel.Factory get() {
    // No caching: two get calls give two separate Factory objects.
    return provideInstance(productsRepositoryProvider);
  }

  public static TransportServiceViewModel.Factory provideInstance(
      Provider<ProductsRepository> productsRepositoryProvider) {
    // The repository is resolved per call, so its binding decides whether factories share one.
    return new TransportServiceViewModel.Factory(productsRepositoryProvider.get());
  }

  public static TransportServiceViewModel_Factory_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new TransportServiceViewModel_Factory_Factory(productsRepositoryProvider);
  }

  public static TransportServiceViewModel.Factory newFactory(ProductsRepository productsRepository) {
    return new TransportServiceViewModel.Factory(productsRepository);
  }
}
