/*
 * Supplies ProductsRepository objects through Dagger's Factory interface from three Room DAOs, for
 * trades, products and catalogs, plus a remote ProductsService, all held as Provider handles.
 * get() passes the stored providers to provideInstance, which resolves them and calls the
 * constructor with trade DAO, product DAO, catalogs DAO and service, in that order. create()
 * builds a factory around providers, and newProductsRepository accepts resolved objects.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.CatalogsDao;
import lat.brio.brio3.data.local.room.ProductDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ProductsService;

public final class ProductsRepository_Factory implements Factory<ProductsRepository> {
  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<ProductDao> productDaoProvider;

  private final Provider<CatalogsDao> catalogsDaoProvider;

  /**
   * Despite its generic name, this is the ProductsService provider, and it fills the constructor's
   * last argument.
   */
  private final Provider<ProductsService> serviceProvider;

  public ProductsRepository_Factory(Provider<TradeDao> tradeDaoProvider,
      Provider<ProductDao> productDaoProvider, Provider<CatalogsDao> catalogsDaoProvider,
      Provider<ProductsService> serviceProvider) {
    this.tradeDaoProvider = tradeDaoProvider;
    this.productDaoProvider = productDaoProvider;
    this.catalogsDaoProvider = catalogsDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ProductsRepository get() {
    return provideInstance(tradeDaoProvider, productDaoProvider, catalogsDaoProvider, serviceProvider);
  }

  public static ProductsRepository provideInstance(Provider<TradeDao> tradeDaoProvider,
      Provider<ProductDao> productDaoProvider, Provider<CatalogsDao> catalogsDaoProvider,
      Provider<ProductsService> serviceProvider) {
    // Arguments are evaluated left to right, so the providers are resolved in field order, and
    // each call makes a new repository.
    return new ProductsRepository(tradeDaoProvider.get(), productDaoProvider.get(), catalogsDaoProvider.get(), serviceProvider.get());
  }

  public static ProductsRepository_Factory create(Provider<TradeDao> tradeDaoProvider,
      Provider<ProductDao> productDaoProvider, Provider<CatalogsDao> catalogsDaoProvider,
      Provider<ProductsService> serviceProvider) {
    return new ProductsRepository_Factory(tradeDaoProvider, productDaoProvider, catalogsDaoProvider, serviceProvider);
  }

  public static ProductsRepository newProductsRepository(TradeDao tradeDao, ProductDao productDao,
      CatalogsDao catalogsDao, ProductsService service) {
    return new ProductsRepository(tradeDao, productDao, catalogsDao, service);
  }
}
