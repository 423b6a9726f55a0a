/*
 * Assigns HVARReceivedOrderDialog.serviceFactory a HVARReceiverOrderDialogViewModel.Factory
 * obtained from a provider. create or the constructor wraps the provider, injectMembers resolves
 * it, and injectServiceFactory performs the write.
 */
package lat.brio.brio3.module.hvar.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel;

public final class HVARReceivedOrderDialog_MembersInjector implements MembersInjector<HVARReceivedOrderDialog> {
  private final Provider<HVARReceiverOrderDialogViewModel.Factory> serviceFactoryProvider;

  public HVARReceivedOrderDialog_MembersInjector(
      Provider<HVARReceiverOrderDialogViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<HVARReceivedOrderDialog> create(
      Provider<HVARReceiverOrderDialogViewModel.Factory> serviceFactoryProvider) {
    return new HVARReceivedOrderDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(HVARReceivedOrderDialog instance) {
    // Resolution and assignment happen together, so the injector itself holds no factory between
    // calls.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  /**
   * The field must be visible within the dialog package for this direct assignment to compile.
   */
  public static void injectServiceFactory(HVARReceivedOrderDialog instance,
      HVARReceiverOrderDialogViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
