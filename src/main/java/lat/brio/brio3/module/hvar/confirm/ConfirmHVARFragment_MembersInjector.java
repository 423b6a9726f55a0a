/*
 * Injects a ConfirmHVARViewModel.Factory into a ConfirmHVARFragment. create builds the injector
 * around a provider, and injectMembers resolves that provider and hands the result to the static
 * assignment.
 */
package lat.brio.brio3.module.hvar.confirm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmHVARFragment_MembersInjector implements MembersInjector<ConfirmHVARFragment> {
  private final Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider;

  public ConfirmHVARFragment_MembersInjector(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    this.confirmViewModelFactoryProvider = confirmViewModelFactoryProvider;
  }

  public static MembersInjector<ConfirmHVARFragment> create(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    return new ConfirmHVARFragment_MembersInjector(confirmViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConfirmHVARFragment instance) {
    // Each call resolves a value from the provider and assigns it, replacing whatever the field
    // held.
    injectConfirmViewModelFactory(instance, confirmViewModelFactoryProvider.get());
  }

  /**
   * No null check is made, so whatever factory is passed, including null, is assigned.
   */
  public static void injectConfirmViewModelFactory(ConfirmHVARFragment instance,
      ConfirmHVARViewModel.Factory confirmViewModelFactory) {
    instance.confirmViewModelFactory = confirmViewModelFactory;
  }
}
