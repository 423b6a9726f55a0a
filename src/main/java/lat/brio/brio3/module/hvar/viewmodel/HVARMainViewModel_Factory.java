/*
 * Builds HVARMainViewModel instances for Dagger from four repositories: cash drawer, auth,
 * notification and order. Each get call forwards the stored providers to provideInstance, which
 * resolves them and constructs a new view model; newHVARMainViewModel does the same from already
 * resolved repositories. The argument order matches the view model's constructor, so the providers
 * must be kept in that order if the constructor changes.
 */
package lat.brio.brio3.module.hvar.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;

public final class HVARMainViewModel_Factory implements Factory<HVARMainViewModel> {
  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  /**
   * Holds the AuthRepository provider, though its name says partner; it fills the second
   * constructor argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  public HVARMainViewModel_Factory(Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
  }

  @Override
  public HVARMainViewModel get() {
    // No caching happens here, so each call yields a distinct HVARMainViewModel.
    return provideInstance(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  public static HVARMainViewModel provideInstance(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    // The four get calls run left to right, cash drawer first, before the constructor; a provider
    // that throws stops construction with nothing built.
    return new HVARMainViewModel(cashDrawerRepositoryProvider.get(), partnerRepositoryProvider.get(), notificationRepositoryProvider.get(), orderHVARRepositoryProvider.get());
  }

  public static HVARMainViewModel_Factory create(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    return new HVARMainViewModel_Factory(cashDrawerRepositoryProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  /**
   * Lets callers outside Dagger build the view model from repositories they already hold,
   * bypassing every provider.
   */
  public static HVARMainViewModel newHVARMainViewModel(CashDrawerRepository cashDrawerRepository,
      AuthRepository partnerRepository, NotificationRepository notificationRepository,
      OrderHVARRepository orderHVARRepository) {
    return new HVARMainViewModel(cashDrawerRepository, partnerRepository, notificationRepository, orderHVARRepository);
  }
}
