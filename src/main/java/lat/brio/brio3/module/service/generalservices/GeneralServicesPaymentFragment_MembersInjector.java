/*
 * Injects a GeneralServicesPaymentFragment with a PaymentServiceViewModel.Factory imported from
 * the payment package. The constructor and create keep the provider unresolved. injectMembers
 * resolves one factory per call, and the static setter writes the fragment's field directly.
 */
package lat.brio.brio3.module.service.generalservices;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.payment.PaymentServiceViewModel;

public final class GeneralServicesPaymentFragment_MembersInjector implements MembersInjector<GeneralServicesPaymentFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public GeneralServicesPaymentFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<GeneralServicesPaymentFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new GeneralServicesPaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GeneralServicesPaymentFragment instance) {
    // Calling injectMembers again replaces the earlier factory with a newly resolved one.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(GeneralServicesPaymentFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    // No null check, so whatever the provider returns is stored, and the field must be visible
    // from this package.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
