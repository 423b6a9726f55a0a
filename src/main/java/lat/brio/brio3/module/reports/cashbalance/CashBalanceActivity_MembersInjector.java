/*
 * Injects a CashBalanceViewModel.Factory into the cashBalanceViewModel field of a
 * CashBalanceActivity. injectMembers resolves the provider each time it runs and passes the value
 * to the static setter. The setter assigns the field directly, so that field must be visible
 * within this package.
 */
package lat.brio.brio3.module.reports.cashbalance;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.reports.cashbalance.viewmodel.CashBalanceViewModel;

public final class CashBalanceActivity_MembersInjector implements MembersInjector<CashBalanceActivity> {
  private final Provider<CashBalanceViewModel.Factory> cashBalanceViewModelProvider;

  public CashBalanceActivity_MembersInjector(
      Provider<CashBalanceViewModel.Factory> cashBalanceViewModelProvider) {
    this.cashBalanceViewModelProvider = cashBalanceViewModelProvider;
  }

  public static MembersInjector<CashBalanceActivity> create(
      Provider<CashBalanceViewModel.Factory> cashBalanceViewModelProvider) {
    return new CashBalanceActivity_MembersInjector(cashBalanceViewModelProvider);
  }

  @Override
  public void injectMembers(CashBalanceActivity instance) {
    injectCashBalanceViewModel(instance, cashBalanceViewModelProvider.get());
  }

  public static void injectCashBalanceViewModel(CashBalanceActivity instance,
      CashBalanceViewModel.Factory cashBalanceViewModel) {
    // Going by its type, the field holds the Factory, not a view model. A second call overwrites
    // the first value.
    instance.cashBalanceViewModel = cashBalanceViewModel;
  }
}
