/*
 * Gives Dagger an AccountFundingViewModel.Factory, a factory object rather than a view model,
 * obtained from ViewModelFactoryModule. get() calls provideInstance, which calls the proxy, which
 * calls the module and refuses a null return.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.fundingManager.viewmodel.AccountFundingViewModel;

public final class ViewModelFactoryModule_ProvideAccountFundingViewModelFactory implements Factory<AccountFundingViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideAccountFundingViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  /**
   * No caching: each call asks the module again.
   */
  @Override
  public AccountFundingViewModel.Factory get() {
    return provideInstance(module);
  }

  public static AccountFundingViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideAccountFundingViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideAccountFundingViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideAccountFundingViewModelFactory(module);
  }

  /**
   * The module method's result is typed as AccountFundingViewModel.Factory; a null return makes
   * checkNotNull throw NullPointerException with this message.
   */
  public static AccountFundingViewModel.Factory proxyProvideAccountFundingViewModel(
      ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAccountFundingViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
