/*
 * Builds SalesReportRepository instances for Dagger from a ReportsApiService provider and a
 * TradeDao provider. create wraps the two providers without resolving them. Each later get()
 * resolves both through provideInstance and constructs a new repository. newSalesReportRepository
 * takes dependencies that are already built.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ReportsApiService;

public final class SalesReportRepository_Factory implements Factory<SalesReportRepository> {
  private final Provider<ReportsApiService> reportsApiServiceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public SalesReportRepository_Factory(Provider<ReportsApiService> reportsApiServiceProvider,
      Provider<TradeDao> tradeDaoProvider) {
    this.reportsApiServiceProvider = reportsApiServiceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public SalesReportRepository get() {
    // Delegating to the static method gives instance and static callers a single construction
    // path, and nothing is cached, so two get() calls yield two repositories.
    return provideInstance(reportsApiServiceProvider, tradeDaoProvider);
  }

  public static SalesReportRepository provideInstance(
      Provider<ReportsApiService> reportsApiServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new SalesReportRepository(reportsApiServiceProvider.get(), tradeDaoProvider.get());
  }

  public static SalesReportRepository_Factory create(
      Provider<ReportsApiService> reportsApiServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new SalesReportRepository_Factory(reportsApiServiceProvider, tradeDaoProvider);
  }

  public static SalesReportRepository newSalesReportRepository(ReportsApiService reportsApiService,
      TradeDao tradeDao) {
    return new SalesReportRepository(reportsApiService, tradeDao);
  }
}
