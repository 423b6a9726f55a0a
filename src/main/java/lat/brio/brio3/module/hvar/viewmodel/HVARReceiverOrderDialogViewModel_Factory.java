/*
 * Builds HVARReceiverOrderDialogViewModel instances for Dagger from order, cash drawer, profile
 * and notification repositories. The four providers are stored by the constructor or create; get
 * forwards them to provideInstance, which resolves each and constructs a new view model, while
 * newHVARReceiverOrderDialogViewModel takes resolved repositories directly. Unlike the main view
 * model's factory, the order repository comes first here, following this view model's own
 * constructor order.
 */
package lat.brio.brio3.module.hvar.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProfileRepository;

public final class HVARReceiverOrderDialogViewModel_Factory implements Factory<HVARReceiverOrderDialogViewModel> {
  /**
   * First constructor argument; the field order mirrors the view model's parameter list.
   */
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public HVARReceiverOrderDialogViewModel_Factory(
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
  public HVARReceiverOrderDialogViewModel get() {
    // No instance is kept, so every call returns a distinct view model.
    return provideInstance(orderHVARRepositoryProvider, cashDrawerRepositoryProvider, profileRepositoryProvider, notificationRepositoryProvider);
  }

  public static HVARReceiverOrderDialogViewModel provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Resolves order, cash drawer, profile and notification in that sequence; if one provider
    // throws, later ones are not asked and no view model is created.
    return new HVARReceiverOrderDialogViewModel(orderHVARRepositoryProvider.get(), cashDrawerRepositoryProvider.get(), profileRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static HVARReceiverOrderDialogViewModel_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new HVARReceiverOrderDialogViewModel_Factory(orderHVARRepositoryProvider, cashDrawerRepositoryProvider, profileRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Path for code that constructs the view model by hand from repositories it already holds,
   * skipping providers.
   */
  public static HVARReceiverOrderDialogViewModel newHVARReceiverOrderDialogViewModel(
      OrderHVARRepository orderHVARRepository, CashDrawerRepository cashDrawerRepository,
      ProfileRepository profileRepository, NotificationRepository notificationRepository) {
    return new HVARReceiverOrderDialogViewModel(orderHVARRepository, cashDrawerRepository, profileRepository, notificationRepository);
  }
}
