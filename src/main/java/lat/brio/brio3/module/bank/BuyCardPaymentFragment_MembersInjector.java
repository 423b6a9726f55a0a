/*
 * Sets the paymentViewModelFactory field of an existing BuyCardPaymentFragment to a
 * PaymentServiceViewModel.Factory drawn from the provider stored at construction. injectMembers
 * looks up the provider once per call and delegates the assignment to the static setter, which can
 * also be called directly with a ready factory.
 */
package lat.brio.brio3.module.bank;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.payment.PaymentServiceViewModel;

public final class BuyCardPaymentFragment_MembersInjector implements MembersInjector<BuyCardPaymentFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public BuyCardPaymentFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<BuyCardPaymentFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new BuyCardPaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BuyCardPaymentFragment instance) {
    // A repeated call replaces the field with the provider's newest value.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(BuyCardPaymentFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
