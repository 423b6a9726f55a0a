/*
 * Connects a FundingHistoryFragment to a FundingManagerViewModel.Factory obtained from a provider.
 * The provider is fixed at construction, through create or the constructor. injectMembers is the
 * only method here that reads it, and it hands the result to the static setter that writes the
 * fragment's field.
 */
package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.FundingManagerViewModel;

/**
 * The field fundingManagerViewModelFactory receives a FundingManagerViewModel.Factory here and stays
 * null until injectMembers runs.
 */
public final class FundingHistoryFragment_MembersInjector implements MembersInjector<FundingHistoryFragment> {
  private final Provider<FundingManagerViewModel.Factory> fundingManagerViewModelFactoryProvider;

  public FundingHistoryFragment_MembersInjector(
      Provider<FundingManagerViewModel.Factory> fundingManagerViewModelFactoryProvider) {
    this.fundingManagerViewModelFactoryProvider = fundingManagerViewModelFactoryProvider;
  }

  public static MembersInjector<FundingHistoryFragment> create(
      Provider<FundingManagerViewModel.Factory> fundingManagerViewModelFactoryProvider) {
    return new FundingHistoryFragment_MembersInjector(fundingManagerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FundingHistoryFragment instance) {
    // The provider is read at injection time, not at construction, so a factory is obtained only
    // when a fragment is actually injected.
    injectFundingManagerViewModelFactory(instance, fundingManagerViewModelFactoryProvider.get());
  }

  public static void injectFundingManagerViewModelFactory(FundingHistoryFragment instance,
      FundingManagerViewModel.Factory fundingManagerViewModelFactory) {
    // This is a direct field write, so the fragment's field must be visible from this package.
    instance.fundingManagerViewModelFactory = fundingManagerViewModelFactory;
  }
}
