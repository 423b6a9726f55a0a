/*
 * Sets the PaymentServiceViewModel.Factory field of a MobileDataRechargePaymentFragment after the
 * fragment has been created. The provider is kept from create or the constructor and is queried
 * once per injectMembers call. The static helper performs the write and can be called on its own
 * with a factory already in hand.
 */
package lat.brio.brio3.module.service.mobiledata;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.service.payment.PaymentServiceViewModel;

public final class MobileDataRechargePaymentFragment_MembersInjector implements MembersInjector<MobileDataRechargePaymentFragment> {
  private final Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider;

  public MobileDataRechargePaymentFragment_MembersInjector(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<MobileDataRechargePaymentFragment> create(
      Provider<PaymentServiceViewModel.Factory> paymentViewModelFactoryProvider) {
    return new MobileDataRechargePaymentFragment_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MobileDataRechargePaymentFragment instance) {
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(MobileDataRechargePaymentFragment instance,
      PaymentServiceViewModel.Factory paymentViewModelFactory) {
    // Direct assignment, so the fragment's field needs at least package visibility, and no null
    // check is made.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
