/*
 * Sets ConfirmHVARProductsFragment.confirmViewModelFactory from a provider of
 * ConfirmHVARViewModel.Factory. Construction stores the provider, and injectMembers turns it into
 * a concrete factory and assigns it through the static helper.
 */
package lat.brio.brio3.module.hvar.confirm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmHVARProductsFragment_MembersInjector implements MembersInjector<ConfirmHVARProductsFragment> {
  /**
   * Has the same type as the other confirm-screen injectors' providers, so one provider binding
   * can serve all of them.
   */
  private final Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider;

  public ConfirmHVARProductsFragment_MembersInjector(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    this.confirmViewModelFactoryProvider = confirmViewModelFactoryProvider;
  }

  public static MembersInjector<ConfirmHVARProductsFragment> create(
      Provider<ConfirmHVARViewModel.Factory> confirmViewModelFactoryProvider) {
    return new ConfirmHVARProductsFragment_MembersInjector(confirmViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConfirmHVARProductsFragment instance) {
    injectConfirmViewModelFactory(instance, confirmViewModelFactoryProvider.get());
  }

  /**
   * Public and static, so the field can be set without building an injector.
   */
  public static void injectConfirmViewModelFactory(ConfirmHVARProductsFragment instance,
      ConfirmHVARViewModel.Factory confirmViewModelFactory) {
    instance.confirmViewModelFactory = confirmViewModelFactory;
  }
}
