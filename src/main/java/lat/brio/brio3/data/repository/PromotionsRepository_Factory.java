/*
 * Supplies PromotionsRepository objects through Dagger's Factory interface from a Room TradeDao, a
 * Room PromotionsDao and a remote PromotionsApiService, each held as a Provider handle. get()
 * hands the stored providers to provideInstance, which resolves them and calls the constructor
 * with trade DAO, promotions DAO and API service, in that order. create() wraps providers in a new
 * factory, and newPromotionsRepository takes instances that are already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.PromotionsDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.PromotionsApiService;

public final class PromotionsRepository_Factory implements Factory<PromotionsRepository> {
  private final Provider<TradeDao> tradeDaoProvider;

  /**
   * Although named in the singular, this is typed as a PromotionsDao provider, and it fills the
   * constructor's second argument.
   */
  private final Provider<PromotionsDao> promotionDaoProvider;

  private final Provider<PromotionsApiService> promotionsApiServiceProvider;

  public PromotionsRepository_Factory(Provider<TradeDao> tradeDaoProvider,
      Provider<PromotionsDao> promotionDaoProvider,
      Provider<PromotionsApiService> promotionsApiServiceProvider) {
    this.tradeDaoProvider = tradeDaoProvider;
    this.promotionDaoProvider = promotionDaoProvider;
    this.promotionsApiServiceProvider = promotionsApiServiceProvider;
  }

  @Override
  public PromotionsRepository get() {
    return provideInstance(tradeDaoProvider, promotionDaoProvider, promotionsApiServiceProvider);
  }

  public static PromotionsRepository provideInstance(Provider<TradeDao> tradeDaoProvider,
      Provider<PromotionsDao> promotionDaoProvider,
      Provider<PromotionsApiService> promotionsApiServiceProvider) {
    // The providers are resolved on each call, so each get() returns a separate repository.
    return new PromotionsRepository(tradeDaoProvider.get(), promotionDaoProvider.get(), promotionsApiServiceProvider.get());
  }

  public static PromotionsRepository_Factory create(Provider<TradeDao> tradeDaoProvider,
      Provider<PromotionsDao> promotionDaoProvider,
      Provider<PromotionsApiService> promotionsApiServiceProvider) {
    return new PromotionsRepository_Factory(tradeDaoProvider, promotionDaoProvider, promotionsApiServiceProvider);
  }

  public static PromotionsRepository newPromotionsRepository(TradeDao tradeDao,
      PromotionsDao promotionDao, PromotionsApiService promotionsApiService) {
    return new PromotionsRepository(tradeDao, promotionDao, promotionsApiService);
  }
}
