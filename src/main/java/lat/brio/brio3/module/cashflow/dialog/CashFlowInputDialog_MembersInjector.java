/*
 * Sets the serviceFactory field of an existing CashFlowInputDialog to a
 * CashFlowInputDialogViewModel.Factory taken from a provider. injectMembers reads the provider
 * once per call and hands the result to the static injectServiceFactory, which can also be called
 * on its own with a ready Factory.
 */
package lat.brio.brio3.module.cashflow.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.cashflow.viewmodel.CashFlowInputDialogViewModel;

public final class CashFlowInputDialog_MembersInjector implements MembersInjector<CashFlowInputDialog> {
  private final Provider<CashFlowInputDialogViewModel.Factory> serviceFactoryProvider;

  public CashFlowInputDialog_MembersInjector(
      Provider<CashFlowInputDialogViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<CashFlowInputDialog> create(
      Provider<CashFlowInputDialogViewModel.Factory> serviceFactoryProvider) {
    return new CashFlowInputDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(CashFlowInputDialog instance) {
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(CashFlowInputDialog instance,
      CashFlowInputDialogViewModel.Factory serviceFactory) {
    // Plain assignment: injecting the same dialog twice replaces the earlier Factory with the one
    // from the latest call.
    instance.serviceFactory = serviceFactory;
  }
}
