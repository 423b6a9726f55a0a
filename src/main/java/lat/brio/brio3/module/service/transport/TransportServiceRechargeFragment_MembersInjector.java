/*
 * Hands a TransportServiceRechargeFragment its TransportServiceViewModel factory. The factory is
 * fetched from the held provider each time injectMembers runs and assigned through the static
 * setter.
 */
package lat.brio.brio3.module.service.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransportServiceRechargeFragment_MembersInjector implements MembersInjector<TransportServiceRechargeFragment> {
  /**
   * The name says payment, but this provider yields TransportServiceViewModel factories, not the
   * PaymentViewModel factories used by the transport payment fragments.
   */
  private final Provider<TransportServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public TransportServiceRechargeFragment_MembersInjector(
      Provider<TransportServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<TransportServiceRechargeFragment> create(
      Provider<TransportServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new TransportServiceRechargeFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TransportServiceRechargeFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(TransportServiceRechargeFragment instance,
      TransportServiceViewModel.Factory paymentViewModelFactory) {
    // Stored directly into a non-private field with no null check.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
