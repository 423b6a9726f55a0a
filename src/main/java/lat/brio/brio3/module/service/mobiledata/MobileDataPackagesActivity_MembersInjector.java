/*
 * Fills two factory fields of a MobileDataPackagesActivity after the activity exists: one for
 * MobileDataPackagesViewModel and one for FavoriteServicesViewModel. Both providers are stored
 * when create or the constructor runs, and each is queried once per activity, inside injectMembers
 * only. The static inject helpers do the actual field writes, so code holding ready factories can
 * call them without any provider.
 */
package lat.brio.brio3.module.service.mobiledata;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.FavoriteServicesViewModel;

public final class MobileDataPackagesActivity_MembersInjector implements MembersInjector<MobileDataPackagesActivity> {
  private final Provider<MobileDataPackagesViewModel.Factory> mobileDataViewModelFactoryProvider;

  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  public MobileDataPackagesActivity_MembersInjector(
      Provider<MobileDataPackagesViewModel.Factory> mobileDataViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    this.mobileDataViewModelFactoryProvider = mobileDataViewModelFactoryProvider;
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
  }

  public static MembersInjector<MobileDataPackagesActivity> create(
      Provider<MobileDataPackagesViewModel.Factory> mobileDataViewModelFactoryProvider,
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider) {
    return new MobileDataPackagesActivity_MembersInjector(mobileDataViewModelFactoryProvider, favoriteServicesViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MobileDataPackagesActivity instance) {
    // The mobile data factory is fetched and set before the favorites one. The two assignments are
    // independent, so if the second provider throws, the first field has already been filled.
    injectMobileDataViewModelFactory(instance, mobileDataViewModelFactoryProvider.get());
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
  }

  public static void injectMobileDataViewModelFactory(MobileDataPackagesActivity instance,
      MobileDataPackagesViewModel.Factory mobileDataViewModelFactory) {
    // Direct field assignment, so the activity's field must be reachable from this package and is
    // not checked for null.
    instance.mobileDataViewModelFactory = mobileDataViewModelFactory;
  }

  public static void injectFavoriteServicesViewModelFactory(MobileDataPackagesActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }
}
