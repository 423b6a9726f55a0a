/*
 * Fills the paymentViewModelFactory field of an already constructed DetailSaleMobileFragment with
 * a PaymentViewModel.Factory. injectMembers resolves the stored provider once per call and hands
 * the result to the static injectPaymentViewModelFactory, which assigns the field directly. That
 * assignment requires the field to be visible from this package, so it cannot be private.
 */
package lat.brio.brio3.module.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.payment.PaymentViewModel;

public final class DetailSaleMobileFragment_MembersInjector implements MembersInjector<DetailSaleMobileFragment> {
  private final Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public DetailSaleMobileFragment_MembersInjector(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<DetailSaleMobileFragment> create(
      Provider<PaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new DetailSaleMobileFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DetailSaleMobileFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  /**
   * Can be called on its own to set the field when a factory is already in hand and no provider is
   * involved.
   */
  public static void injectPaymentViewModelFactory(DetailSaleMobileFragment instance,
      PaymentViewModel.Factory paymentViewModelFactory) {
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
