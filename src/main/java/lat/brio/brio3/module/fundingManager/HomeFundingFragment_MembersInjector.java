/*
 * Fills a HomeFundingFragment's fundingViewModel field with a FundingMenuViewModel.Factory, the
 * same type FundingMenuFragment receives. The constructor or create stores the provider.
 * injectMembers reads it once per call and hands the value to injectFundingViewModel, which
 * assigns it directly.
 */
package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.FundingMenuViewModel;

public final class HomeFundingFragment_MembersInjector implements MembersInjector<HomeFundingFragment> {
  private final Provider<FundingMenuViewModel.Factory> fundingViewModelProvider;

  public HomeFundingFragment_MembersInjector(
      Provider<FundingMenuViewModel.Factory> fundingViewModelProvider) {
    this.fundingViewModelProvider = fundingViewModelProvider;
  }

  public static MembersInjector<HomeFundingFragment> create(
      Provider<FundingMenuViewModel.Factory> fundingViewModelProvider) {
    return new HomeFundingFragment_MembersInjector(fundingViewModelProvider);
  }

  @Override
  public void injectMembers(HomeFundingFragment instance) {
    // Java evaluates provider.get() before the setter runs, so if the provider throws, the field
    // is left untouched.
    injectFundingViewModel(instance, fundingViewModelProvider.get());
  }

  public static void injectFundingViewModel(HomeFundingFragment instance,
      FundingMenuViewModel.Factory fundingViewModel) {
    instance.fundingViewModel = fundingViewModel;
  }
}
