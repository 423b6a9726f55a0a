/*
 * Builds LikeViewModel instances from a single MultimediaRepository provider. get forwards the
 * stored provider to the static provideInstance, which fetches one repository and constructs a new
 * view model on every call, while newLikeViewModel takes a repository the caller already has.
 */
package lat.brio.brio3.module.homepage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.MultimediaRepository;

public final class LikeViewModel_Factory implements Factory<LikeViewModel> {
  private final Provider<MultimediaRepository> multimediaRepositoryProvider;

  public LikeViewModel_Factory(Provider<MultimediaRepository> multimediaRepositoryProvider) {
    this.multimediaRepositoryProvider = multimediaRepositoryProvider;
  }

  @Override
  public LikeViewModel get() {
    return provideInstance(multimediaRepositoryProvider);
  }

  public static LikeViewModel provideInstance(
      Provider<MultimediaRepository> multimediaRepositoryProvider) {
    // If the provider throws, no view model is built and the exception reaches the caller of get.
    return new LikeViewModel(multimediaRepositoryProvider.get());
  }

  public static LikeViewModel_Factory create(
      Provider<MultimediaRepository> multimediaRepositoryProvider) {
    return new LikeViewModel_Factory(multimediaRepositoryProvider);
  }

  public static LikeViewModel newLikeViewModel(MultimediaRepository multimediaRepository) {
    return new LikeViewModel(multimediaRepository);
  }
}
