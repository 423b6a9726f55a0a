/*
 * Builds ProductsListViewModel objects from ten repository providers and exposes itself as a
 * Provider through the dagger Factory interface. The providers are captured once, by the
 * constructor or by create(). Each get() passes them to provideInstance, which pulls one
 * repository from each and hands all ten to the view model constructor in a fixed order. Nothing
 * changes after construction, so one factory instance can serve any number of get() calls.
 * newProductsListViewModel is a separate path for callers that already hold the ten repositories
 * and need no providers.
 */
package lat.brio.brio3.module.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.CatalogsRepository;
import lat.brio.brio3.data.repository.LocationRepository;
import lat.brio.brio3.data.repository.MultimediaRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProductsRepository;
import lat.brio.brio3.data.repository.PromotionsRepository;
import lat.brio.brio3.data.repository.SalesRepository;

public final class ProductsListViewModel_Factory implements Factory<ProductsListViewModel> {
  /**
   * Source of the ProductsRepository placed in the view model's first constructor slot. Like the
   * other nine provider fields, it is stored without a null check and queried only inside get(),
   * so a null provider shows up as a NullPointerException on the first get(), not when the factory
   * is built.
   */
  private final Provider<ProductsRepository> repoProvider;

  private final Provider<SalesRepository> salesRepositoryProvider;

  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<MultimediaRepository> multimediaRepositoryProvider;

  private final Provider<PromotionsRepository> promotionsRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Only copies references and performs no lookups. Each parameter has a distinct repository type,
   * so passing two providers in the wrong order fails to compile instead of silently miswiring the
   * view model.
   */
  public ProductsListViewModel_Factory(Provider<ProductsRepository> repoProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.salesRepositoryProvider = salesRepositoryProvider;
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.multimediaRepositoryProvider = multimediaRepositoryProvider;
    this.promotionsRepositoryProvider = promotionsRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.catalogsRepositoryProvider = catalogsRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  /**
   * Every call reaches a new expression in provideInstance, so each call returns a distinct
   * ProductsListViewModel. Whether those view models share repository objects depends only on what
   * the providers return.
   */
  @Override
  public ProductsListViewModel get() {
    return provideInstance(repoProvider, salesRepositoryProvider, orderHVARRepositoryProvider, cashDrawerRepositoryProvider, authRepositoryProvider, multimediaRepositoryProvider, promotionsRepositoryProvider, locationRepositoryProvider, catalogsRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Calls get() exactly once on each provider, left to right as Java evaluates arguments, so
   * building one view model costs ten provider lookups. If any lookup throws, the exception
   * propagates and no view model is built, while lookups that already ran stay done.
   */
  public static ProductsListViewModel provideInstance(
      Provider<ProductsRepository> repoProvider, Provider<SalesRepository> salesRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new ProductsListViewModel(repoProvider.get(), salesRepositoryProvider.get(), orderHVARRepositoryProvider.get(), cashDrawerRepositoryProvider.get(), authRepositoryProvider.get(), multimediaRepositoryProvider.get(), promotionsRepositoryProvider.get(), locationRepositoryProvider.get(), catalogsRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns a new factory on each call. Repositories are
   * still resolved lazily, on each later get().
   */
  public static ProductsListViewModel_Factory create(Provider<ProductsRepository> repoProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new ProductsListViewModel_Factory(repoProvider, salesRepositoryProvider, orderHVARRepositoryProvider, cashDrawerRepositoryProvider, authRepositoryProvider, multimediaRepositoryProvider, promotionsRepositoryProvider, locationRepositoryProvider, catalogsRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Bypasses the providers entirely and passes the given repositories straight to the constructor,
   * in the same order provideInstance uses. Null arguments are forwarded unchanged.
   */
  public static ProductsListViewModel newProductsListViewModel(ProductsRepository repo,
      SalesRepository salesRepository, OrderHVARRepository orderHVARRepository,
      CashDrawerRepository cashDrawerRepository, AuthRepository authRepository,
      MultimediaRepository multimediaRepository, PromotionsRepository promotionsRepository,
      LocationRepository locationRepository, CatalogsRepository catalogsRepository,
      NotificationRepository notificationRepository) {
    return new ProductsListViewModel(repo, salesRepository, orderHVARRepository, cashDrawerRepository, authRepository, multimediaRepository, promotionsRepository, locationRepository, catalogsRepository, notificationRepository);
  }
}
