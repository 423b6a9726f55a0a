/*
 * Dagger factory that creates a GenericPopupMenuViewModel from one StoreRepository. get resolves
 * the stored provider and calls the constructor, giving a fresh view model on every call. create
 * wraps a provider into a factory, and newGenericPopupMenuViewModel builds directly from a
 * repository already in hand.
 */
package lat.brio.brio3.widget.poppup;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.StoreRepository;

public final class GenericPopupMenuViewModel_Factory implements Factory<GenericPopupMenuViewModel> {
  private final Provider<StoreRepository> storeRepositoryProvider;

  public GenericPopupMenuViewModel_Factory(Provider<StoreRepository> storeRepositoryProvider) {
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public GenericPopupMenuViewModel get() {
    return provideInstance(storeRepositoryProvider);
  }

  public static GenericPopupMenuViewModel provideInstance(
      Provider<StoreRepository> storeRepositoryProvider) {
    // The provider is asked again on each call.
    return new GenericPopupMenuViewModel(storeRepositoryProvider.get());
  }

  public static GenericPopupMenuViewModel_Factory create(
      Provider<StoreRepository> storeRepositoryProvider) {
    return new GenericPopupMenuViewModel_Factory(storeRepositoryProvider);
  }

  public static GenericPopupMenuViewModel newGenericPopupMenuViewModel(
      StoreRepository storeRepository) {
    return new GenericPopupMenuViewModel(storeRepository);
  }
}
