/*
 * Builds SearchFragmentViewModel.Factory objects, the nested Factory type of the search view
 * model, from the same four repository providers and in the same order as the search view model's
 * own factory. The providers are captured once. Each get() resolves every provider through
 * provideInstance and passes the four repositories to the nested Factory's constructor. newFactory
 * accepts repositories directly for callers outside the provider graph.
 */
package lat.brio.brio3.module.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class SearchFragmentViewModel_Factory_Factory implements Factory<SearchFragmentViewModel.Factory> {
  private final Provider<ProductsRepository> repoProvider;

  /**
   * Provider typed AuthRepository whose value becomes the nested Factory's second constructor
   * argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  public SearchFragmentViewModel_Factory_Factory(Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
  }

  /**
   * No caching happens here, so each call returns a separate SearchFragmentViewModel.Factory built
   * from fresh provider lookups.
   */
  @Override
  public SearchFragmentViewModel.Factory get() {
    return provideInstance(repoProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  /**
   * Four provider lookups per call, in parameter order. A failing lookup propagates and leaves no
   * Factory built.
   */
  public static SearchFragmentViewModel.Factory provideInstance(
      Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    return new SearchFragmentViewModel.Factory(repoProvider.get(), partnerRepositoryProvider.get(), notificationRepositoryProvider.get(), orderHVARRepositoryProvider.get());
  }

  /**
   * Wraps the providers without resolving them, so repository retrieval waits until get().
   */
  public static SearchFragmentViewModel_Factory_Factory create(
      Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    return new SearchFragmentViewModel_Factory_Factory(repoProvider, partnerRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider);
  }

  /**
   * Passes the given repositories straight through, in provideInstance's order, without any
   * provider.
   */
  public static SearchFragmentViewModel.Factory newFactory(ProductsRepository repo,
      AuthRepository partnerRepository, NotificationRepository notificationRepository,
      OrderHVARRepository orderHVARRepository) {
    return new SearchFragmentViewModel.Factory(repo, partnerRepository, notificationRepository, orderHVARRepository);
  }
}
