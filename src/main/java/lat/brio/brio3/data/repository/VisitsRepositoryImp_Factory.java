/*
 * Builds VisitsRepositoryImp instances for Dagger from providers of VisitsService, CheckInService
 * and TradeDao. create stores the three providers. get() passes them to provideInstance, which
 * resolves each once, in that order, and constructs a new VisitsRepositoryImp on every call.
 * newVisitsRepositoryImp builds the same object from dependencies the caller already holds, with
 * no provider lookups.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.Visits.CheckInService;
import lat.brio.brio3.data.remote.Visits.VisitsService;

public final class VisitsRepositoryImp_Factory implements Factory<VisitsRepositoryImp> {
  private final Provider<VisitsService> visitsServiceProvider;

  private final Provider<CheckInService> checkInServiceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public VisitsRepositoryImp_Factory(Provider<VisitsService> visitsServiceProvider,
      Provider<CheckInService> checkInServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    this.visitsServiceProvider = visitsServiceProvider;
    this.checkInServiceProvider = checkInServiceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public VisitsRepositoryImp get() {
    // Delegating to the static method keeps one construction path shared by instance and static
    // callers, so a change to how the repository is built is made in one place.
    return provideInstance(visitsServiceProvider, checkInServiceProvider, tradeDaoProvider);
  }

  public static VisitsRepositoryImp provideInstance(
      Provider<VisitsService> visitsServiceProvider,
      Provider<CheckInService> checkInServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    // If any provider throws, the ones after it are not called and no repository is created.
    return new VisitsRepositoryImp(visitsServiceProvider.get(), checkInServiceProvider.get(), tradeDaoProvider.get());
  }

  public static VisitsRepositoryImp_Factory create(
      Provider<VisitsService> visitsServiceProvider,
      Provider<CheckInService> checkInServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new VisitsRepositoryImp_Factory(visitsServiceProvider, checkInServiceProvider, tradeDaoProvider);
  }

  public static VisitsRepositoryImp newVisitsRepositoryImp(VisitsService visitsService,
      CheckInService checkInService, TradeDao tradeDao) {
    return new VisitsRepositoryImp(visitsService, checkInService, tradeDao);
  }
}
