/*
 * Injects a HVARReceiverOrderDialogViewModel.Factory into HVARReceivedCommentsDialog's
 * serviceFactory field, pulling it from the stored provider on each injectMembers call.
 */
package lat.brio.brio3.module.hvar.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel;

public final class HVARReceivedCommentsDialog_MembersInjector implements MembersInjector<HVARReceivedCommentsDialog> {
  /**
   * Despite the service in its name, it supplies the view-model factory type declared here.
   */
  private final Provider<HVARReceiverOrderDialogViewModel.Factory> serviceFactoryProvider;

  public HVARReceivedCommentsDialog_MembersInjector(
      Provider<HVARReceiverOrderDialogViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<HVARReceivedCommentsDialog> create(
      Provider<HVARReceiverOrderDialogViewModel.Factory> serviceFactoryProvider) {
    return new HVARReceivedCommentsDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(HVARReceivedCommentsDialog instance) {
    // The provider's get happens here, so its cost and any failure arise at injection time, not
    // when the injector is built.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(HVARReceivedCommentsDialog instance,
      HVARReceiverOrderDialogViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
