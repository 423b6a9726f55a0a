/*
 * Supplies MessagesErrorRepository objects through Dagger's Factory interface, combining a remote
 * MessagesErrorApiService with a Room TradeDao. Both arrive as Provider handles stored in final
 * fields. get() hands them to provideInstance, which resolves them and calls the constructor with
 * the service first and the DAO second. create() makes a factory from providers, and
 * newMessagesErrorRepository builds from objects that are already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.MessagesErrorApiService;

public final class MessagesErrorRepository_Factory implements Factory<MessagesErrorRepository> {
  private final Provider<MessagesErrorApiService> serviceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public MessagesErrorRepository_Factory(Provider<MessagesErrorApiService> serviceProvider,
      Provider<TradeDao> tradeDaoProvider) {
    this.serviceProvider = serviceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public MessagesErrorRepository get() {
    return provideInstance(serviceProvider, tradeDaoProvider);
  }

  public static MessagesErrorRepository provideInstance(
      Provider<MessagesErrorApiService> serviceProvider, Provider<TradeDao> tradeDaoProvider) {
    // Each call makes a new repository, since this factory caches nothing.
    return new MessagesErrorRepository(serviceProvider.get(), tradeDaoProvider.get());
  }

  public static MessagesErrorRepository_Factory create(
      Provider<MessagesErrorApiService> serviceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new MessagesErrorRepository_Factory(serviceProvider, tradeDaoProvider);
  }

  public static MessagesErrorRepository newMessagesErrorRepository(
      MessagesErrorApiService service, TradeDao tradeDao) {
    return new MessagesErrorRepository(service, tradeDao);
  }
}
