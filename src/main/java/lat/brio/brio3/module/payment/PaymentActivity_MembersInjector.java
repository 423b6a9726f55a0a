/*
 * Supplies a PaymentActivity with two view-model factories, one for payments and one for credit
 * clients, under Dagger's MembersInjector contract. The constructor stores both providers, and
 * injectMembers reads one value from each. It writes them through two static setters that assign
 * the activity's fields directly. The setters are independent, so either field can be set alone by
 * calling its own setter.
 */
package lat.brio.brio3.module.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel;

public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  private final Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider;

  public PaymentActivity_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
    this.creditClientsViewModelFactoryProvider = creditClientsViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentActivity> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    return new PaymentActivity_MembersInjector(paymentViewModelFactoryProvider, creditClientsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // The payment factory is set before the credit-clients factory. If the first provider throws,
    // the second field stays unset.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
    injectCreditClientsViewModelFactory(instance, creditClientsViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(PaymentActivity instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }

  public static void injectCreditClientsViewModelFactory(PaymentActivity instance,
      CreditClientsViewModel.Factory creditClientsViewModelFactory) {
    instance.creditClientsViewModelFactory = creditClientsViewModelFactory;
  }
}
