/*
 * Provides OrderConfirmHVARDialog with a ConfirmHVARViewModel.Factory through its
 * confirmViewModelFactory field. The provider passed to create is resolved each time injectMembers
 * runs, and the static setter then stores the factory.
 */
package lat.brio.brio3.module.hvar.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.confirm.ConfirmHVARViewModel;

public final class OrderConfirmHVARDialog_MembersInjector implements MembersInjector<OrderConfirmHVARDialog> {
  /**
   * Has the same provider type as the confirm activity and fragment injectors, so these screens
   * depend on one factory kind.
   */
  private final Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider;

  public OrderConfirmHVARDialog_MembersInjector(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    this.confirmViewModelFactoryProvider = confirmViewModelFactoryProvider;
  }

  public static MembersInjector<OrderConfirmHVARDialog> create(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    return new OrderConfirmHVARDialog_MembersInjector(confirmViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OrderConfirmHVARDialog instance) {
    injectConfirmViewModelFactory(instance, confirmViewModelFactoryProvider.get());
  }

  /**
   * A plain field write with no return value; the dialog is changed in place.
   */
  public static void injectConfirmViewModelFactory(OrderConfirmHVARDialog instance,
      ConfirmHVARViewModel.Factory confirmViewModelFactory) {
    instance.confirmViewModelFactory = confirmViewModelFactory;
  }
}
