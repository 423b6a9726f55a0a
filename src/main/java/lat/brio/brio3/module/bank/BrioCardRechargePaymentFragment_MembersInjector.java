/*
 * Fills the paymentViewModelFactory field of an existing BrioCardRechargePaymentFragment with a
 * PaymentServiceViewModel.Factory from the provider passed at construction. injectMembers resolves
 * the provider once per call and hands the value to the static setter, which assigns it as given.
 */
package lat.brio.brio3.module.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.payment.PaymentServiceViewModel;

public final class BrioCardRechargePaymentFragment_MembersInjector implements MembersInjector<BrioCardRechargePaymentFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public BrioCardRechargePaymentFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<BrioCardRechargePaymentFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new BrioCardRechargePaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BrioCardRechargePaymentFragment instance) {
    // Whatever the provider returns, null included, ends up in the field, and injecting again
    // replaces it.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(BrioCardRechargePaymentFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
