/*
 * Injects a PaymentServiceViewModel.Factory into an InsurancePaymentFragment's field after the
 * fragment is created. The provider given to create or the constructor is held without being
 * queried until injectMembers runs. Then one value is fetched and assigned through the static
 * helper, which other code can also call directly with a factory it already has.
 */
package lat.brio.brio3.module.service.insurance;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.payment.PaymentServiceViewModel;

public final class InsurancePaymentFragment_MembersInjector implements MembersInjector<InsurancePaymentFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public InsurancePaymentFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<InsurancePaymentFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new InsurancePaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InsurancePaymentFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(InsurancePaymentFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    // This is a plain field write, so the field cannot be private, and whatever value is passed,
    // null included, is stored unchecked.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
