/*
 * Builds TransactionsRepository instances for Dagger from nine providers: seven local DAOs
 * (DataTransactionDao, IdentityDao, TradeDao, three pending-sale DAOs and CashOpeningDao) and two
 * remote services, TransactionsService and ServiceAPI. create and the constructor only store the
 * providers. get() forwards them all to provideInstance, which resolves each once and constructs a
 * new repository on every call. newTransactionsRepository accepts the nine dependencies already
 * resolved. The same nine-item order runs through every method and matches the repository
 * constructor.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.CashOpeningDao;
import lat.brio.brio3.data.local.room.DataTransactionDao;
import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.local.room.PartialInfoPendingListSaleDao;
import lat.brio.brio3.data.local.room.PendingProductListSaleDao;
import lat.brio.brio3.data.local.room.PendingProductSaleDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ServiceAPI;
import lat.brio.brio3.data.remote.TransactionsService;

public final class TransactionsRepository_Factory implements Factory<TransactionsRepository> {
  /**
   * Each field holds an unresolved provider, and no DAO or service is looked up until get() runs.
   */
  private final Provider<DataTransactionDao> dataTransactionDaoProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<PendingProductSaleDao> pendingProductSaleDaoProvider;

  private final Provider<PendingProductListSaleDao> pendingProductListSaleDaoProvider;

  private final Provider<PartialInfoPendingListSaleDao> partialInfoPendingListSaleDaoProvider;

  /**
   * The field openingDaoProvider supplies the CashOpeningDao and is the seventh argument in every
   * method below.
   */
  private final Provider<CashOpeningDao> openingDaoProvider;

  private final Provider<TransactionsService> transactionsServiceProvider;

  private final Provider<ServiceAPI> serviceAPIProvider;

  /**
   * Stores the nine providers without calling them, so building the factory never reaches the DAOs
   * or the remote services.
   */
  public TransactionsRepository_Factory(Provider<DataTransactionDao> dataTransactionDaoProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<TradeDao> tradeDaoProvider,
      Provider<PendingProductSaleDao> pendingProductSaleDaoProvider,
      Provider<PendingProductListSaleDao> pendingProductListSaleDaoProvider,
      Provider<PartialInfoPendingListSaleDao> partialInfoPendingListSaleDaoProvider,
      Provider<CashOpeningDao> openingDaoProvider,
      Provider<TransactionsService> transactionsServiceProvider,
      Provider<ServiceAPI> serviceAPIProvider) {
    this.dataTransactionDaoProvider = dataTransactionDaoProvider;
    this.identityDaoProvider = identityDaoProvider;
    this.tradeDaoProvider = tradeDaoProvider;
    this.pendingProductSaleDaoProvider = pendingProductSaleDaoProvider;
    this.pendingProductListSaleDaoProvider = pendingProductListSaleDaoProvider;
    this.partialInfoPendingListSaleDaoProvider = partialInfoPendingListSaleDaoProvider;
    this.openingDaoProvider = openingDaoProvider;
    this.transactionsServiceProvider = transactionsServiceProvider;
    this.serviceAPIProvider = serviceAPIProvider;
  }

  @Override
  public TransactionsRepository get() {
    // Passes the providers in the same order they were received, and nothing is cached here, so
    // each call ends in a separate repository.
    return provideInstance(dataTransactionDaoProvider, identityDaoProvider, tradeDaoProvider, pendingProductSaleDaoProvider, pendingProductListSaleDaoProvider, partialInfoPendingListSaleDaoProvider, openingDaoProvider, transactionsServiceProvider, serviceAPIProvider);
  }

  public static TransactionsRepository provideInstance(
      Provider<DataTransactionDao> dataTransactionDaoProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<TradeDao> tradeDaoProvider,
      Provider<PendingProductSaleDao> pendingProductSaleDaoProvider,
      Provider<PendingProductListSaleDao> pendingProductListSaleDaoProvider,
      Provider<PartialInfoPendingListSaleDao> partialInfoPendingListSaleDaoProvider,
      Provider<CashOpeningDao> openingDaoProvider,
      Provider<TransactionsService> transactionsServiceProvider,
      Provider<ServiceAPI> serviceAPIProvider) {
    // Providers are called left to right, from dataTransactionDaoProvider through
    // serviceAPIProvider. If one throws, the later ones are not called and no repository is built.
    // Scoped bindings may hand back shared DAOs, while unscoped ones give fresh instances.
    return new TransactionsRepository(dataTransactionDaoProvider.get(), identityDaoProvider.get(), tradeDaoProvider.get(), pendingProductSaleDaoProvider.get(), pendingProductListSaleDaoProvider.get(), partialInfoPendingListSaleDaoProvider.get(), openingDaoProvider.get(), transactionsServiceProvider.get(), serviceAPIProvider.get());
  }

  /**
   * Static entry point that wraps the providers in a factory instance, equivalent to calling the
   * constructor.
   */
  public static TransactionsRepository_Factory create(
      Provider<DataTransactionDao> dataTransactionDaoProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<TradeDao> tradeDaoProvider,
      Provider<PendingProductSaleDao> pendingProductSaleDaoProvider,
      Provider<PendingProductListSaleDao> pendingProductListSaleDaoProvider,
      Provider<PartialInfoPendingListSaleDao> partialInfoPendingListSaleDaoProvider,
      Provider<CashOpeningDao> openingDaoProvider,
      Provider<TransactionsService> transactionsServiceProvider,
      Provider<ServiceAPI> serviceAPIProvider) {
    return new TransactionsRepository_Factory(dataTransactionDaoProvider, identityDaoProvider, tradeDaoProvider, pendingProductSaleDaoProvider, pendingProductListSaleDaoProvider, partialInfoPendingListSaleDaoProvider, openingDaoProvider, transactionsServiceProvider, serviceAPIProvider);
  }

  /**
   * Direct construction path with no provider lookups, for callers that already hold all nine
   * dependencies, with arguments going straight to the constructor in the same order.
   */
  public static TransactionsRepository newTransactionsRepository(
      DataTransactionDao dataTransactionDao, IdentityDao identityDao, TradeDao tradeDao,
      PendingProductSaleDao pendingProductSaleDao,
      PendingProductListSaleDao pendingProductListSaleDao,
      PartialInfoPendingListSaleDao partialInfoPendingListSaleDao, CashOpeningDao openingDao,
      TransactionsService transactionsService, ServiceAPI serviceAPI) {
    return new TransactionsRepository(dataTransactionDao, identityDao, tradeDao, pendingProductSaleDao, pendingProductListSaleDao, partialInfoPendingListSaleDao, openingDao, transactionsService, serviceAPI);
  }
}
