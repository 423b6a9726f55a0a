/*
 * Sets the payment view-model factory on a TransportRechargePaymentFragment. It uses the same
 * PaymentViewModel factory type as the plain transport payment fragment. create wraps a provider,
 * and injectMembers pulls one factory from it per call and hands it to the static setter. The
 * setter can also be called directly with a ready factory.
 */
package lat.brio.brio3.module.service.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.payment.PaymentViewModel;

public final class TransportRechargePaymentFragment_MembersInjector implements MembersInjector<TransportRechargePaymentFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public TransportRechargePaymentFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<TransportRechargePaymentFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new TransportRechargePaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TransportRechargePaymentFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(TransportRechargePaymentFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    // Direct field assignment with no null check, so the fragment field must stay non-private.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
