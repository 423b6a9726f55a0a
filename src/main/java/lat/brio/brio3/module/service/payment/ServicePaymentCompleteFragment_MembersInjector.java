/*
 * Writes a `PaymentServiceViewModel.Factory` into a `ServicePaymentCompleteFragment`.
 * `injectMembers` takes one value from the held Provider and assigns it to the fragment's
 * `paymentViewModelFactory` field through the static helper.
 */
package lat.brio.brio3.module.service.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicePaymentCompleteFragment_MembersInjector implements MembersInjector<ServicePaymentCompleteFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public ServicePaymentCompleteFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<ServicePaymentCompleteFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new ServicePaymentCompleteFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  /**
   * A null instance fails with a NullPointerException at the field write. The field is assigned
   * directly, so it cannot be private in the fragment.
   */
  @Override
  public void injectMembers(ServicePaymentCompleteFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(ServicePaymentCompleteFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
