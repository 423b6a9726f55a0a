/*
 * Supplies ReportMovementsPosRepository objects through Dagger's Factory interface from one
 * Provider of a Room TradeDao. get() forwards to provideInstance, which resolves the DAO and
 * constructs the repository. create() wraps a provider, and newReportMovementsPosRepository takes
 * a DAO that is already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;

public final class ReportMovementsPosRepository_Factory implements Factory<ReportMovementsPosRepository> {
  private final Provider<TradeDao> tradeDaoProvider;

  public ReportMovementsPosRepository_Factory(Provider<TradeDao> tradeDaoProvider) {
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public ReportMovementsPosRepository get() {
    return provideInstance(tradeDaoProvider);
  }

  public static ReportMovementsPosRepository provideInstance(Provider<TradeDao> tradeDaoProvider) {
    // Each call builds a new repository; the provider decides whether the DAO is shared.
    return new ReportMovementsPosRepository(tradeDaoProvider.get());
  }

  public static ReportMovementsPosRepository_Factory create(Provider<TradeDao> tradeDaoProvider) {
    return new ReportMovementsPosRepository_Factory(tradeDaoProvider);
  }

  public static ReportMovementsPosRepository newReportMovementsPosRepository(TradeDao tradeDao) {
    return new ReportMovementsPosRepository(tradeDao);
  }
}
