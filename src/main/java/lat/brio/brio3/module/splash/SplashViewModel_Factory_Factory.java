/*
 * Builds SplashViewModel.Factory objects for Dagger, each wrapping one StoreRepository. get() and
 * provideInstance fetch the repository from the provider when called, while newFactory takes a
 * repository already in hand; all three paths construct a new Factory.
 */
package lat.brio.brio3.module.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.StoreRepository;

public final class SplashViewModel_Factory_Factory implements Factory<SplashViewModel.Factory> {
  private final Provider<StoreRepository> storeRepositoryProvider;

  public SplashViewModel_Factory_Factory(Provider<StoreRepository> storeRepositoryProvider) {
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public SplashViewModel.Factory get() {
    // Routes through the static method so provider-based construction lives in one place.
    return provideInstance(storeRepositoryProvider);
  }

  public static SplashViewModel.Factory provideInstance(Provider<StoreRepository> storeRepositoryProvider) {
    // The repository is fetched here rather than in the constructor, so it is only resolved when a
    // factory is requested.
    return new SplashViewModel.Factory(storeRepositoryProvider.get());
  }

  public static SplashViewModel_Factory_Factory create(
      Provider<StoreRepository> storeRepositoryProvider) {
    return new SplashViewModel_Factory_Factory(storeRepositoryProvider);
  }

  public static SplashViewModel.Factory newFactory(StoreRepository storeRepository) {
    return new SplashViewModel.Factory(storeRepository);
  }
}
