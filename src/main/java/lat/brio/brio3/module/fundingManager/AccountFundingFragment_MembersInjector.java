package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.AccountFundingViewModel;

/**
 * Fills the cashFlowViewModelFactory field of an AccountFundingFragment. The field is assigned
 * directly, so it cannot be private, and it stays null until injectMembers runs.
 */
public final class AccountFundingFragment_MembersInjector implements MembersInjector<AccountFundingFragment> {
  private final Provider<AccountFundingViewModel.Factory> cashFlowViewModelFactoryProvider;

  public AccountFundingFragment_MembersInjector(
      Provider<AccountFundingViewModel.Factory> cashFlowViewModelFactoryProvider) {
    this.cashFlowViewModelFactoryProvider = cashFlowViewModelFactoryProvider;
  }

  public static MembersInjector<AccountFundingFragment> create(
      Provider<AccountFundingViewModel.Factory> cashFlowViewModelFactoryProvider) {
    return new AccountFundingFragment_MembersInjector(cashFlowViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountFundingFragment instance) {
    // The provider is read on every call, so injecting twice may assign a different factory.
    injectCashFlowViewModelFactory(instance, cashFlowViewModelFactoryProvider.get());
  }

  public static void injectCashFlowViewModelFactory(
      AccountFundingFragment instance,
      AccountFundingViewModel.Factory cashFlowViewModelFactory) {
    instance.cashFlowViewModelFactory = cashFlowViewModelFactory;
  }
}
