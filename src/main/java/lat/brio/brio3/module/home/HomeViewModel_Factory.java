/*
 * Builds HomeViewModel instances from a ProductsRepository and an AuthRepositoryDI. The providers
 * stay unresolved after create. Each get() forwards to provideInstance, which resolves both and
 * constructs a new view model. newHomeViewModel constructs from two repositories the caller
 * supplies.
 */
package lat.brio.brio3.module.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepositoryDI;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  private final Provider<AuthRepositoryDI> authRepositoryDiProvider;

  public HomeViewModel_Factory(Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDiProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
    this.authRepositoryDiProvider = authRepositoryDiProvider;
  }

  @Override
  public HomeViewModel get() {
    return provideInstance(productsRepositoryProvider, authRepositoryDiProvider);
  }

  public static HomeViewModel provideInstance(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDiProvider) {
    // The products provider is resolved first, then the auth one, following Java's left-to-right
    // argument evaluation. If the first throws, the second is never requested and no view model is
    // built.
    return new HomeViewModel(productsRepositoryProvider.get(), authRepositoryDiProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDiProvider) {
    return new HomeViewModel_Factory(productsRepositoryProvider, authRepositoryDiProvider);
  }

  public static HomeViewModel newHomeViewModel(ProductsRepository productsRepository,
      AuthRepositoryDI authRepositoryDi) {
    return new HomeViewModel(productsRepository, authRepositoryDi);
  }
}
