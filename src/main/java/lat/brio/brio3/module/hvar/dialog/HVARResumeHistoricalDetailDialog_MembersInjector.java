/*
 * Supplies HVARResumeHistoricalDetailDialog with an HVARHistoricalViewModel.Factory. The
 * injector's provider is queried in injectMembers, and the factory is stored in the dialog's
 * serviceFactory field.
 */
package lat.brio.brio3.module.hvar.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel;

public final class HVARResumeHistoricalDetailDialog_MembersInjector implements MembersInjector<HVARResumeHistoricalDetailDialog> {
  /**
   * Unlike the other dialog injectors, this one carries the historical view-model factory,
   * although its target field has the same serviceFactory name.
   */
  private final Provider<HVARHistoricalViewModel.Factory> serviceFactoryProvider;

  public HVARResumeHistoricalDetailDialog_MembersInjector(
      Provider<HVARHistoricalViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<HVARResumeHistoricalDetailDialog> create(
      Provider<HVARHistoricalViewModel.Factory> serviceFactoryProvider) {
    return new HVARResumeHistoricalDetailDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(HVARResumeHistoricalDetailDialog instance) {
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  /**
   * Can be called without an injector instance when a factory is already at hand.
   */
  public static void injectServiceFactory(HVARResumeHistoricalDetailDialog instance,
      HVARHistoricalViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
