/*
 * Dagger members injector that fills a CashDrawerPopup's viewModelFactory field with one
 * CashDrawerPopupViewModel.Factory pulled from the stored provider.
 */
package lat.brio.brio3.widget.poppup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashDrawerPopup_MembersInjector implements MembersInjector<CashDrawerPopup> {
  private final Provider<CashDrawerPopupViewModel.Factory> viewModelFactoryProvider;

  public CashDrawerPopup_MembersInjector(
      Provider<CashDrawerPopupViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CashDrawerPopup> create(
      Provider<CashDrawerPopupViewModel.Factory> viewModelFactoryProvider) {
    return new CashDrawerPopup_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CashDrawerPopup instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(CashDrawerPopup instance,
      CashDrawerPopupViewModel.Factory viewModelFactory) {
    // The field is written directly, so it must be visible within this package. It holds the
    // factory only after injectMembers or this method has run.
    instance.viewModelFactory = viewModelFactory;
  }
}
