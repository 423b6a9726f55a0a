/*
 * Supplies MobileRepository objects through Dagger's Factory interface from a MobileApiService and
 * a Room TradeDao, each held as a Provider. get() passes the stored providers to provideInstance,
 * which resolves both and calls the constructor with the service first. create() builds a factory
 * around providers, and newMobileRepository accepts resolved instances instead.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.MobileApiService;

public final class MobileRepository_Factory implements Factory<MobileRepository> {
  private final Provider<MobileApiService> mobileApiServiceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public MobileRepository_Factory(Provider<MobileApiService> mobileApiServiceProvider,
      Provider<TradeDao> tradeDaoProvider) {
    this.mobileApiServiceProvider = mobileApiServiceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public MobileRepository get() {
    return provideInstance(mobileApiServiceProvider, tradeDaoProvider);
  }

  public static MobileRepository provideInstance(
      Provider<MobileApiService> mobileApiServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    // Both providers are resolved on every call, so each get() returns a distinct repository.
    return new MobileRepository(mobileApiServiceProvider.get(), tradeDaoProvider.get());
  }

  public static MobileRepository_Factory create(
      Provider<MobileApiService> mobileApiServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new MobileRepository_Factory(mobileApiServiceProvider, tradeDaoProvider);
  }

  public static MobileRepository newMobileRepository(MobileApiService mobileApiService,
      TradeDao tradeDao) {
    return new MobileRepository(mobileApiService, tradeDao);
  }
}
