package lat.brio.brio3.module.hvar.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel;

/**
 * Injects the view-model factory into HVARHistoricalFragment. Each injectMembers call asks the
 * provider again, so whether fragments share one factory is decided by the provider.
 */
public final class HVARHistoricalFragment_MembersInjector implements MembersInjector<HVARHistoricalFragment> {
  private final Provider<HVARHistoricalViewModel.Factory> cashFlowViewModelFactoryProvider;

  public HVARHistoricalFragment_MembersInjector(
      Provider<HVARHistoricalViewModel.Factory> cashFlowViewModelFactoryProvider) {
    this.cashFlowViewModelFactoryProvider = cashFlowViewModelFactoryProvider;
  }

  public static MembersInjector<HVARHistoricalFragment> create(
      Provider<HVARHistoricalViewModel.Factory> cashFlowViewModelFactoryProvider) {
    return new HVARHistoricalFragment_MembersInjector(cashFlowViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HVARHistoricalFragment instance) {
    injectCashFlowViewModelFactory(instance, cashFlowViewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so cashFlowViewModelFactory must stay visible to this package.
   */
  public static void injectCashFlowViewModelFactory(
      HVARHistoricalFragment instance, HVARHistoricalViewModel.Factory cashFlowViewModelFactory) {
    instance.cashFlowViewModelFactory = cashFlowViewModelFactory;
  }
}
