/*
 * Injects a CashFlowViewModel.Factory, not a suppliers factory, into the serviceFactory field of a
 * SuppliersProductsFragment. The stored provider is asked for one value per injectMembers call,
 * and the static setter assigns that value.
 */
package lat.brio.brio3.module.suppliers.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel;

public final class SuppliersProductsFragment_MembersInjector implements MembersInjector<SuppliersProductsFragment> {
  private final Provider<CashFlowViewModel.Factory> serviceFactoryProvider;

  public SuppliersProductsFragment_MembersInjector(
      Provider<CashFlowViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<SuppliersProductsFragment> create(
      Provider<CashFlowViewModel.Factory> serviceFactoryProvider) {
    return new SuppliersProductsFragment_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(SuppliersProductsFragment instance) {
    // Fetches the factory lazily, at injection time.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(SuppliersProductsFragment instance,
      CashFlowViewModel.Factory serviceFactory) {
    // Same-package field write; serviceFactory cannot be private.
    instance.serviceFactory = serviceFactory;
  }
}
