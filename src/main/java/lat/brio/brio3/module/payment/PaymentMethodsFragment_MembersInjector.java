/*
 * Gives a PaymentMethodsFragment both a payment view-model factory and a credit-clients view-model
 * factory, under Dagger's MembersInjector contract. Both providers are kept from construction.
 * Each injectMembers call takes one value from each provider and passes it to its own static
 * setter, which writes straight into the fragment's field. Because each field has its own setter,
 * a caller holding ready factories can fill them without any provider.
 */
package lat.brio.brio3.module.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel;

public final class PaymentMethodsFragment_MembersInjector implements MembersInjector<PaymentMethodsFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  private final Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider;

  public PaymentMethodsFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
    this.creditClientsViewModelFactoryProvider = creditClientsViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentMethodsFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    return new PaymentMethodsFragment_MembersInjector(paymentViewModelFactoryProvider, creditClientsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentMethodsFragment instance) {
    // The payment factory is set first, then the credit-clients factory. An exception from the
    // first provider leaves the second field unset.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
    injectCreditClientsViewModelFactory(instance, creditClientsViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(PaymentMethodsFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }

  public static void injectCreditClientsViewModelFactory(PaymentMethodsFragment instance,
      CreditClientsViewModel.Factory creditClientsViewModelFactory) {
    instance.creditClientsViewModelFactory = creditClientsViewModelFactory;
  }
}
