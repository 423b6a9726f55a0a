/*
 * Builds AccountsFundingRepository instances from three injected providers: the funding service,
 * the transactions service and the trade DAO. The object graph obtains the factory through create
 * and calls get. get forwards the stored providers to provideInstance, which asks each provider
 * for its object and passes the three to the repository constructor in that order.
 * newAccountsFundingRepository skips providers for callers that already hold the dependencies.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.AccountsFundingService;
import lat.brio.brio3.data.remote.TransactionsService;

public final class AccountsFundingRepository_Factory implements Factory<AccountsFundingRepository> {
  /**
   * Providers are stored unresolved, so no dependency is fetched until get is called.
   */
  private final Provider<AccountsFundingService> accountsFundingServiceProvider;

  private final Provider<TransactionsService> transactionsServiceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public AccountsFundingRepository_Factory(
      Provider<AccountsFundingService> accountsFundingServiceProvider,
      Provider<TransactionsService> transactionsServiceProvider,
      Provider<TradeDao> tradeDaoProvider) {
    this.accountsFundingServiceProvider = accountsFundingServiceProvider;
    this.transactionsServiceProvider = transactionsServiceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public AccountsFundingRepository get() {
    // Each call builds a new repository, because provideInstance ends in a constructor call; the
    // factory keeps no instance of its own.
    return provideInstance(accountsFundingServiceProvider, transactionsServiceProvider, tradeDaoProvider);
  }

  public static AccountsFundingRepository provideInstance(
      Provider<AccountsFundingService> accountsFundingServiceProvider,
      Provider<TransactionsService> transactionsServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new AccountsFundingRepository(accountsFundingServiceProvider.get(), transactionsServiceProvider.get(), tradeDaoProvider.get());
  }

  public static AccountsFundingRepository_Factory create(
      Provider<AccountsFundingService> accountsFundingServiceProvider,
      Provider<TransactionsService> transactionsServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new AccountsFundingRepository_Factory(accountsFundingServiceProvider, transactionsServiceProvider, tradeDaoProvider);
  }

  public static AccountsFundingRepository newAccountsFundingRepository(
      AccountsFundingService accountsFundingService, TransactionsService transactionsService,
      TradeDao tradeDao) {
    return new AccountsFundingRepository(accountsFundingService, transactionsService, tradeDao);
  }
}
