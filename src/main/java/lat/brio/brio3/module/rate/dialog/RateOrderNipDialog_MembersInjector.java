/*
 * Puts a RateViewModel.Factory into a RateOrderNipDialog's serviceFactory field, the same factory
 * type the NPS rating dialog receives. injectMembers reads the held provider once per call and
 * passes the value to the static injectServiceFactory.
 */
package lat.brio.brio3.module.rate.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.rate.viewmodel.RateViewModel;

public final class RateOrderNipDialog_MembersInjector implements MembersInjector<RateOrderNipDialog> {
  private final Provider<RateViewModel.Factory> serviceFactoryProvider;

  public RateOrderNipDialog_MembersInjector(Provider<RateViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<RateOrderNipDialog> create(
      Provider<RateViewModel.Factory> serviceFactoryProvider) {
    return new RateOrderNipDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(RateOrderNipDialog instance) {
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(RateOrderNipDialog instance,
      RateViewModel.Factory serviceFactory) {
    // This is a direct field write, so the field must be visible within this package. Any value,
    // null included, is stored as is.
    instance.serviceFactory = serviceFactory;
  }
}
