/*
 * Builds VideoHomepageViewModel instances for Dagger from five repository providers:
 * FondeoRepository, ProductsRepository, AuthRepository, MultimediaRepository and
 * NotificationRepository, in the view model's constructor order. The constructor and create only
 * keep the providers. get passes them to the static provideInstance, which fetches each repository
 * once per call and constructs a new view model. newVideoHomepageViewModel does the same
 * construction from repositories the caller already holds.
 */
package lat.brio.brio3.module.homepage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.FondeoRepository;
import lat.brio.brio3.data.repository.MultimediaRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class VideoHomepageViewModel_Factory implements Factory<VideoHomepageViewModel> {
  private final Provider<FondeoRepository> repositoryProvider;

  /**
   * Supplies the ProductsRepository, the second constructor argument, under the short name
   * repoProvider.
   */
  private final Provider<ProductsRepository> repoProvider;

  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<MultimediaRepository> multimediaRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Keeps the providers unused until get; a null provider is not rejected here and would fail only
   * when get calls it.
   */
  public VideoHomepageViewModel_Factory(Provider<FondeoRepository> repositoryProvider,
      Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.repoProvider = repoProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.multimediaRepositoryProvider = multimediaRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public VideoHomepageViewModel get() {
    // Forwards the stored providers, so instance and static construction share one code path.
    return provideInstance(repositoryProvider, repoProvider, partnerRepositoryProvider, multimediaRepositoryProvider, notificationRepositoryProvider);
  }

  public static VideoHomepageViewModel provideInstance(
      Provider<FondeoRepository> repositoryProvider, Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Fetches all five repositories left to right; if, for example, the third provider
    // (AuthRepository) throws, the first two have been called and no view model exists. A new view
    // model is built on every call, and because the five types differ, an order that no longer
    // matches the constructor fails to compile.
    return new VideoHomepageViewModel(repositoryProvider.get(), repoProvider.get(), partnerRepositoryProvider.get(), multimediaRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static VideoHomepageViewModel_Factory create(
      Provider<FondeoRepository> repositoryProvider, Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new VideoHomepageViewModel_Factory(repositoryProvider, repoProvider, partnerRepositoryProvider, multimediaRepositoryProvider, notificationRepositoryProvider);
  }

  public static VideoHomepageViewModel newVideoHomepageViewModel(FondeoRepository repository,
      ProductsRepository repo, AuthRepository partnerRepository,
      MultimediaRepository multimediaRepository, NotificationRepository notificationRepository) {
    // No providers are involved here: the five repositories pass unchanged to the constructor in
    // the order provideInstance uses.
    return new VideoHomepageViewModel(repository, repo, partnerRepository, multimediaRepository, notificationRepository);
  }
}
