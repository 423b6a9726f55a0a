/*
 * Creates CatalogsRepository objects by combining a remote catalogs API service with a local
 * cash-flow-type DAO. The graph obtains the factory through create and calls get. get has
 * provideInstance resolve both providers and pass them to the repository constructor, API first.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.CashFlowTypeDao;
import lat.brio.brio3.data.remote.CatalogsApiService;

public final class CatalogsRepository_Factory implements Factory<CatalogsRepository> {
  /**
   * Holds the CatalogsApiService provider, which the constructor receives as its first argument.
   */
  private final Provider<CatalogsApiService> catalogsDataSourceProvider;

  private final Provider<CashFlowTypeDao> cashFlowTypeDaoProvider;

  public CatalogsRepository_Factory(Provider<CatalogsApiService> catalogsDataSourceProvider,
      Provider<CashFlowTypeDao> cashFlowTypeDaoProvider) {
    this.catalogsDataSourceProvider = catalogsDataSourceProvider;
    this.cashFlowTypeDaoProvider = cashFlowTypeDaoProvider;
  }

  @Override
  public CatalogsRepository get() {
    return provideInstance(catalogsDataSourceProvider, cashFlowTypeDaoProvider);
  }

  public static CatalogsRepository provideInstance(
      Provider<CatalogsApiService> catalogsDataSourceProvider,
      Provider<CashFlowTypeDao> cashFlowTypeDaoProvider) {
    return new CatalogsRepository(catalogsDataSourceProvider.get(), cashFlowTypeDaoProvider.get());
  }

  public static CatalogsRepository_Factory create(
      Provider<CatalogsApiService> catalogsDataSourceProvider,
      Provider<CashFlowTypeDao> cashFlowTypeDaoProvider) {
    return new CatalogsRepository_Factory(catalogsDataSourceProvider, cashFlowTypeDaoProvider);
  }

  public static CatalogsRepository newCatalogsRepository(CatalogsApiService catalogsDataSource,
      CashFlowTypeDao cashFlowTypeDao) {
    // For callers that already have both objects, this builds the repository without providers or
    // a factory instance.
    return new CatalogsRepository(catalogsDataSource, cashFlowTypeDao);
  }
}
