/*
 * Dagger factory for the nested GenericPopupMenuViewModel.Factory type, not the view model. It
 * stores a StoreRepository provider; get hands it to provideInstance, which resolves it and builds
 * a new nested Factory holding that repository. create and newFactory make the same result from a
 * provider or from a repository in hand.
 */
package lat.brio.brio3.widget.poppup;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.StoreRepository;

public final class GenericPopupMenuViewModel_Factory_Factory implements Factory<GenericPopupMenuViewModel.Factory> {
  private final Provider<StoreRepository> storeRepositoryProvider;

  public GenericPopupMenuViewModel_Factory_Factory(
      Provider<StoreRepository> storeRepositoryProvider) {
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public GenericPopupMenuViewModel.Factory get() {
    return provideInstance(storeRepositoryProvider);
  }

  public static GenericPopupMenuViewModel.Factory provideInstance(
      Provider<StoreRepository> storeRepositoryProvider) {
    // Each call resolves the provider once and returns a separate Factory.
    return new GenericPopupMenuViewModel.Factory(storeRepositoryProvider.get());
  }

  public static GenericPopupMenuViewModel_Factory_Factory create(
      Provider<StoreRepository> storeRepositoryProvider) {
    return new GenericPopupMenuViewModel_Factory_Factory(storeRepositoryProvider);
  }

  public static GenericPopupMenuViewModel.Factory newFactory(StoreRepository storeRepository) {
    return new GenericPopupMenuViewModel.Factory(storeRepository);
  }
}
