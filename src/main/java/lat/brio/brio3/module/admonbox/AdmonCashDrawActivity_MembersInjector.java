/*
 * Sets the crashDrawerViewModelFactory field of an existing AdmonCashDrawActivity to a
 * CashDrawViewModel.Factory, obtained from the stored provider each time injectMembers runs. The
 * static setter can be called on its own with a factory already at hand.
 */
package lat.brio.brio3.module.admonbox;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdmonCashDrawActivity_MembersInjector implements MembersInjector<AdmonCashDrawActivity> {
  private final Provider<CashDrawViewModel.Factory> crashDrawerViewModelFactoryProvider;

  public AdmonCashDrawActivity_MembersInjector(
      Provider<CashDrawViewModel.Factory> crashDrawerViewModelFactoryProvider) {
    this.crashDrawerViewModelFactoryProvider = crashDrawerViewModelFactoryProvider;
  }

  public static MembersInjector<AdmonCashDrawActivity> create(
      Provider<CashDrawViewModel.Factory> crashDrawerViewModelFactoryProvider) {
    return new AdmonCashDrawActivity_MembersInjector(crashDrawerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AdmonCashDrawActivity instance) {
    // The provider is asked on every call, so injecting the same activity twice overwrites the
    // field with the latest value.
    injectCrashDrawerViewModelFactory(instance, crashDrawerViewModelFactoryProvider.get());
  }

  public static void injectCrashDrawerViewModelFactory(AdmonCashDrawActivity instance,
      CashDrawViewModel.Factory crashDrawerViewModelFactory) {
    instance.crashDrawerViewModelFactory = crashDrawerViewModelFactory;
  }
}
