/*
 * Fills the PaymentViewModel.Factory field of a PaymentProductsFragment under Dagger's
 * MembersInjector contract. The single stored provider is read once per injectMembers call, and
 * its result goes to the static setter, which assigns the fragment's field directly. create only
 * wraps the provider, so nothing is fetched until injection time.
 */
package lat.brio.brio3.module.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentProductsFragment_MembersInjector implements MembersInjector<PaymentProductsFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public PaymentProductsFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentProductsFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new PaymentProductsFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentProductsFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(PaymentProductsFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
