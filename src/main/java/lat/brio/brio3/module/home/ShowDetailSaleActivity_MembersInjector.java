/*
 * Injects a PaymentViewModel.Factory into a ShowDetailSaleActivity's plvmFactory field.
 * injectMembers fetches the value from the provider on every call. The static injectPlvmFactory
 * does the plain assignment, which requires that field to be writable from this package.
 */
package lat.brio.brio3.module.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.payment.PaymentViewModel;

public final class ShowDetailSaleActivity_MembersInjector implements MembersInjector<ShowDetailSaleActivity> {
  private final Provider<PaymentViewModel.Factory> plvmFactoryProvider;

  public ShowDetailSaleActivity_MembersInjector(
      Provider<PaymentViewModel.Factory> plvmFactoryProvider) {
    this.plvmFactoryProvider = plvmFactoryProvider;
  }

  public static MembersInjector<ShowDetailSaleActivity> create(
      Provider<PaymentViewModel.Factory> plvmFactoryProvider) {
    return new ShowDetailSaleActivity_MembersInjector(plvmFactoryProvider);
  }

  /**
   * Asks the provider anew on each injection, so injecting the same activity twice overwrites the
   * field with whatever the provider returns the second time.
   */
  @Override
  public void injectMembers(ShowDetailSaleActivity instance) {
    injectPlvmFactory(instance, plvmFactoryProvider.get());
  }

  public static void injectPlvmFactory(ShowDetailSaleActivity instance,
      PaymentViewModel.Factory plvmFactory) {
    instance.plvmFactory = plvmFactory;
  }
}
