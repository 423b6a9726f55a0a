/*
 * Builds CreditClientRepository objects entirely from DAOs in the local room package: one for
 * pending credit transactions, one for credit clients and one for client credit reports. create
 * stores the three providers, get forwards them to provideInstance, and provideInstance resolves
 * each one and calls the three-argument constructor. newCreditClientRepository does the same from
 * DAOs that are already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.ClientCreditReportDao;
import lat.brio.brio3.data.local.room.CreditClientDao;
import lat.brio.brio3.data.local.room.CreditClientPendingTransactionDao;

public final class CreditClientRepository_Factory implements Factory<CreditClientRepository> {
  /**
   * Supplies the CreditClientPendingTransactionDao that is passed first to the repository
   * constructor.
   */
  private final Provider<CreditClientPendingTransactionDao> creditSalesPendingTransactionDaoProvider;

  private final Provider<CreditClientDao> creditClientDaoProvider;

  private final Provider<ClientCreditReportDao> clientCreditReportDaoProvider;

  public CreditClientRepository_Factory(
      Provider<CreditClientPendingTransactionDao> creditSalesPendingTransactionDaoProvider,
      Provider<CreditClientDao> creditClientDaoProvider,
      Provider<ClientCreditReportDao> clientCreditReportDaoProvider) {
    this.creditSalesPendingTransactionDaoProvider = creditSalesPendingTransactionDaoProvider;
    this.creditClientDaoProvider = creditClientDaoProvider;
    this.clientCreditReportDaoProvider = clientCreditReportDaoProvider;
  }

  @Override
  public CreditClientRepository get() {
    // A new repository is made on every call; the factory caches no instance.
    return provideInstance(creditSalesPendingTransactionDaoProvider, creditClientDaoProvider, clientCreditReportDaoProvider);
  }

  public static CreditClientRepository provideInstance(
      Provider<CreditClientPendingTransactionDao> creditSalesPendingTransactionDaoProvider,
      Provider<CreditClientDao> creditClientDaoProvider,
      Provider<ClientCreditReportDao> clientCreditReportDaoProvider) {
    // Providers are resolved in the order pending transactions, clients, reports; if one fails, no
    // repository is created and the later providers are not called.
    return new CreditClientRepository(creditSalesPendingTransactionDaoProvider.get(), creditClientDaoProvider.get(), clientCreditReportDaoProvider.get());
  }

  public static CreditClientRepository_Factory create(
      Provider<CreditClientPendingTransactionDao> creditSalesPendingTransactionDaoProvider,
      Provider<CreditClientDao> creditClientDaoProvider,
      Provider<ClientCreditReportDao> clientCreditReportDaoProvider) {
    // Wraps the three providers without resolving them, so creating the factory touches no DAO.
    return new CreditClientRepository_Factory(creditSalesPendingTransactionDaoProvider, creditClientDaoProvider, clientCreditReportDaoProvider);
  }

  public static CreditClientRepository newCreditClientRepository(
      CreditClientPendingTransactionDao creditSalesPendingTransactionDao,
      CreditClientDao creditClientDao, ClientCreditReportDao clientCreditReportDao) {
    return new CreditClientRepository(creditSalesPendingTransactionDao, creditClientDao, clientCreditReportDao);
  }
}
