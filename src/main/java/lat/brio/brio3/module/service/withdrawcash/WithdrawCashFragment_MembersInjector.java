/*
 * Gives a WithdrawCashFragment a PaymentServiceViewModel factory from the service payment package.
 * This is a different type from the PaymentViewModel factory used by the transport payment
 * fragments. The provider is stored at creation and resolved once per injectMembers call, and the
 * result goes through the static setter.
 */
package lat.brio.brio3.module.service.withdrawcash;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.payment.PaymentServiceViewModel;

public final class WithdrawCashFragment_MembersInjector implements MembersInjector<WithdrawCashFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public WithdrawCashFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<WithdrawCashFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new WithdrawCashFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WithdrawCashFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(WithdrawCashFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    // Direct assignment: the field must not be private, and null is not rejected.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
