/*
 * Provides CashFlowViewModel.Factory to Dagger by delegating to ViewModelFactoryModule; get(),
 * provideInstance and the proxy form a straight chain with no branching.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel;

public final class ViewModelFactoryModule_ProvideCashFlowViewModelFactory implements Factory<CashFlowViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideCashFlowViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  /**
   * Re-enters the module each time, so whether repeated calls share one factory depends on
   * provideCashFlowViewModel.
   */
  @Override
  public CashFlowViewModel.Factory get() {
    return provideInstance(module);
  }

  public static CashFlowViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideCashFlowViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideCashFlowViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideCashFlowViewModelFactory(module);
  }

  /**
   * Null from the module makes checkNotNull throw NullPointerException with this message.
   */
  public static CashFlowViewModel.Factory proxyProvideCashFlowViewModel(ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCashFlowViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
