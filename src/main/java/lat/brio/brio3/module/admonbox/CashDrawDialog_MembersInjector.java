/*
 * Places a CashDrawViewModel.Factory, taken from the stored provider, into the serviceFactory
 * field of an existing CashDrawDialog. injectMembers resolves the provider and delegates to the
 * static setter, which writes the field directly.
 */
package lat.brio.brio3.module.admonbox;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashDrawDialog_MembersInjector implements MembersInjector<CashDrawDialog> {
  private final Provider<CashDrawViewModel.Factory> serviceFactoryProvider;

  public CashDrawDialog_MembersInjector(
      Provider<CashDrawViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<CashDrawDialog> create(
      Provider<CashDrawViewModel.Factory> serviceFactoryProvider) {
    return new CashDrawDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(CashDrawDialog instance) {
    // There is one provider lookup per call, and the field is replaced each time.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(CashDrawDialog instance,
      CashDrawViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
