/*
 * Sets the accountStatementViewModelFactory field of an AccountStatementActivity from a Dagger
 * provider. injectMembers resolves the provider on each call and routes the value through the
 * static injector, which writes the field directly. That field therefore has to stay reachable
 * from this package, not private.
 */
package lat.brio.brio3.module.reports.accountstatement;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountStatementActivity_MembersInjector implements MembersInjector<AccountStatementActivity> {
  private final Provider<AccountStatementViewModel.Factory> accountStatementViewModelFactoryProvider;

  public AccountStatementActivity_MembersInjector(
      Provider<AccountStatementViewModel.Factory> accountStatementViewModelFactoryProvider) {
    this.accountStatementViewModelFactoryProvider = accountStatementViewModelFactoryProvider;
  }

  public static MembersInjector<AccountStatementActivity> create(
      Provider<AccountStatementViewModel.Factory> accountStatementViewModelFactoryProvider) {
    return new AccountStatementActivity_MembersInjector(accountStatementViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountStatementActivity instance) {
    injectAccountStatementViewModelFactory(instance, accountStatementViewModelFactoryProvider.get());
  }

  public static void injectAccountStatementViewModelFactory(
      AccountStatementActivity instance,
      AccountStatementViewModel.Factory accountStatementViewModelFactory) {
    // This is a plain assignment: calling it again replaces any earlier value, and null is stored
    // as is.
    instance.accountStatementViewModelFactory = accountStatementViewModelFactory;
  }
}
