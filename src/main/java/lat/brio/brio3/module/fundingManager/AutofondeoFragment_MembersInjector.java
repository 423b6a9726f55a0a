/*
 * Gives an AutofondeoFragment the AutoFondeoViewModel.Factory it needs by writing its
 * fondeoViewModelFactory field. The constructor or create stores a provider. injectMembers takes
 * one factory from it and passes it to the static injectFondeoViewModelFactory, which only assigns
 * the field. Until injectMembers runs, the field keeps its default null.
 */
package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel;

public final class AutofondeoFragment_MembersInjector implements MembersInjector<AutofondeoFragment> {
  private final Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider;

  public AutofondeoFragment_MembersInjector(
      Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider) {
    this.fondeoViewModelFactoryProvider = fondeoViewModelFactoryProvider;
  }

  public static MembersInjector<AutofondeoFragment> create(
      Provider<AutoFondeoViewModel.Factory> fondeoViewModelFactoryProvider) {
    return new AutofondeoFragment_MembersInjector(fondeoViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AutofondeoFragment instance) {
    // The provider is asked again on every call, so injecting the same fragment twice overwrites
    // the field with whatever the provider yields at that moment.
    injectFondeoViewModelFactory(instance, fondeoViewModelFactoryProvider.get());
  }

  public static void injectFondeoViewModelFactory(AutofondeoFragment instance,
      AutoFondeoViewModel.Factory fondeoViewModelFactory) {
    instance.fondeoViewModelFactory = fondeoViewModelFactory;
  }
}
