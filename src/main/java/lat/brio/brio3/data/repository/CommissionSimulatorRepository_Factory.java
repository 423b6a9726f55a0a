/*
 * Creates CommissionSimulatorRepository objects from a ServiceAPI provider and a trade DAO
 * provider. create stores both providers in a factory. get hands them to provideInstance, which
 * resolves the ServiceAPI first and the DAO second and passes them to the constructor in that
 * order.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.ServiceAPI;

public final class CommissionSimulatorRepository_Factory implements Factory<CommissionSimulatorRepository> {
  /**
   * Supplies the remote ServiceAPI used as the repository's first constructor argument.
   */
  private final Provider<ServiceAPI> serviceAPIProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public CommissionSimulatorRepository_Factory(Provider<ServiceAPI> serviceAPIProvider,
      Provider<TradeDao> tradeDaoProvider) {
    this.serviceAPIProvider = serviceAPIProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public CommissionSimulatorRepository get() {
    return provideInstance(serviceAPIProvider, tradeDaoProvider);
  }

  public static CommissionSimulatorRepository provideInstance(
      Provider<ServiceAPI> serviceAPIProvider, Provider<TradeDao> tradeDaoProvider) {
    return new CommissionSimulatorRepository(serviceAPIProvider.get(), tradeDaoProvider.get());
  }

  public static CommissionSimulatorRepository_Factory create(
      Provider<ServiceAPI> serviceAPIProvider, Provider<TradeDao> tradeDaoProvider) {
    return new CommissionSimulatorRepository_Factory(serviceAPIProvider, tradeDaoProvider);
  }

  public static CommissionSimulatorRepository newCommissionSimulatorRepository(
      ServiceAPI serviceAPI, TradeDao tradeDao) {
    // Builds the repository directly for callers that already hold both objects, with no provider
    // involved.
    return new CommissionSimulatorRepository(serviceAPI, tradeDao);
  }
}
