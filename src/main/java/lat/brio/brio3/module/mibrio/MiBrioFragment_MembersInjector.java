/*
 * Supplies a MiBrioFragment with a MiBrioViewModel.Factory, stored in the fragment's field named
 * administrationViewModel. injectMembers draws one value from the provider and passes it to the
 * static setter, which can also be called directly.
 */
package lat.brio.brio3.module.mibrio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiBrioFragment_MembersInjector implements MembersInjector<MiBrioFragment> {
  private final Provider<MiBrioViewModel.Factory> administrationViewModelProvider;

  public MiBrioFragment_MembersInjector(
      Provider<MiBrioViewModel.Factory> administrationViewModelProvider) {
    this.administrationViewModelProvider = administrationViewModelProvider;
  }

  public static MembersInjector<MiBrioFragment> create(
      Provider<MiBrioViewModel.Factory> administrationViewModelProvider) {
    return new MiBrioFragment_MembersInjector(administrationViewModelProvider);
  }

  @Override
  public void injectMembers(MiBrioFragment instance) {
    // The provider is asked on every injection, and a second injection replaces the first value.
    injectAdministrationViewModel(instance, administrationViewModelProvider.get());
  }

  public static void injectAdministrationViewModel(MiBrioFragment instance,
      MiBrioViewModel.Factory administrationViewModel) {
    instance.administrationViewModel = administrationViewModel;
  }
}
