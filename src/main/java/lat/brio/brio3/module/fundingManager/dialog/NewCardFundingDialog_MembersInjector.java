/*
 * Gives a NewCardFundingDialog an AutoFondeoViewModel.Factory in its fondeoViewModelFactory field.
 * The constructor or create stores the provider. injectMembers draws one factory per call and
 * hands it to the static setter, which only assigns.
 */
package lat.brio.brio3.module.fundingManager.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel;

public final class NewCardFundingDialog_MembersInjector implements MembersInjector<NewCardFundingDialog> {
  private final Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider;

  public NewCardFundingDialog_MembersInjector(
      Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider) {
    this.fondeoViewModelFactoryProvider = fondeoViewModelFactoryProvider;
  }

  public static MembersInjector<NewCardFundingDialog> create(
      Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider) {
    return new NewCardFundingDialog_MembersInjector(fondeoViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NewCardFundingDialog instance) {
    // Several screens receive this factory type. Whether they share one instance depends on the
    // provider passed in, not on this class.
    injectFondeoViewModelFactory(instance, fondeoViewModelFactoryProvider.get());
  }

  public static void injectFondeoViewModelFactory(NewCardFundingDialog instance,
      AutoFondeoViewModel.Factory fondeoViewModelFactory) {
    instance.fondeoViewModelFactory = fondeoViewModelFactory;
  }
}
