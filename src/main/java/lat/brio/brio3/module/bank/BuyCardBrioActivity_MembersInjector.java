/*
 * Fills two fields of an existing BuyCardBrioActivity: favoriteServicesViewModelFactory with a
 * FavoriteServicesViewModel.Factory, and buyCardBrioViewModel with a BuyCardBrioViewModel.Factory.
 * Each comes from its own provider stored at construction. injectMembers queries the favorites
 * provider first and the card provider second, passing each value to a static setter that writes
 * the field directly. Either setter can be used alone.
 */
package lat.brio.brio3.module.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.bank.viewmodel.BuyCardBrioViewModel;
import lat.brio.brio3.module.service.FavoriteServicesViewModel;

public final class BuyCardBrioActivity_MembersInjector implements MembersInjector<BuyCardBrioActivity> {
  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  /**
   * Its value is a BuyCardBrioViewModel.Factory and is stored in the activity's
   * buyCardBrioViewModel field.
   */
  private final Provider<BuyCardBrioViewModel.Factory> buyCardBrioViewModelProvider;

  public BuyCardBrioActivity_MembersInjector(
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<BuyCardBrioViewModel.Factory> buyCardBrioViewModelProvider) {
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
    this.buyCardBrioViewModelProvider = buyCardBrioViewModelProvider;
  }

  public static MembersInjector<BuyCardBrioActivity> create(
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<BuyCardBrioViewModel.Factory> buyCardBrioViewModelProvider) {
    return new BuyCardBrioActivity_MembersInjector(favoriteServicesViewModelFactoryProvider, buyCardBrioViewModelProvider);
  }

  @Override
  public void injectMembers(BuyCardBrioActivity instance) {
    // If the first provider throws, neither field is set, because the second lookup never runs.
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
    injectBuyCardBrioViewModel(instance, buyCardBrioViewModelProvider.get());
  }

  public static void injectFavoriteServicesViewModelFactory(BuyCardBrioActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }

  public static void injectBuyCardBrioViewModel(BuyCardBrioActivity instance,
      BuyCardBrioViewModel.Factory buyCardBrioViewModel) {
    instance.buyCardBrioViewModel = buyCardBrioViewModel;
  }
}
