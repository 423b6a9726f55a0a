/*
 * Fills a ConfirmHVARCompleteFragment's confirmViewModelFactory field with a
 * ConfirmHVARViewModel.Factory taken from a provider each time injectMembers runs.
 */
package lat.brio.brio3.module.hvar.confirm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmHVARCompleteFragment_MembersInjector implements MembersInjector<ConfirmHVARCompleteFragment> {
  /**
   * Kept unresolved, so a factory is obtained only when a fragment is actually injected.
   */
  private final Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider;

  public ConfirmHVARCompleteFragment_MembersInjector(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    this.confirmViewModelFactoryProvider = confirmViewModelFactoryProvider;
  }

  public static MembersInjector<ConfirmHVARCompleteFragment> create(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    return new ConfirmHVARCompleteFragment_MembersInjector(confirmViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConfirmHVARCompleteFragment instance) {
    injectConfirmViewModelFactory(instance, confirmViewModelFactoryProvider.get());
  }

  /**
   * Overwrites any value already in the field, so calling it again on the same fragment replaces
   * the factory.
   */
  public static void injectConfirmViewModelFactory(ConfirmHVARCompleteFragment instance,
      ConfirmHVARViewModel.Factory confirmViewModelFactory) {
    instance.confirmViewModelFactory = confirmViewModelFactory;
  }
}
