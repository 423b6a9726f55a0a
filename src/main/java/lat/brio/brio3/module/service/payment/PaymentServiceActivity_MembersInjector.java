/*
 * Fills the activity's view-model factory field for Dagger. `injectMembers` takes one
 * `PaymentServiceViewModel.Factory` from the held Provider on each call and writes it through the
 * static helper. That helper can also be called directly with an instance that has already been
 * built.
 */
package lat.brio.brio3.module.service.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentServiceActivity_MembersInjector implements MembersInjector<PaymentServiceActivity> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public PaymentServiceActivity_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentServiceActivity> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new PaymentServiceActivity_MembersInjector(paymentViewModelFactoryProvider);
  }

  /**
   * Asks the provider for a value once per injected activity, so whether activities share one
   * factory depends on how that provider is bound.
   */
  @Override
  public void injectMembers(PaymentServiceActivity instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(PaymentServiceActivity instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
