/*
 * Gives a FondeoPaymentActivity its FondeoPaymentViewModel.Factory. The constructor and create
 * only keep the provider. injectMembers resolves one factory per call and passes it to the static
 * setter, which assigns the activity's field directly.
 */
package lat.brio.brio3.module.service.fondeo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FondeoPaymentActivity_MembersInjector implements MembersInjector<FondeoPaymentActivity> {
  private final Provider<FondeoPaymentViewModel.Factory> paymentViewModelFactoryProvider;

  public FondeoPaymentActivity_MembersInjector(
      Provider<FondeoPaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    this.paymentViewModelFactoryProvider = paymentViewModelFactoryProvider;
  }

  public static MembersInjector<FondeoPaymentActivity> create(
      Provider<FondeoPaymentViewModel.Factory> paymentViewModelFactoryProvider) {
    return new FondeoPaymentActivity_MembersInjector(paymentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FondeoPaymentActivity instance) {
    // Injecting the same activity twice resolves the provider again and overwrites the factory set
    // the first time.
    injectPaymentViewModelFactory(instance, paymentViewModelFactoryProvider.get());
  }

  public static void injectPaymentViewModelFactory(FondeoPaymentActivity instance,
      FondeoPaymentViewModel.Factory paymentViewModelFactory) {
    // No null check is made here.
    instance.paymentViewModelFactory = paymentViewModelFactory;
  }
}
