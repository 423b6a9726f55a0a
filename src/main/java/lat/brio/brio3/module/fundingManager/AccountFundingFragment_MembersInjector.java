/*
 * Supplies an AccountFundingFragment with its AccountFundingViewModel.Factory through Dagger's
 * MembersInjector contract. The constructor or create keeps a provider, and each injectMembers
 * call asks that provider for a factory and passes it to the static setter.
 */
package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.AccountFundingViewModel;

/**
 * Fills the accountFundingViewModelFactory field of an AccountFundingFragment. The field is assigned
 * directly, so it cannot be private, and it stays null until injectMembers runs.
 */
public final class AccountFundingFragment_MembersInjector implements MembersInjector<AccountFundingFragment> {
  /**
   * This provider is queried once per injectMembers call. Whether it hands back a shared factory
   * or a fresh one depends on how the provider was built.
   */
  private final Provider<AccountFundingViewModel.Factory> accountFundingViewModelFactoryProvider;

  public AccountFundingFragment_MembersInjector(
      Provider<AccountFundingViewModel.Factory> accountFundingViewModelFactoryProvider) {
    this.accountFundingViewModelFactoryProvider = accountFundingViewModelFactoryProvider;
  }

  public static MembersInjector<AccountFundingFragment> create(
      Provider<AccountFundingViewModel.Factory> accountFundingViewModelFactoryProvider) {
    return new AccountFundingFragment_MembersInjector(accountFundingViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountFundingFragment instance) {
    // The factory is fetched before the setter runs. If the provider throws, the exception leaves
    // injectMembers and the field stays as it was. A null result is stored without any check.
    injectAccountFundingViewModelFactory(instance, accountFundingViewModelFactoryProvider.get());
  }

  /**
   * Because this setter is static, code that already holds a factory, such as a test, can fill the
   * field without going through a provider.
   */
  public static void injectAccountFundingViewModelFactory(
      AccountFundingFragment instance,
      AccountFundingViewModel.Factory accountFundingViewModelFactory) {
    instance.accountFundingViewModelFactory = accountFundingViewModelFactory;
  }
}
