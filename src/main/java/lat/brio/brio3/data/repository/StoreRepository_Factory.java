/*
 * Builds StoreRepository instances for Dagger from an ApiRest provider and a TradeDao provider.
 * create stores them, and each get() goes through provideInstance, which resolves both and builds
 * a new repository. Calls share nothing except what the providers themselves return.
 * newStoreRepository does the same with dependencies already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ApiRest;

public final class StoreRepository_Factory implements Factory<StoreRepository> {
  private final Provider<ApiRest> apiRestProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public StoreRepository_Factory(Provider<ApiRest> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider) {
    this.apiRestProvider = apiRestProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public StoreRepository get() {
    return provideInstance(apiRestProvider, tradeDaoProvider);
  }

  public static StoreRepository provideInstance(Provider<ApiRest> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider) {
    return new StoreRepository(apiRestProvider.get(), tradeDaoProvider.get());
  }

  public static StoreRepository_Factory create(Provider<ApiRest> apiRestProvider,
      Provider<TradeDao> tradeDaoProvider) {
    return new StoreRepository_Factory(apiRestProvider, tradeDaoProvider);
  }

  /**
   * Performs no provider lookups at all, since both arguments go straight to the constructor.
   */
  public static StoreRepository newStoreRepository(ApiRest apiRest, TradeDao tradeDao) {
    return new StoreRepository(apiRest, tradeDao);
  }
}
