/*
 * Sets the serviceFactory field of a ResumeHistoricalInventoryDetailDialog to a
 * ResumeHistoricalInventoryDetailDialogViewModel.Factory. injectMembers reads the stored provider
 * once per call and passes the result to the static injectServiceFactory, which can also be called
 * alone with any Factory.
 */
package lat.brio.brio3.module.historicalinventory.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.historicalinventory.viewmodel.ResumeHistoricalInventoryDetailDialogViewModel;

public final class ResumeHistoricalInventoryDetailDialog_MembersInjector implements MembersInjector<ResumeHistoricalInventoryDetailDialog> {
  private final Provider<ResumeHistoricalInventoryDetailDialogViewModel.Factory> serviceFactoryProvider;

  public ResumeHistoricalInventoryDetailDialog_MembersInjector(
      Provider<ResumeHistoricalInventoryDetailDialogViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<ResumeHistoricalInventoryDetailDialog> create(
      Provider<ResumeHistoricalInventoryDetailDialogViewModel.Factory> serviceFactoryProvider) {
    // Returns the injector behind the MembersInjector type, so callers see only injectMembers.
    return new ResumeHistoricalInventoryDetailDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(ResumeHistoricalInventoryDetailDialog instance) {
    // A fresh provider read on every call, so repeated injection replaces the earlier value.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(ResumeHistoricalInventoryDetailDialog instance,
      ResumeHistoricalInventoryDetailDialogViewModel.Factory serviceFactory) {
    // Assigns the field directly with no null check. serviceFactory must stay visible to this
    // class and keep its name.
    instance.serviceFactory = serviceFactory;
  }
}
