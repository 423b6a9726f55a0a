/*
 * Hands a ConfirmHVARActivity the ConfirmHVARViewModel.Factory it needs. injectMembers asks the
 * stored provider for a factory and passes it to the static setter, which assigns the activity's
 * field.
 */
package lat.brio.brio3.module.hvar.confirm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmHVARActivity_MembersInjector implements MembersInjector<ConfirmHVARActivity> {
  private final Provider<ConfirmHVARViewModel.Factory> confirmHVARViewModelFactoryProvider;

  public ConfirmHVARActivity_MembersInjector(
      Provider<ConfirmHVARViewModel.Factory> confirmHVARViewModelFactoryProvider) {
    this.confirmHVARViewModelFactoryProvider = confirmHVARViewModelFactoryProvider;
  }

  public static MembersInjector<ConfirmHVARActivity> create(
      Provider<ConfirmHVARViewModel.Factory> confirmHVARViewModelFactoryProvider) {
    return new ConfirmHVARActivity_MembersInjector(confirmHVARViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConfirmHVARActivity instance) {
    // The provider is read at injection time, not at construction, so get runs again for each
    // activity injected.
    injectConfirmHVARViewModelFactory(instance, confirmHVARViewModelFactoryProvider.get());
  }

  public static void injectConfirmHVARViewModelFactory(ConfirmHVARActivity instance,
      ConfirmHVARViewModel.Factory confirmHVARViewModelFactory) {
    instance.confirmHVARViewModelFactory = confirmHVARViewModelFactory;
  }
}
