package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.FundingManagerViewModel;

/**
 * The field cashFlowViewModelFactory receives a FundingManagerViewModel.Factory here and stays
 * null until injectMembers runs.
 */
public final class FundingHistoryFragment_MembersInjector implements MembersInjector<FundingHistoryFragment> {
  private final Provider<FundingManagerViewModel.Factory> cashFlowViewModelFactoryProvider;

  public FundingHistoryFragment_MembersInjector(
      Provider<FundingManagerViewModel.Factory> cashFlowViewModelFactoryProvider) {
    this.cashFlowViewModelFactoryProvider = cashFlowViewModelFactoryProvider;
  }

  public static MembersInjector<FundingHistoryFragment> create(
      Provider<FundingManagerViewModel.Factory> cashFlowViewModelFactoryProvider) {
    return new FundingHistoryFragment_MembersInjector(cashFlowViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FundingHistoryFragment instance) {
    injectCashFlowViewModelFactory(instance, cashFlowViewModelFactoryProvider.get());
  }

  /**
   * This is static, so the field can be set without a provider. There is no null check, so a null
   * argument is stored as given.
   */
  public static void injectCashFlowViewModelFactory(FundingHistoryFragment instance,
      FundingManagerViewModel.Factory cashFlowViewModelFactory) {
    instance.cashFlowViewModelFactory = cashFlowViewModelFactory;
  }
}
