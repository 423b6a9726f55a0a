/*
 * Injects a PaymentViewModel.Factory into an InternetServicePaymentFragment. injectMembers takes
 * one value from the stored provider and passes it to a static setter, which assigns the
 * fragment's field directly.
 */
package lat.brio.brio3.module.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.payment.PaymentViewModel;

public final class InternetServicePaymentFragment_MembersInjector implements MembersInjector<InternetServicePaymentFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public InternetServicePaymentFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<InternetServicePaymentFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new InternetServicePaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InternetServicePaymentFragment instance) {
    // The provider is asked again on every injection, so separate fragments get distinct factories
    // unless the provider itself returns a shared one.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(InternetServicePaymentFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    // A direct field write means paymentViewModelFactory must be accessible from this package; no
    // null check is made.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
