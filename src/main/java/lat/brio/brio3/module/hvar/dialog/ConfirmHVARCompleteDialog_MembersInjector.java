/*
 * Gives a ConfirmHVARCompleteDialog the same kind of ConfirmHVARViewModel.Factory the confirm
 * screens receive. injectMembers reads the provider and writes the result into the dialog's
 * confirmViewModelFactory field.
 */
package lat.brio.brio3.module.hvar.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.confirm.ConfirmHVARViewModel;

public final class ConfirmHVARCompleteDialog_MembersInjector implements MembersInjector<ConfirmHVARCompleteDialog> {
  /**
   * Final and set once in the constructor, so an injector always draws from the same provider.
   */
  private final Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider;

  public ConfirmHVARCompleteDialog_MembersInjector(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    this.confirmViewModelFactoryProvider = confirmViewModelFactoryProvider;
  }

  public static MembersInjector<ConfirmHVARCompleteDialog> create(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    return new ConfirmHVARCompleteDialog_MembersInjector(confirmViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConfirmHVARCompleteDialog instance) {
    injectConfirmViewModelFactory(instance, confirmViewModelFactoryProvider.get());
  }

  /**
   * Assigns without checks, so a second call replaces the earlier factory.
   */
  public static void injectConfirmViewModelFactory(ConfirmHVARCompleteDialog instance,
      ConfirmHVARViewModel.Factory confirmViewModelFactory) {
    instance.confirmViewModelFactory = confirmViewModelFactory;
  }
}
