/*
 * Supplies a HistoryCardsAutofondeoFragment with an AutoFondeoViewModel.Factory, the same factory
 * type that AutofondeoFragment and NewCardFundingDialog receive. The provider stored at
 * construction is read inside injectMembers, and the static injectFondeoViewModelFactory assigns
 * the result to the fragment's field.
 */
package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel;

public final class HistoryCardsAutofondeoFragment_MembersInjector implements MembersInjector<HistoryCardsAutofondeoFragment> {
  private final Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider;

  public HistoryCardsAutofondeoFragment_MembersInjector(
      Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider) {
    this.fondeoViewModelFactoryProvider = fondeoViewModelFactoryProvider;
  }

  public static MembersInjector<HistoryCardsAutofondeoFragment> create(
      Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider) {
    return new HistoryCardsAutofondeoFragment_MembersInjector(fondeoViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HistoryCardsAutofondeoFragment instance) {
    injectFondeoViewModelFactory(instance, fondeoViewModelFactoryProvider.get());
  }

  /**
   * This setter can also be called on its own to place a ready-made factory, which skips the
   * provider completely.
   */
  public static void injectFondeoViewModelFactory(HistoryCardsAutofondeoFragment instance,
      AutoFondeoViewModel.Factory fondeoViewModelFactory) {
    instance.fondeoViewModelFactory = fondeoViewModelFactory;
  }
}
