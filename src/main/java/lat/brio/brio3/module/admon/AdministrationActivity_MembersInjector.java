/*
 * Fills the administrationViewModel field of an existing AdministrationActivity with an
 * AdministrationViewModel.Factory taken from the provider stored at construction. injectMembers
 * draws one value per call and hands it to the static setter, which can also be called on its own
 * with a factory already at hand.
 */
package lat.brio.brio3.module.admon;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdministrationActivity_MembersInjector implements MembersInjector<AdministrationActivity> {
  /**
   * This provider is queried again on every injectMembers call, so whether the activity gets a new
   * factory each time depends on the provider.
   */
  private final Provider<AdministrationViewModel.Factory> administrationViewModelProvider;

  public AdministrationActivity_MembersInjector(
      Provider<AdministrationViewModel.Factory> administrationViewModelProvider) {
    this.administrationViewModelProvider = administrationViewModelProvider;
  }

  public static MembersInjector<AdministrationActivity> create(
      Provider<AdministrationViewModel.Factory> administrationViewModelProvider) {
    return new AdministrationActivity_MembersInjector(administrationViewModelProvider);
  }

  @Override
  public void injectMembers(AdministrationActivity instance) {
    injectAdministrationViewModel(instance, administrationViewModelProvider.get());
  }

  public static void injectAdministrationViewModel(AdministrationActivity instance,
      AdministrationViewModel.Factory administrationViewModel) {
    instance.administrationViewModel = administrationViewModel;
  }
}
