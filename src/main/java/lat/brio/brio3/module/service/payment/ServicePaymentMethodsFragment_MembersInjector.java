/*
 * Injects `ServicePaymentMethodsFragment` with the same factory type the other payment screens
 * use. `injectMembers` resolves the Provider once per call and hands the result to a static setter
 * that writes the fragment's `paymentViewModelFactory` field.
 */
package lat.brio.brio3.module.service.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicePaymentMethodsFragment_MembersInjector implements MembersInjector<ServicePaymentMethodsFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public ServicePaymentMethodsFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<ServicePaymentMethodsFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new ServicePaymentMethodsFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ServicePaymentMethodsFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  /**
   * Usable on its own by code that already holds a Factory. It does no null check, so a null
   * factory is stored as is.
   */
  public static void injectPaymentViewModelFactory(ServicePaymentMethodsFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
