/*
 * Supplies CashDrawerPopupViewModel.Factory to Dagger from ViewModelFactoryModule. Control runs
 * from get() through provideInstance to the proxy method, which alone calls the module; nothing is
 * cached, so the module method runs once per get().
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.widget.poppup.CashDrawerPopupViewModel;

public final class ViewModelFactoryModule_ProvideCashDrawerPopupViewModelFactoryFactory implements Factory<CashDrawerPopupViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideCashDrawerPopupViewModelFactoryFactory(
      ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public CashDrawerPopupViewModel.Factory get() {
    return provideInstance(module);
  }

  public static CashDrawerPopupViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideCashDrawerPopupViewModelFactory(module);
  }

  /**
   * Same result as the constructor; each call creates a separate factory around the given module.
   */
  public static ViewModelFactoryModule_ProvideCashDrawerPopupViewModelFactoryFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideCashDrawerPopupViewModelFactoryFactory(module);
  }

  /**
   * A null module result triggers NullPointerException from checkNotNull.
   */
  public static CashDrawerPopupViewModel.Factory proxyProvideCashDrawerPopupViewModelFactory(
      ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCashDrawerPopupViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
