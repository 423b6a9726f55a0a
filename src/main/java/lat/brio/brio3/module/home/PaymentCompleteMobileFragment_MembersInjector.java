/*
 * Assigns a PaymentViewModel.Factory to the paymentViewModelFactory field of an existing
 * PaymentCompleteMobileFragment. injectMembers resolves the stored provider each time it runs and
 * passes the result to the static injectPaymentViewModelFactory, which writes the field directly.
 * Running injectMembers twice replaces the field with whatever the provider returns the second
 * time.
 */
package lat.brio.brio3.module.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.payment.PaymentViewModel;

public final class PaymentCompleteMobileFragment_MembersInjector implements MembersInjector<PaymentCompleteMobileFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public PaymentCompleteMobileFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentCompleteMobileFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new PaymentCompleteMobileFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentCompleteMobileFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  /**
   * Static, so the field can be set on an instance already in hand with no provider involved.
   */
  public static void injectPaymentViewModelFactory(PaymentCompleteMobileFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
