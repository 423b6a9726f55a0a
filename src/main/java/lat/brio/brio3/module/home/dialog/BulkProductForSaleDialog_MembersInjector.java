/*
 * Fills the dialog's serviceFactory field from a provider of BulkProductForSaleViewModel.Factory
 * after the dialog already exists, rather than through its constructor; injectMembers asks the
 * provider once per call and passes the result on.
 */
package lat.brio.brio3.module.home.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.home.BulkProductForSaleViewModel;

public final class BulkProductForSaleDialog_MembersInjector implements MembersInjector<BulkProductForSaleDialog> {
  private final Provider<BulkProductForSaleViewModel.Factory> serviceFactoryProvider;

  public BulkProductForSaleDialog_MembersInjector(
      Provider<BulkProductForSaleViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<BulkProductForSaleDialog> create(
      Provider<BulkProductForSaleViewModel.Factory> serviceFactoryProvider) {
    return new BulkProductForSaleDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(BulkProductForSaleDialog instance) {
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  /**
   * Injects the serviceFactory for BulkProductForSaleDialog.
   */
  public static void injectServiceFactory(BulkProductForSaleDialog instance,
      BulkProductForSaleViewModel.Factory serviceFactory) {
    // This is a direct field write, so serviceFactory must stay visible within this package, and
    // it keeps its prior value until injection runs.
    instance.serviceFactory = serviceFactory;
  }
}
