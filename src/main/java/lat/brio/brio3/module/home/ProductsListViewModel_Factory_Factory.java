/*
 * Builds ProductsListViewModel.Factory objects, the nested Factory type of the products list view
 * model, from the same ten repository providers and in the same order as the view model's own
 * factory. The providers are stored by the constructor or by create() and consulted only when
 * get() runs. get() forwards them to provideInstance, which resolves one repository per provider
 * and passes all ten to the nested Factory's constructor. newFactory builds the same object from
 * repositories the caller already has.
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

public final class ProductsListViewModel_Factory_Factory implements Factory<ProductsListViewModel.Factory> {
  /**
   * Supplies the ProductsRepository that becomes the first argument of the nested Factory's
   * constructor. This and the nine fields below are assigned once and never reassigned, so the set
   * of providers is fixed for the life of this object.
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
   * Stores the ten providers as given, without validation. A null provider is detected only later,
   * when get() dereferences it.
   */
  public ProductsListViewModel_Factory_Factory(Provider<ProductsRepository> repoProvider,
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
   * Delegates to provideInstance with the stored providers. Because that method always uses new,
   * each call yields a separate ProductsListViewModel.Factory rather than a cached one.
   */
  @Override
  public ProductsListViewModel.Factory get() {
    return provideInstance(repoProvider, salesRepositoryProvider, orderHVARRepositoryProvider, cashDrawerRepositoryProvider, authRepositoryProvider, multimediaRepositoryProvider, promotionsRepositoryProvider, locationRepositoryProvider, catalogsRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Resolves each provider once, in parameter order, and feeds the results directly into the
   * nested Factory's constructor. Ten lookups happen per call. An exception from any provider
   * aborts construction and reaches the caller of get().
   */
  public static ProductsListViewModel.Factory provideInstance(
      Provider<ProductsRepository> repoProvider, Provider<SalesRepository> salesRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new ProductsListViewModel.Factory(repoProvider.get(), salesRepositoryProvider.get(), orderHVARRepositoryProvider.get(), cashDrawerRepositoryProvider.get(), authRepositoryProvider.get(), multimediaRepositoryProvider.get(), promotionsRepositoryProvider.get(), locationRepositoryProvider.get(), catalogsRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  /**
   * Returns a new wrapper around the given providers on each call. No repository is resolved here,
   * so creation stays cheap however costly the repositories are to obtain.
   */
  public static ProductsListViewModel_Factory_Factory create(
      Provider<ProductsRepository> repoProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new ProductsListViewModel_Factory_Factory(repoProvider, salesRepositoryProvider, orderHVARRepositoryProvider, cashDrawerRepositoryProvider, authRepositoryProvider, multimediaRepositoryProvider, promotionsRepositoryProvider, locationRepositoryProvider, catalogsRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Constructs the nested Factory directly from already resolved repositories, in the same
   * argument order as provideInstance, without touching any provider.
   */
  public static ProductsListViewModel.Factory newFactory(ProductsRepository repo,
      SalesRepository salesRepository, OrderHVARRepository orderHVARRepository,
      CashDrawerRepository cashDrawerRepository, AuthRepository authRepository,
      MultimediaRepository multimediaRepository, PromotionsRepository promotionsRepository,
      LocationRepository locationRepository, CatalogsRepository catalogsRepository,
      NotificationRepository notificationRepository) {
    return new ProductsListViewModel.Factory(repo, salesRepository, orderHVARRepository, cashDrawerRepository, authRepository, multimediaRepository, promotionsRepository, locationRepository, catalogsRepository, notificationRepository);
  }
}
