/*
 * Fills the fondeoViewModelFactory field of a FundingBankAztecaFragment with a
 * FondeoInfoViewModel.Factory. That type is imported from the parent fondeo package. The
 * constructor and create only keep the provider, and injectMembers resolves it and passes the
 * result to the static setter.
 */
package lat.brio.brio3.module.service.fondeo.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel;

public final class FundingBankAztecaFragment_MembersInjector implements MembersInjector<FundingBankAztecaFragment> {
  private final Provider<FondeoInfoViewModel.Factory> fondeoViewModelFactoryProvider;

  public FundingBankAztecaFragment_MembersInjector(
      Provider<FondeoInfoViewModel.Factory> fondeoViewModelFactoryProvider) {
    this.fondeoViewModelFactoryProvider = fondeoViewModelFactoryProvider;
  }

  public static MembersInjector<FundingBankAztecaFragment> create(
      Provider<FondeoInfoViewModel.Factory> fondeoViewModelFactoryProvider) {
    return new FundingBankAztecaFragment_MembersInjector(fondeoViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FundingBankAztecaFragment instance) {
    // Each call resolves the provider anew, so repeating injection replaces the earlier factory.
    injectFondeoViewModelFactory(instance, fondeoViewModelFactoryProvider.get());
  }

  public static void injectFondeoViewModelFactory(FundingBankAztecaFragment instance,
      FondeoInfoViewModel.Factory fondeoViewModelFactory) {
    // Written directly without a null check, so the fragment's field must be visible from this
    // package.
    instance.fondeoViewModelFactory = fondeoViewModelFactory;
  }
}
