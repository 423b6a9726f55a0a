/*
 * Builds LikeViewModel.Factory objects from a MultimediaRepository provider stored under the name
 * multimediaRemoteDataProvider. get delegates to the static provideInstance, which fetches the
 * repository once per call and passes it to a new Factory. create mirrors the constructor, and
 * newFactory accepts a repository directly.
 */
package lat.brio.brio3.module.homepage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.MultimediaRepository;

public final class LikeViewModel_Factory_Factory implements Factory<LikeViewModel.Factory> {
  private final Provider<MultimediaRepository> multimediaRemoteDataProvider;

  public LikeViewModel_Factory_Factory(
      Provider<MultimediaRepository> multimediaRemoteDataProvider) {
    this.multimediaRemoteDataProvider = multimediaRemoteDataProvider;
  }

  @Override
  public LikeViewModel.Factory get() {
    return provideInstance(multimediaRemoteDataProvider);
  }

  public static LikeViewModel.Factory provideInstance(
      Provider<MultimediaRepository> multimediaRemoteDataProvider) {
    // The repository is fixed when the Factory is built, and later values from the provider do not
    // reach an existing Factory.
    return new LikeViewModel.Factory(multimediaRemoteDataProvider.get());
  }

  public static LikeViewModel_Factory_Factory create(
      Provider<MultimediaRepository> multimediaRemoteDataProvider) {
    return new LikeViewModel_Factory_Factory(multimediaRemoteDataProvider);
  }

  public static LikeViewModel.Factory newFactory(MultimediaRepository multimediaRemoteData) {
    return new LikeViewModel.Factory(multimediaRemoteData);
  }
}
