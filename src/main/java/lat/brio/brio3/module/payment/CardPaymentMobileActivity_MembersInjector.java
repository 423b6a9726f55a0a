/*
 * Hands a PaymentViewModel.Factory to a CardPaymentMobileActivity under Dagger's MembersInjector
 * contract. Each injectMembers call reads one factory from the stored provider. The static
 * injectPvmFactory then writes it straight into the activity's pvmFactory field, so that field
 * must stay reachable from this package.
 */
package lat.brio.brio3.module.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardPaymentMobileActivity_MembersInjector implements MembersInjector<CardPaymentMobileActivity> {
  private final Provider<PaymentViewModel.Factory> pvmFactoryProvider;

  public CardPaymentMobileActivity_MembersInjector(
      Provider<PaymentViewModel.Factory> pvmFactoryProvider) {
    this.pvmFactoryProvider = pvmFactoryProvider;
  }

  public static MembersInjector<CardPaymentMobileActivity> create(
      Provider<PaymentViewModel.Factory> pvmFactoryProvider) {
    return new CardPaymentMobileActivity_MembersInjector(pvmFactoryProvider);
  }

  @Override
  public void injectMembers(CardPaymentMobileActivity instance) {
    injectPvmFactory(instance, pvmFactoryProvider.get());
  }

  public static void injectPvmFactory(CardPaymentMobileActivity instance,
      PaymentViewModel.Factory pvmFactory) {
    instance.pvmFactory = pvmFactory;
  }
}
