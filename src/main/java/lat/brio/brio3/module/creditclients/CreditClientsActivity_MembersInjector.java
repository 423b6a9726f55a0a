/*
 * Sets the creditClientsViewModelFactory field of a CreditClientsActivity that already exists to a
 * CreditClientsViewModel.Factory from a provider. injectMembers reads the provider once and passes
 * the value to the static setter, which can also be called directly with a Factory the caller
 * already holds, bypassing the provider.
 */
package lat.brio.brio3.module.creditclients;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel;

public final class CreditClientsActivity_MembersInjector implements MembersInjector<CreditClientsActivity> {
  private final Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider;

  public CreditClientsActivity_MembersInjector(
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    this.creditClientsViewModelFactoryProvider = creditClientsViewModelFactoryProvider;
  }

  public static MembersInjector<CreditClientsActivity> create(
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    return new CreditClientsActivity_MembersInjector(creditClientsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CreditClientsActivity instance) {
    // Each injection asks the provider anew, so injecting two activities gives each whatever the
    // provider returns, the same Factory only if the provider is scoped that way.
    injectCreditClientsViewModelFactory(instance, creditClientsViewModelFactoryProvider.get());
  }

  public static void injectCreditClientsViewModelFactory(CreditClientsActivity instance,
      CreditClientsViewModel.Factory creditClientsViewModelFactory) {
    // Direct field write: the field must be visible to this package and is set only once this
    // method has run.
    instance.creditClientsViewModelFactory = creditClientsViewModelFactory;
  }
}
