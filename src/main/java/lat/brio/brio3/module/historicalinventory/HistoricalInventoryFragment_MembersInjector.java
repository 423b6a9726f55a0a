package lat.brio.brio3.module.historicalinventory;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryViewModel;

/**
 * Sets the one injected field on a HistoricalInventoryFragment. The field stays unset until
 * injectMembers runs.
 */
public final class HistoricalInventoryFragment_MembersInjector implements MembersInjector<HistoricalInventoryFragment> {
  private final Provider<HistoricalInventoryViewModel.Factory> cashFlowViewModelFactoryProvider;

  public HistoricalInventoryFragment_MembersInjector(
      Provider<HistoricalInventoryViewModel.Factory> cashFlowViewModelFactoryProvider) {
    this.cashFlowViewModelFactoryProvider = cashFlowViewModelFactoryProvider;
  }

  public static MembersInjector<HistoricalInventoryFragment> create(
      Provider<HistoricalInventoryViewModel.Factory> cashFlowViewModelFactoryProvider) {
    return new HistoricalInventoryFragment_MembersInjector(cashFlowViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HistoricalInventoryFragment instance) {
    injectCashFlowViewModelFactory(instance, cashFlowViewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so it cannot be private. It must keep the name
   * cashFlowViewModelFactory, or this line has to change.
   */
  public static void injectCashFlowViewModelFactory(HistoricalInventoryFragment instance,
      HistoricalInventoryViewModel.Factory cashFlowViewModelFactory) {
    instance.cashFlowViewModelFactory = cashFlowViewModelFactory;
  }
}
