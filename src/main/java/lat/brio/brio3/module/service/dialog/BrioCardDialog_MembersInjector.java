/*
 * Assigns a BankViewModel.Factory to the serviceFactory field of a BrioCardDialog. It resolves the
 * stored provider inside injectMembers and passes the value to the static setter, which writes the
 * field directly.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrioCardDialog_MembersInjector implements MembersInjector<BrioCardDialog> {
  /**
   * Yields a BankViewModel.Factory, the value that ends up in the dialog's serviceFactory field.
   */
  private final Provider<BankViewModel.Factory> serviceFactoryProvider;

  public BrioCardDialog_MembersInjector(Provider<BankViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<BrioCardDialog> create(
      Provider<BankViewModel.Factory> serviceFactoryProvider) {
    return new BrioCardDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(BrioCardDialog instance) {
    // The provider is queried only when a dialog is injected, never in the constructor.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(BrioCardDialog instance,
      BankViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
