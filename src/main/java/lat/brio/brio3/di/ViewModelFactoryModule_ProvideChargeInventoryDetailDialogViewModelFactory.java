/*
 * Gives Dagger a HistoricalInventoryDetailDialogViewModel.Factory obtained from
 * ViewModelFactoryModule.provideChargeInventoryDetailDialogViewModel. The module is the only
 * state; get() goes through provideInstance to the proxy, which calls that method and null-checks
 * the result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryDetailDialogViewModel;

/**
 * The type argument, HistoricalInventoryDetailDialogViewModel.Factory, is the type this factory
 * produces; the Charge wording appears only in the class and method names.
 */
public final class ViewModelFactoryModule_ProvideChargeInventoryDetailDialogViewModelFactory implements Factory<HistoricalInventoryDetailDialogViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideChargeInventoryDetailDialogViewModelFactory(
      ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public HistoricalInventoryDetailDialogViewModel.Factory get() {
    return provideInstance(module);
  }

  public static HistoricalInventoryDetailDialogViewModel.Factory provideInstance(
      ViewModelFactoryModule module) {
    return proxyProvideChargeInventoryDetailDialogViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideChargeInventoryDetailDialogViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideChargeInventoryDetailDialogViewModelFactory(module);
  }

  public static HistoricalInventoryDetailDialogViewModel.Factory proxyProvideChargeInventoryDetailDialogViewModel(
      ViewModelFactoryModule instance) {
    // A null from the module method makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideChargeInventoryDetailDialogViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
