/*
 * Supplies VideoTutorialesViewModel.Factory objects to Dagger from two injected providers, one for
 * a MultimediaRepository and one for an AuthRepository. Dagger keeps an instance built by create
 * and calls get, which goes through provideInstance. newFactory builds the same object from
 * repositories already in hand and skips the providers.
 */
package lat.brio.brio3.module.videotutoriales.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.MultimediaRepository;

public final class VideoTutorialesViewModel_Factory_Factory implements Factory<VideoTutorialesViewModel.Factory> {
  private final Provider<MultimediaRepository> multimediaRemoteDataProvider;

  private final Provider<AuthRepository> partnerRepositoryProvider;

  public VideoTutorialesViewModel_Factory_Factory(
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    this.multimediaRemoteDataProvider = multimediaRemoteDataProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
  }

  @Override
  public VideoTutorialesViewModel.Factory get() {
    // Each call builds a new Factory and asks both providers again, so whether the repositories
    // are shared depends on each provider's own scope.
    return provideInstance(multimediaRemoteDataProvider, partnerRepositoryProvider);
  }

  public static VideoTutorialesViewModel.Factory provideInstance(
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    // The argument order must match the Factory constructor: the multimedia repository first, then
    // the auth repository.
    return new VideoTutorialesViewModel.Factory(
        multimediaRemoteDataProvider.get(), partnerRepositoryProvider.get());
  }

  public static VideoTutorialesViewModel_Factory_Factory create(
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    return new VideoTutorialesViewModel_Factory_Factory(
        multimediaRemoteDataProvider, partnerRepositoryProvider);
  }

  public static VideoTutorialesViewModel.Factory newFactory(
      MultimediaRepository multimediaRemoteData, AuthRepository partnerRepository) {
    return new VideoTutorialesViewModel.Factory(multimediaRemoteData, partnerRepository);
  }
}
