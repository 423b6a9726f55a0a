/*
 * Supplies HVARMainViewModel.Factory objects to Dagger from the same four repositories that
 * HVARMainViewModel_Factory uses for the view model itself. get forwards the stored providers to
 * provideInstance, which resolves each one and passes the results, in constructor order, to a new
 * Factory; newFactory builds one from repositories already in hand. Holding providers rather than
 * repositories defers lookup until get is called.
 */
package lat.brio.brio3.module.hvar.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;

public final class HVARMainViewModel_Factory_Factory implements Factory<HVARMainViewModel.Factory> {
  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  /**
   * Named for a partner but typed AuthRepository; it supplies the Factory constructor's second
   * argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  public HVARMainViewModel_Factory_Factory(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
  }

  @Override
  public HVARMainViewModel.Factory get() {
    // Each call creates a fresh Factory; two calls give two objects that share whatever repository
    // instances the providers return.
    return provideInstance(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  public static HVARMainViewModel.Factory provideInstance(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    // Arguments go in the Factory constructor's order of cash drawer, auth, notification, order;
    // since each has a distinct type, a misplaced one fails at compile time, and the sequence here
    // fixes which get runs first.
    return new HVARMainViewModel.Factory(cashDrawerRepositoryProvider.get(), partnerRepositoryProvider.get(), notificationRepositoryProvider.get(), orderHVARRepositoryProvider.get());
  }

  public static HVARMainViewModel_Factory_Factory create(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    return new HVARMainViewModel_Factory_Factory(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  /**
   * Direct path for callers holding resolved repositories, with no provider lookups.
   */
  public static HVARMainViewModel.Factory newFactory(CashDrawerRepository cashDrawerRepository,
      AuthRepository partnerRepository, NotificationRepository notificationRepository,
      OrderHVARRepository orderHVARRepository) {
    return new HVARMainViewModel.Factory(cashDrawerRepository, partnerRepository, notificationRepository, orderHVARRepository);
  }
}
