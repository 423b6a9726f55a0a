/*
 * Supplies HVARReceiverOrderDialogViewModel.Factory objects to Dagger, taking the same four
 * repositories as the companion factory for the view model itself. get passes the stored providers
 * to provideInstance, which resolves them in order and constructs a new Factory; newFactory builds
 * one from repositories already resolved, and create wires the providers once. Lookup is deferred
 * until get, so a Factory receives whatever the providers return at that moment.
 */
package lat.brio.brio3.module.hvar.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProfileRepository;

public final class HVARReceiverOrderDialogViewModel_Factory_Factory implements Factory<HVARReceiverOrderDialogViewModel.Factory> {
  /**
   * Order repository provider, placed first to match the Factory constructor; the other three
   * follow in parameter order.
   */
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public HVARReceiverOrderDialogViewModel_Factory_Factory(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public HVARReceiverOrderDialogViewModel.Factory get() {
    // A fresh Factory per call; nothing here caches the result.
    return provideInstance(orderHVARRepositoryProvider, cashDrawerRepositoryProvider, profileRepositoryProvider, notificationRepositoryProvider);
  }

  public static HVARReceiverOrderDialogViewModel.Factory provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Four provider lookups, order repository first, then cash drawer, profile, notification; each
    // argument has a distinct type, so a misplaced one fails at compile time rather than at run
    // time.
    return new HVARReceiverOrderDialogViewModel.Factory(orderHVARRepositoryProvider.get(), cashDrawerRepositoryProvider.get(), profileRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static HVARReceiverOrderDialogViewModel_Factory_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new HVARReceiverOrderDialogViewModel_Factory_Factory(orderHVARRepositoryProvider, cashDrawerRepositoryProvider, profileRepositoryProvider, notificationRepositoryProvider);
  }

  public static HVARReceiverOrderDialogViewModel.Factory newFactory(
      OrderHVARRepository orderHVARRepository, CashDrawerRepository cashDrawerRepository,
      ProfileRepository profileRepository, NotificationRepository notificationRepository) {
    // Builds the Factory directly from resolved repositories without any provider lookup.
    return new HVARReceiverOrderDialogViewModel.Factory(orderHVARRepository, cashDrawerRepository, profileRepository, notificationRepository);
  }
}
