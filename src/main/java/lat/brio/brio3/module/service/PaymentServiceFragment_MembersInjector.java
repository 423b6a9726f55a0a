/*
 * Sets the PaymentViewModel.Factory field of a PaymentServiceFragment. injectMembers resolves the
 * single stored provider and delegates the assignment to the static setter, which other code may
 * also call directly.
 */
package lat.brio.brio3.module.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.payment.PaymentViewModel;

public final class PaymentServiceFragment_MembersInjector implements MembersInjector<PaymentServiceFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public PaymentServiceFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentServiceFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new PaymentServiceFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentServiceFragment instance) {
    // Resolution happens at injection time, not at construction, so the provider may be swapped or
    // not yet ready when create() runs.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(PaymentServiceFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    // The assignment overwrites any existing value, so repeated injection replaces the factory.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
