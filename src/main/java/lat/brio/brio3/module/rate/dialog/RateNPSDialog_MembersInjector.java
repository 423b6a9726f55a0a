/*
 * Puts a RateViewModel.Factory into a RateNPSDialog's serviceFactory field. injectMembers reads
 * the provider once per call and hands the value to the static injectServiceFactory, which can
 * also be called with a factory obtained elsewhere.
 */
package lat.brio.brio3.module.rate.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.rate.viewmodel.RateViewModel;

public final class RateNPSDialog_MembersInjector implements MembersInjector<RateNPSDialog> {
  private final Provider<RateViewModel.Factory> serviceFactoryProvider;

  public RateNPSDialog_MembersInjector(Provider<RateViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<RateNPSDialog> create(
      Provider<RateViewModel.Factory> serviceFactoryProvider) {
    return new RateNPSDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(RateNPSDialog instance) {
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(RateNPSDialog instance,
      RateViewModel.Factory serviceFactory) {
    // Plain assignment with no check; a later call replaces the earlier value.
    instance.serviceFactory = serviceFactory;
  }
}
