/*
 * Supplies RegisterRepository objects through Dagger's Factory interface from a Room TradeDao and
 * the ApiRest client, both held as Provider handles. get() delegates to provideInstance, which
 * resolves the two providers and passes the DAO first and the client second. create() builds a
 * factory around providers, and newRegisterRepository builds from resolved objects.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ApiRest;

public final class RegisterRepository_Factory implements Factory<RegisterRepository> {
  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<ApiRest> apiRestProvider;

  public RegisterRepository_Factory(Provider<TradeDao> tradeDaoProvider,
      Provider<ApiRest> apiRestProvider) {
    this.tradeDaoProvider = tradeDaoProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public RegisterRepository get() {
    return provideInstance(tradeDaoProvider, apiRestProvider);
  }

  public static RegisterRepository provideInstance(Provider<TradeDao> tradeDaoProvider,
      Provider<ApiRest> apiRestProvider) {
    // Each call makes a new repository, since nothing is cached here.
    return new RegisterRepository(tradeDaoProvider.get(), apiRestProvider.get());
  }

  public static RegisterRepository_Factory create(Provider<TradeDao> tradeDaoProvider,
      Provider<ApiRest> apiRestProvider) {
    return new RegisterRepository_Factory(tradeDaoProvider, apiRestProvider);
  }

  public static RegisterRepository newRegisterRepository(TradeDao tradeDao, ApiRest apiRest) {
    return new RegisterRepository(tradeDao, apiRest);
  }
}
