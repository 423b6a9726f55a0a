/*
 * Builds AdministrationViewModel instances from a cash drawer repository, an AuthRepository and a
 * notification repository, each reached through a provider kept in a field. get() hands the three
 * providers to provideInstance, which draws one value from each and calls the constructor.
 * newAdministrationViewModel does the same with values already resolved, and create wraps
 * providers in a new factory. No instance is kept, so every get() call constructs a new view
 * model.
 */
package lat.brio.brio3.module.admon;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.NotificationRepository;

public final class AdministrationViewModel_Factory implements Factory<AdministrationViewModel> {
  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  /**
   * Holds an AuthRepository provider; its value becomes the constructor's second argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public AdministrationViewModel_Factory(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public AdministrationViewModel get() {
    return provideInstance(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider);
  }

  public static AdministrationViewModel provideInstance(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Provider values are taken in argument order: cash drawer, then auth, then notification. The
    // view model is built only after all three calls return.
    return new AdministrationViewModel(cashDrawerRepositoryProvider.get(), partnerRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static AdministrationViewModel_Factory create(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new AdministrationViewModel_Factory(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider);
  }

  public static AdministrationViewModel newAdministrationViewModel(
      CashDrawerRepository cashDrawerRepository, AuthRepository partnerRepository,
      NotificationRepository notificationRepository) {
    return new AdministrationViewModel(cashDrawerRepository, partnerRepository, notificationRepository);
  }
}
