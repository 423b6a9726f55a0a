/*
 * Fills the fondeoViewModelFactory field of a FundingPaynetFragment with a
 * FondeoInfoViewModel.Factory from the parent fondeo package, in the same way as for
 * FundingBankAztecaFragment. The provider is kept unresolved until injectMembers, which resolves
 * it and calls the static setter.
 */
package lat.brio.brio3.module.service.fondeo.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel;

public final class FundingPaynetFragment_MembersInjector implements MembersInjector<FundingPaynetFragment> {
  private final Provider<FondeoInfoViewModel.Factory> fondeoViewModelFactoryProvider;

  public FundingPaynetFragment_MembersInjector(
      Provider<FondeoInfoViewModel.Factory> fondeoViewModelFactoryProvider) {
    this.fondeoViewModelFactoryProvider = fondeoViewModelFactoryProvider;
  }

  public static MembersInjector<FundingPaynetFragment> create(
      Provider<FondeoInfoViewModel.Factory> fondeoViewModelFactoryProvider) {
    return new FundingPaynetFragment_MembersInjector(fondeoViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FundingPaynetFragment instance) {
    // One provider lookup per call, and a repeated injection overwrites the field.
    injectFondeoViewModelFactory(instance, fondeoViewModelFactoryProvider.get());
  }

  public static void injectFondeoViewModelFactory(FundingPaynetFragment instance,
      FondeoInfoViewModel.Factory fondeoViewModelFactory) {
    // No null check, and the field must be reachable from this package.
    instance.fondeoViewModelFactory = fondeoViewModelFactory;
  }
}
