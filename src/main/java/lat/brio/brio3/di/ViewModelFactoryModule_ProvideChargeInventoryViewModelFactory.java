/*
 * Supplies HistoricalInventoryViewModel.Factory to Dagger through
 * ViewModelFactoryModule.provideChargeInventoryViewModel, with get() and provideInstance both
 * delegating to the proxy method that makes the module call.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryViewModel;

public final class ViewModelFactoryModule_ProvideChargeInventoryViewModelFactory implements Factory<HistoricalInventoryViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideChargeInventoryViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  /**
   * Nothing is stored between calls; each get() runs the module method again.
   */
  @Override
  public HistoricalInventoryViewModel.Factory get() {
    return provideInstance(module);
  }

  public static HistoricalInventoryViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideChargeInventoryViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideChargeInventoryViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideChargeInventoryViewModelFactory(module);
  }

  /**
   * Passes the module's value through unchanged after checkNotNull, which throws
   * NullPointerException with the message on a null return.
   */
  public static HistoricalInventoryViewModel.Factory proxyProvideChargeInventoryViewModel(
      ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideChargeInventoryViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
