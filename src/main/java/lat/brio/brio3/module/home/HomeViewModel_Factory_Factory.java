/*
 * Supplies HomeViewModel.Factory objects, each built from a ProductsRepository and an
 * AuthRepositoryDI. get() passes the two stored providers to provideInstance, which resolves them
 * and constructs a new Factory per call. create keeps the providers as given, and newFactory takes
 * the repositories directly.
 */
package lat.brio.brio3.module.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepositoryDI;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class HomeViewModel_Factory_Factory implements Factory<HomeViewModel.Factory> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  private final Provider<AuthRepositoryDI> authRepositoryDiProvider;

  public HomeViewModel_Factory_Factory(Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDiProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
    this.authRepositoryDiProvider = authRepositoryDiProvider;
  }

  @Override
  public HomeViewModel.Factory get() {
    return provideInstance(productsRepositoryProvider, authRepositoryDiProvider);
  }

  public static HomeViewModel.Factory provideInstance(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDiProvider) {
    // Each call asks both providers again, so whether successive Factory objects share repository
    // instances depends on how those providers are bound.
    return new HomeViewModel.Factory(productsRepositoryProvider.get(), authRepositoryDiProvider.get());
  }

  public static HomeViewModel_Factory_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDiProvider) {
    return new HomeViewModel_Factory_Factory(productsRepositoryProvider, authRepositoryDiProvider);
  }

  public static HomeViewModel.Factory newFactory(ProductsRepository productsRepository,
      AuthRepositoryDI authRepositoryDi) {
    return new HomeViewModel.Factory(productsRepository, authRepositoryDi);
  }
}
