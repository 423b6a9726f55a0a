/*
 * Sets the PaymentViewModel.Factory field of a PaymentCompleteFragment under Dagger's
 * MembersInjector contract. injectMembers asks the stored provider for one factory per call and
 * passes it to the static setter, which assigns the fragment's field directly. Calling
 * injectMembers again overwrites that field with whatever the provider returns next.
 */
package lat.brio.brio3.module.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentCompleteFragment_MembersInjector implements MembersInjector<PaymentCompleteFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public PaymentCompleteFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentCompleteFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new PaymentCompleteFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentCompleteFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(PaymentCompleteFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
