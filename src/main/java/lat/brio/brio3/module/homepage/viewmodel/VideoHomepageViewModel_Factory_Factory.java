/*
 * Builds VideoHomepageViewModel.Factory objects from five repository providers, in the order the
 * nested Factory's constructor takes them. The constructor and create only store the providers.
 * get calls the static provideInstance, which fetches each repository once and passes all five to
 * a new Factory, so each Factory keeps the repositories it received at that moment. newFactory
 * accepts already-resolved repositories instead.
 */
package lat.brio.brio3.module.homepage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.FondeoRepository;
import lat.brio.brio3.data.repository.MultimediaRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class VideoHomepageViewModel_Factory_Factory implements Factory<VideoHomepageViewModel.Factory> {
  private final Provider<FondeoRepository> fondeoRepositoryProvider;

  private final Provider<ProductsRepository> repoProvider;

  private final Provider<AuthRepository> partnerRepositoryProvider;

  /**
   * Provides the MultimediaRepository for the fourth argument, held under the name
   * multimediaRemoteDataProvider.
   */
  private final Provider<MultimediaRepository> multimediaRemoteDataProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Stores the providers without invoking them, so creating this object reaches no repository, and
   * a null provider fails only later, in get.
   */
  public VideoHomepageViewModel_Factory_Factory(
      Provider<FondeoRepository> fondeoRepositoryProvider,
      Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.fondeoRepositoryProvider = fondeoRepositoryProvider;
    this.repoProvider = repoProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.multimediaRemoteDataProvider = multimediaRemoteDataProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public VideoHomepageViewModel.Factory get() {
    // Sends the stored providers to the static provideInstance, keeping one construction path.
    return provideInstance(fondeoRepositoryProvider, repoProvider, partnerRepositoryProvider, multimediaRemoteDataProvider, notificationRepositoryProvider);
  }

  public static VideoHomepageViewModel.Factory provideInstance(
      Provider<FondeoRepository> fondeoRepositoryProvider, Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Each call yields a fresh Factory. The five get calls run left to right, so a failure in, for
    // example, the fourth (MultimediaRepository) leaves the first three already called and returns
    // no Factory. All five types differ, so a reordering that no longer matches the constructor
    // fails to compile.
    return new VideoHomepageViewModel.Factory(fondeoRepositoryProvider.get(), repoProvider.get(), partnerRepositoryProvider.get(), multimediaRemoteDataProvider.get(), notificationRepositoryProvider.get());
  }

  public static VideoHomepageViewModel_Factory_Factory create(
      Provider<FondeoRepository> fondeoRepositoryProvider,
      Provider<ProductsRepository> repoProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new VideoHomepageViewModel_Factory_Factory(fondeoRepositoryProvider, repoProvider, partnerRepositoryProvider, multimediaRemoteDataProvider, notificationRepositoryProvider);
  }

  public static VideoHomepageViewModel.Factory newFactory(FondeoRepository fondeoRepository,
      ProductsRepository repo, AuthRepository partnerRepository,
      MultimediaRepository multimediaRemoteData, NotificationRepository notificationRepository) {
    // Builds the Factory from repositories the caller supplies, in the same order as
    // provideInstance, so it matches a get whose providers return these objects.
    return new VideoHomepageViewModel.Factory(fondeoRepository, repo, partnerRepository, multimediaRemoteData, notificationRepository);
  }
}
