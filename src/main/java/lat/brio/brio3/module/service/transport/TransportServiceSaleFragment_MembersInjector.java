/*
 * Gives a TransportServiceSaleFragment its TransportServiceViewModel factory. The injector keeps
 * only the provider, and injectMembers resolves it once per call before passing the result to the
 * static setter. Callers may also use that setter directly with their own factory.
 */
package lat.brio.brio3.module.service.transport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransportServiceSaleFragment_MembersInjector implements MembersInjector<TransportServiceSaleFragment> {
  /**
   * Same provider type as the recharge fragment's injector, so the sale and recharge screens get
   * the same kind of factory.
   */
  private final Provider<TransportServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public TransportServiceSaleFragment_MembersInjector(
      Provider<TransportServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<TransportServiceSaleFragment> create(
      Provider<TransportServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new TransportServiceSaleFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TransportServiceSaleFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(TransportServiceSaleFragment instance,
      TransportServiceViewModel.Factory paymentViewModelFactory) {
    // Overwrites any earlier value, and nothing here checks for null.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
