/*
 * Writes a FundingMenuViewModel.Factory into a FundingMenuFragment's fundingViewModel field. The
 * constructor or create keeps the provider. injectMembers takes one factory from it per call and
 * passes it to the static injectFundingViewModel, which does the assignment.
 */
package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.FundingMenuViewModel;

public final class FundingMenuFragment_MembersInjector implements MembersInjector<FundingMenuFragment> {
  private final Provider<FundingMenuViewModel.Factory> fundingViewModelProvider;

  public FundingMenuFragment_MembersInjector(
      Provider<FundingMenuViewModel.Factory> fundingViewModelProvider) {
    this.fundingViewModelProvider = fundingViewModelProvider;
  }

  public static MembersInjector<FundingMenuFragment> create(
      Provider<FundingMenuViewModel.Factory> fundingViewModelProvider) {
    return new FundingMenuFragment_MembersInjector(fundingViewModelProvider);
  }

  @Override
  public void injectMembers(FundingMenuFragment instance) {
    // The value stored here is of the Factory type, whatever the field's name suggests. Nothing in
    // this class builds the view model itself.
    injectFundingViewModel(instance, fundingViewModelProvider.get());
  }

  public static void injectFundingViewModel(FundingMenuFragment instance,
      FundingMenuViewModel.Factory fundingViewModel) {
    instance.fundingViewModel = fundingViewModel;
  }
}
