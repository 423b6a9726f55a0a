/*
 * Supplies OrderHVARRepository objects through Dagger's Factory interface from five Provider
 * handles: Room DAOs for trades, identity and order transactions, an OrderHVARService from the
 * hvarcore package, and the ApiRest client. The providers sit in final fields. get() passes them
 * to provideInstance, which resolves each one and calls the constructor with trade DAO, identity
 * DAO, service, transaction DAO and ApiRest, in that order. create() makes a factory from
 * providers, while newOrderHVARRepository takes resolved objects.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.local.room.OrderHVARTransactionDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ApiRest;
import lat.brio.hvarcore.data.remote.OrderHVARService;

public final class OrderHVARRepository_Factory implements Factory<OrderHVARRepository> {
  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  /**
   * This service type comes from the lat.brio.hvarcore package, not from this app's remote
   * package.
   */
  private final Provider<OrderHVARService> orderHvarServiceProvider;

  private final Provider<OrderHVARTransactionDao> orderHVARTransactionDaoProvider;

  private final Provider<ApiRest> apiRestProvider;

  public OrderHVARRepository_Factory(Provider<TradeDao> tradeDaoProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<OrderHVARService> orderHvarServiceProvider,
      Provider<OrderHVARTransactionDao> orderHVARTransactionDaoProvider,
      Provider<ApiRest> apiRestProvider) {
    this.tradeDaoProvider = tradeDaoProvider;
    this.identityDaoProvider = identityDaoProvider;
    this.orderHvarServiceProvider = orderHvarServiceProvider;
    this.orderHVARTransactionDaoProvider = orderHVARTransactionDaoProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public OrderHVARRepository get() {
    // Each get() yields a new repository; whether its five dependencies are shared depends on the
    // providers.
    return provideInstance(tradeDaoProvider, identityDaoProvider, orderHvarServiceProvider, orderHVARTransactionDaoProvider, apiRestProvider);
  }

  public static OrderHVARRepository provideInstance(Provider<TradeDao> tradeDaoProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<OrderHVARService> orderHvarServiceProvider,
      Provider<OrderHVARTransactionDao> orderHVARTransactionDaoProvider,
      Provider<ApiRest> apiRestProvider) {
    // Java evaluates the arguments left to right, so if the trade DAO provider throws, none of the
    // later providers is resolved and no repository is built.
    return new OrderHVARRepository(tradeDaoProvider.get(), identityDaoProvider.get(), orderHvarServiceProvider.get(), orderHVARTransactionDaoProvider.get(), apiRestProvider.get());
  }

  public static OrderHVARRepository_Factory create(Provider<TradeDao> tradeDaoProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<OrderHVARService> orderHvarServiceProvider,
      Provider<OrderHVARTransactionDao> orderHVARTransactionDaoProvider,
      Provider<ApiRest> apiRestProvider) {
    return new OrderHVARRepository_Factory(tradeDaoProvider, identityDaoProvider, orderHvarServiceProvider, orderHVARTransactionDaoProvider, apiRestProvider);
  }

  public static OrderHVARRepository newOrderHVARRepository(TradeDao tradeDao,
      IdentityDao identityDao, OrderHVARService orderHvarService,
      OrderHVARTransactionDao orderHVARTransactionDao, ApiRest apiRest) {
    return new OrderHVARRepository(tradeDao, identityDao, orderHvarService, orderHVARTransactionDao, apiRest);
  }
}
