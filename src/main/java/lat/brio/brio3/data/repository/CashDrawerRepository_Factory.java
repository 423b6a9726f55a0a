/*
 * Produces CashDrawerRepository objects from five providers: the REST API, the trade DAO, the
 * identity DAO, and the DAOs for cash openings and cash closings. create puts the providers into
 * the fields. On every get they go from the fields into provideInstance, which resolves each one
 * and passes it to the five-argument constructor. newCashDrawerRepository takes the same five
 * dependencies already resolved and bypasses the providers.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.CashClosingDao;
import lat.brio.brio3.data.local.room.CashOpeningDao;
import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ApiRest;

public final class CashDrawerRepository_Factory implements Factory<CashDrawerRepository> {
  private final Provider<ApiRest> apiRestProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  /**
   * The opening and closing DAOs are separate types, so passing them in swapped order would not
   * compile.
   */
  private final Provider<CashOpeningDao> openingDaoProvider;

  private final Provider<CashClosingDao> closingDaoProvider;

  public CashDrawerRepository_Factory(Provider<ApiRest> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<IdentityDao> identityDaoProvider,
      Provider<CashOpeningDao> openingDaoProvider, Provider<CashClosingDao> closingDaoProvider) {
    this.apiRestProvider = apiRestProvider;
    this.tradeDaoProvider = tradeDaoProvider;
    this.identityDaoProvider = identityDaoProvider;
    this.openingDaoProvider = openingDaoProvider;
    this.closingDaoProvider = closingDaoProvider;
  }

  @Override
  public CashDrawerRepository get() {
    // Builds a new repository on each call.
    return provideInstance(apiRestProvider, tradeDaoProvider, identityDaoProvider, openingDaoProvider, closingDaoProvider);
  }

  public static CashDrawerRepository provideInstance(Provider<ApiRest> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<IdentityDao> identityDaoProvider,
      Provider<CashOpeningDao> openingDaoProvider, Provider<CashClosingDao> closingDaoProvider) {
    // Java evaluates arguments left to right, so the API provider is resolved first and the
    // closing DAO provider last; if one throws, the later providers are not asked.
    return new CashDrawerRepository(apiRestProvider.get(), tradeDaoProvider.get(), identityDaoProvider.get(), openingDaoProvider.get(), closingDaoProvider.get());
  }

  public static CashDrawerRepository_Factory create(Provider<ApiRest> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<IdentityDao> identityDaoProvider,
      Provider<CashOpeningDao> openingDaoProvider, Provider<CashClosingDao> closingDaoProvider) {
    return new CashDrawerRepository_Factory(apiRestProvider, tradeDaoProvider, identityDaoProvider, openingDaoProvider, closingDaoProvider);
  }

  public static CashDrawerRepository newCashDrawerRepository(ApiRest apiRest, TradeDao tradeDao,
      IdentityDao identityDao, CashOpeningDao openingDao, CashClosingDao closingDao) {
    return new CashDrawerRepository(apiRest, tradeDao, identityDao, openingDao, closingDao);
  }
}
