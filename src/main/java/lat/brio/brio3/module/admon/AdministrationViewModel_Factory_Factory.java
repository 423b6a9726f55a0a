/*
 * Produces AdministrationViewModel.Factory objects, the type that the administration activity and
 * fragment injectors place into their fields. It takes the same three repositories as the view
 * model's own factory (a cash drawer repository, an AuthRepository and a notification repository)
 * through providers stored at construction. get() forwards to provideInstance, which resolves each
 * provider once and passes the values to the Factory constructor. newFactory skips the providers,
 * and create only wraps them. Nothing is cached, so each get() yields a new Factory.
 */
package lat.brio.brio3.module.admon;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.NotificationRepository;

public final class AdministrationViewModel_Factory_Factory implements Factory<AdministrationViewModel.Factory> {
  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  /**
   * Typed as AuthRepository; its value becomes the second Factory constructor argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public AdministrationViewModel_Factory_Factory(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public AdministrationViewModel.Factory get() {
    return provideInstance(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider);
  }

  public static AdministrationViewModel.Factory provideInstance(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Each call resolves all three providers again, so a Factory holds whatever repositories the
    // providers return at that moment.
    return new AdministrationViewModel.Factory(cashDrawerRepositoryProvider.get(), partnerRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static AdministrationViewModel_Factory_Factory create(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new AdministrationViewModel_Factory_Factory(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider);
  }

  public static AdministrationViewModel.Factory newFactory(
      CashDrawerRepository cashDrawerRepository, AuthRepository partnerRepository,
      NotificationRepository notificationRepository) {
    return new AdministrationViewModel.Factory(cashDrawerRepository, partnerRepository, notificationRepository);
  }
}
