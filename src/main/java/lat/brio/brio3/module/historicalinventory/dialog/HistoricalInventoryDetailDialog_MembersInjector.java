/*
 * Sets the serviceFactory field of a HistoricalInventoryDetailDialog to a
 * HistoricalInventoryDetailDialogViewModel.Factory. The provider is kept until injectMembers runs,
 * then read once per call and written through the static injectServiceFactory.
 */
package lat.brio.brio3.module.historicalinventory.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryDetailDialogViewModel;

public final class HistoricalInventoryDetailDialog_MembersInjector implements MembersInjector<HistoricalInventoryDetailDialog> {
  private final Provider<HistoricalInventoryDetailDialogViewModel.Factory> serviceFactoryProvider;

  public HistoricalInventoryDetailDialog_MembersInjector(
      Provider<HistoricalInventoryDetailDialogViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<HistoricalInventoryDetailDialog> create(
      Provider<HistoricalInventoryDetailDialogViewModel.Factory> serviceFactoryProvider) {
    // Wraps the constructor behind the MembersInjector type.
    return new HistoricalInventoryDetailDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(HistoricalInventoryDetailDialog instance) {
    // Each call reads the provider again, so injecting twice overwrites the field.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(HistoricalInventoryDetailDialog instance,
      HistoricalInventoryDetailDialogViewModel.Factory serviceFactory) {
    // Direct field write, so serviceFactory must stay non-private and keep its name. Null is
    // stored as is.
    instance.serviceFactory = serviceFactory;
  }
}
