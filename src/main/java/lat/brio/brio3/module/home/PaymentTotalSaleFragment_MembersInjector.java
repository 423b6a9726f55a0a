/*
 * Sets two fields on an existing PaymentTotalSaleFragment, a PaymentViewModel.Factory and a
 * CreditClientsViewModel.Factory. The constructor or create stores both providers without
 * resolving them. injectMembers resolves each and hands the result to its own static inject
 * method, which writes the field directly, so the fragment's fields must be visible from this
 * package.
 */
package lat.brio.brio3.module.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel;
import lat.brio.brio3.module.payment.PaymentViewModel;

public final class PaymentTotalSaleFragment_MembersInjector implements MembersInjector<PaymentTotalSaleFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  private final Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider;

  public PaymentTotalSaleFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
    this.creditClientsViewModelFactoryProvider = creditClientsViewModelFactoryProvider;
  }

  public static MembersInjector<PaymentTotalSaleFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    return new PaymentTotalSaleFragment_MembersInjector(paymentViewModelFactoryProvider, creditClientsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentTotalSaleFragment instance) {
    // The payment factory is assigned before the credit clients one. If the second provider
    // throws, paymentViewModelFactory is already set and creditClientsViewModelFactory keeps its
    // previous value.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
    injectCreditClientsViewModelFactory(instance, creditClientsViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(PaymentTotalSaleFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }

  /**
   * Sets only this field, leaving paymentViewModelFactory as it is.
   */
  public static void injectCreditClientsViewModelFactory(PaymentTotalSaleFragment instance,
      CreditClientsViewModel.Factory creditClientsViewModelFactory) {
    instance.creditClientsViewModelFactory = creditClientsViewModelFactory;
  }
}
