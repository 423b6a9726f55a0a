/*
 * Creates AutoFondeoRepository objects from a funding API provider and a trade DAO provider.
 * create stores the two providers in a new factory; each get passes them to provideInstance, which
 * resolves both and calls the two-argument constructor.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.FundingApiServices;

public final class AutoFondeoRepository_Factory implements Factory<AutoFondeoRepository> {
  /**
   * Supplies the FundingApiServices object that is passed as the first constructor argument.
   */
  private final Provider<FundingApiServices> apiRestProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public AutoFondeoRepository_Factory(Provider<FundingApiServices> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider) {
    this.apiRestProvider = apiRestProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public AutoFondeoRepository get() {
    return provideInstance(apiRestProvider, tradeDaoProvider);
  }

  public static AutoFondeoRepository provideInstance(Provider<FundingApiServices> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider) {
    // The provider get calls happen here, so building the repository waits until the graph asks
    // for one.
    return new AutoFondeoRepository(apiRestProvider.get(), tradeDaoProvider.get());
  }

  public static AutoFondeoRepository_Factory create(Provider<FundingApiServices> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider) {
    return new AutoFondeoRepository_Factory(apiRestProvider, tradeDaoProvider);
  }

  public static AutoFondeoRepository newAutoFondeoRepository(FundingApiServices apiRest,
      TradeDao tradeDao) {
    return new AutoFondeoRepository(apiRest, tradeDao);
  }
}
