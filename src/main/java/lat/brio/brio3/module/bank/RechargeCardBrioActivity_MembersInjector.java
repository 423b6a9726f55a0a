/*
 * Fills two fields of an existing RechargeCardBrioActivity: favoriteServicesViewModelFactory with
 * a FavoriteServicesViewModel.Factory, and rechargeCardBrioViewModel with a
 * RechargeCardBrioViewModel.Factory. Both come from providers stored by the constructor or by
 * create, which only calls the constructor. injectMembers queries the favorites provider and then
 * the recharge provider, passing each value to a static setter that assigns the field directly.
 * The setters can also be called alone.
 */
package lat.brio.brio3.module.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.bank.viewmodel.RechargeCardBrioViewModel;
import lat.brio.brio3.module.service.FavoriteServicesViewModel;

public final class RechargeCardBrioActivity_MembersInjector implements MembersInjector<RechargeCardBrioActivity> {
  private final Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider;

  /**
   * Yields a RechargeCardBrioViewModel.Factory, which is stored in the activity's
   * rechargeCardBrioViewModel field.
   */
  private final Provider<RechargeCardBrioViewModel.Factory> rechargeCardBrioViewModelProvider;

  public RechargeCardBrioActivity_MembersInjector(
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<RechargeCardBrioViewModel.Factory> rechargeCardBrioViewModelProvider) {
    this.favoriteServicesViewModelFactoryProvider = favoriteServicesViewModelFactoryProvider;
    this.rechargeCardBrioViewModelProvider = rechargeCardBrioViewModelProvider;
  }

  public static MembersInjector<RechargeCardBrioActivity> create(
      Provider<FavoriteServicesViewModel.Factory> favoriteServicesViewModelFactoryProvider,
      Provider<RechargeCardBrioViewModel.Factory> rechargeCardBrioViewModelProvider) {
    return new RechargeCardBrioActivity_MembersInjector(favoriteServicesViewModelFactoryProvider, rechargeCardBrioViewModelProvider);
  }

  @Override
  public void injectMembers(RechargeCardBrioActivity instance) {
    // The order only matters on failure: an exception from the favorites provider leaves both
    // fields untouched.
    injectFavoriteServicesViewModelFactory(instance, favoriteServicesViewModelFactoryProvider.get());
    injectRechargeCardBrioViewModel(instance, rechargeCardBrioViewModelProvider.get());
  }

  public static void injectFavoriteServicesViewModelFactory(RechargeCardBrioActivity instance,
      FavoriteServicesViewModel.Factory favoriteServicesViewModelFactory) {
    instance.favoriteServicesViewModelFactory = favoriteServicesViewModelFactory;
  }

  public static void injectRechargeCardBrioViewModel(RechargeCardBrioActivity instance,
      RechargeCardBrioViewModel.Factory rechargeCardBrioViewModel) {
    instance.rechargeCardBrioViewModel = rechargeCardBrioViewModel;
  }
}
