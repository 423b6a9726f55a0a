/*
 * Fills the cashFlowViewModelFactory field of a CashFlowFragment that already exists with a
 * CashFlowViewModel.Factory from a provider. injectMembers pulls one value per call and passes it
 * to the static setter, which callers can also use on their own with a Factory they already hold.
 */
package lat.brio.brio3.module.cashflow;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel;

public final class CashFlowFragment_MembersInjector implements MembersInjector<CashFlowFragment> {
  private final Provider<CashFlowViewModel.Factory> cashFlowViewModelFactoryProvider;

  public CashFlowFragment_MembersInjector(
      Provider<CashFlowViewModel.Factory> cashFlowViewModelFactoryProvider) {
    this.cashFlowViewModelFactoryProvider = cashFlowViewModelFactoryProvider;
  }

  public static MembersInjector<CashFlowFragment> create(
      Provider<CashFlowViewModel.Factory> cashFlowViewModelFactoryProvider) {
    return new CashFlowFragment_MembersInjector(cashFlowViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CashFlowFragment instance) {
    injectCashFlowViewModelFactory(instance, cashFlowViewModelFactoryProvider.get());
  }

  public static void injectCashFlowViewModelFactory(CashFlowFragment instance,
      CashFlowViewModel.Factory cashFlowViewModelFactory) {
    // Writes the field directly, so it must be reachable from this package, and the fragment must
    // be injected before anything reads it.
    instance.cashFlowViewModelFactory = cashFlowViewModelFactory;
  }
}
