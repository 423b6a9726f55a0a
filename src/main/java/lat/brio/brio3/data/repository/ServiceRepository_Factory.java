/*
 * Builds ServiceRepository instances for Dagger from three providers: ServiceAPI, TradeDao and
 * ApiRest. create only keeps the providers. get() hands them to provideInstance, which resolves
 * each once and passes the results in that fixed order to a new repository on every call.
 * newServiceRepository skips the providers for callers that already hold the three dependencies.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ApiRest;
import lat.brio.brio3.data.remote.ServiceAPI;

public final class ServiceRepository_Factory implements Factory<ServiceRepository> {
  private final Provider<ServiceAPI> serviceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<ApiRest> apiRestProvider;

  public ServiceRepository_Factory(Provider<ServiceAPI> serviceProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<ApiRest> apiRestProvider) {
    this.serviceProvider = serviceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ServiceRepository get() {
    return provideInstance(serviceProvider, tradeDaoProvider, apiRestProvider);
  }

  public static ServiceRepository provideInstance(Provider<ServiceAPI> serviceProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<ApiRest> apiRestProvider) {
    // Each call resolves all three providers again, so a scoped binding may hand back a shared
    // instance while an unscoped one gives a fresh one per repository.
    return new ServiceRepository(serviceProvider.get(), tradeDaoProvider.get(), apiRestProvider.get());
  }

  public static ServiceRepository_Factory create(Provider<ServiceAPI> serviceProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<ApiRest> apiRestProvider) {
    return new ServiceRepository_Factory(serviceProvider, tradeDaoProvider, apiRestProvider);
  }

  public static ServiceRepository newServiceRepository(ServiceAPI service, TradeDao tradeDao,
      ApiRest apiRest) {
    return new ServiceRepository(service, tradeDao, apiRest);
  }
}
