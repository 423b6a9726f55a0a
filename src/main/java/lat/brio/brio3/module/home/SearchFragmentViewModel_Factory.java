/*
 * Builds SearchFragmentViewModel objects from four providers: products, auth, notification and
 * order repositories. get() forwards the stored providers to provideInstance, which resolves each
 * one once and passes the results to the view model constructor in that order.
 * newSearchFragmentViewModel does the same from ready repositories.
 */
package lat.brio.brio3.module.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class SearchFragmentViewModel_Factory implements Factory<SearchFragmentViewModel> {
  private final Provider<ProductsRepository> repoProvider;

  /**
   * Although its name differs, this provider is typed AuthRepository, and its value fills the view
   * model's second constructor slot.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  /**
   * Only stores references; the distinct generic types make a misordered argument a compile error.
   */
  public SearchFragmentViewModel_Factory(Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
  }

  /**
   * Each call builds a new SearchFragmentViewModel, resolving all four providers again.
   */
  @Override
  public SearchFragmentViewModel get() {
    return provideInstance(repoProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  /**
   * Resolves the providers left to right, so an exception from a later provider surfaces only
   * after the earlier ones have run.
   */
  public static SearchFragmentViewModel provideInstance(Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    return new SearchFragmentViewModel(repoProvider.get(), partnerRepositoryProvider.get(), notificationRepositoryProvider.get(), orderHVARRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor that performs no lookups.
   */
  public static SearchFragmentViewModel_Factory create(Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    return new SearchFragmentViewModel_Factory(repoProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  /**
   * Skips the providers and forwards the given repositories unchanged.
   */
  public static SearchFragmentViewModel newSearchFragmentViewModel(ProductsRepository repo,
      AuthRepository partnerRepository, NotificationRepository notificationRepository,
      OrderHVARRepository orderHVARRepository) {
    return new SearchFragmentViewModel(repo, partnerRepository, notificationRepository, orderHVARRepository);
  }
}
