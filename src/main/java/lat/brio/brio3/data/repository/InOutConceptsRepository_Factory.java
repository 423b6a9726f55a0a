/*
 * Builds InOutConceptsRepository objects for Dagger's Factory interface from four javax.inject
 * Provider handles: a remote InOutConceptsApiService and three Room DAOs, for trades, identity and
 * cash-flow concepts. The providers are held in final fields. Each get() call passes them to
 * provideInstance, which pulls one value from every provider and hands them to the repository
 * constructor in a fixed order. create() wraps providers in a new factory, while
 * newInOutConceptsRepository skips providers and takes instances that are already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.CashFlowConceptDao;
import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.InOutConceptsApiService;

public final class InOutConceptsRepository_Factory implements Factory<InOutConceptsRepository> {
  /**
   * Although named for a data source, this is typed as the API service provider, and it fills the
   * constructor's first argument.
   */
  private final Provider<InOutConceptsApiService> inOutConceptsDataSourceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  private final Provider<CashFlowConceptDao> cashFlowConceptDaoProvider;

  public InOutConceptsRepository_Factory(
      Provider<InOutConceptsApiService> inOutConceptsDataSourceProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<IdentityDao> identityDaoProvider,
      Provider<CashFlowConceptDao> cashFlowConceptDaoProvider) {
    this.inOutConceptsDataSourceProvider = inOutConceptsDataSourceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
    this.identityDaoProvider = identityDaoProvider;
    this.cashFlowConceptDaoProvider = cashFlowConceptDaoProvider;
  }

  @Override
  public InOutConceptsRepository get() {
    // Nothing is cached, so every get() yields a new repository; whether the dependencies are
    // shared depends on what each provider returns.
    return provideInstance(inOutConceptsDataSourceProvider, tradeDaoProvider, identityDaoProvider, cashFlowConceptDaoProvider);
  }

  public static InOutConceptsRepository provideInstance(
      Provider<InOutConceptsApiService> inOutConceptsDataSourceProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<IdentityDao> identityDaoProvider,
      Provider<CashFlowConceptDao> cashFlowConceptDaoProvider) {
    // Argument order follows the repository constructor: service, trade DAO, identity DAO,
    // cash-flow DAO.
    return new InOutConceptsRepository(inOutConceptsDataSourceProvider.get(), tradeDaoProvider.get(), identityDaoProvider.get(), cashFlowConceptDaoProvider.get());
  }

  public static InOutConceptsRepository_Factory create(
      Provider<InOutConceptsApiService> inOutConceptsDataSourceProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<IdentityDao> identityDaoProvider,
      Provider<CashFlowConceptDao> cashFlowConceptDaoProvider) {
    return new InOutConceptsRepository_Factory(inOutConceptsDataSourceProvider, tradeDaoProvider, identityDaoProvider, cashFlowConceptDaoProvider);
  }

  public static InOutConceptsRepository newInOutConceptsRepository(
      InOutConceptsApiService inOutConceptsDataSource, TradeDao tradeDao,
      IdentityDao identityDao, CashFlowConceptDao cashFlowConceptDao) {
    return new InOutConceptsRepository(inOutConceptsDataSource, tradeDao, identityDao, cashFlowConceptDao);
  }
}
