/*
 * Fills the payment view-model factory field of a TransportPaymentFragment once the fragment
 * already exists. Only the provider is held, and injectMembers asks it for a factory on every
 * call, so the provider's binding decides whether fragments share one factory.
 */
package lat.brio.brio3.module.service.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.payment.PaymentViewModel;

public final class TransportPaymentFragment_MembersInjector implements MembersInjector<TransportPaymentFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public TransportPaymentFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<TransportPaymentFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new TransportPaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TransportPaymentFragment instance) {
    // The provider is resolved here, at injection time, not when the injector is built.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(TransportPaymentFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    // Plain field write, so the field must not be private. A null factory is stored as is.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
