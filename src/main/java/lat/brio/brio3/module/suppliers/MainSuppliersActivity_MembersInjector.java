/*
 * Injects three view-model factories into an existing MainSuppliersActivity: a
 * SuppliersViewModel.Factory, a HomeViewModel.Factory and a ProductsListViewModel.Factory. The
 * injector keeps one provider per field. injectMembers asks each provider for a value in turn and
 * passes it to the matching static setter, which writes the activity field directly. The setters
 * can also be called one at a time with factories already built.
 */
package lat.brio.brio3.module.suppliers;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.home.HomeViewModel;
import lat.brio.brio3.module.home.ProductsListViewModel;
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel;

public final class MainSuppliersActivity_MembersInjector implements MembersInjector<MainSuppliersActivity> {
  /**
   * Feeds the field named providersViewModelFactory, although the type it yields is
   * SuppliersViewModel.Factory.
   */
  private final Provider<SuppliersViewModel.Factory> providersViewModelFactoryProvider;

  private final Provider<HomeViewModel.Factory> hVMFactoryProvider;

  private final Provider<ProductsListViewModel.Factory> viewModelProductFactoryProvider;

  public MainSuppliersActivity_MembersInjector(
      Provider<SuppliersViewModel.Factory> providersViewModelFactoryProvider,
      Provider<HomeViewModel.Factory> hVMFactoryProvider,
      Provider<ProductsListViewModel.Factory> viewModelProductFactoryProvider) {
    this.providersViewModelFactoryProvider = providersViewModelFactoryProvider;
    this.hVMFactoryProvider = hVMFactoryProvider;
    this.viewModelProductFactoryProvider = viewModelProductFactoryProvider;
  }

  /**
   * Same positional order as the constructor; swapping two arguments does not compile, because
   * each Provider has a different type argument.
   */
  public static MembersInjector<MainSuppliersActivity> create(
      Provider<SuppliersViewModel.Factory> providersViewModelFactoryProvider,
      Provider<HomeViewModel.Factory> hVMFactoryProvider,
      Provider<ProductsListViewModel.Factory> viewModelProductFactoryProvider) {
    return new MainSuppliersActivity_MembersInjector(providersViewModelFactoryProvider, hVMFactoryProvider, viewModelProductFactoryProvider);
  }

  @Override
  public void injectMembers(MainSuppliersActivity instance) {
    // The get() calls run in the order written: suppliers, then home, then products list. If one
    // throws, the fields set before it are already written and the later ones stay unset.
    injectProvidersViewModelFactory(instance, providersViewModelFactoryProvider.get());
    injectHVMFactory(instance, hVMFactoryProvider.get());
    injectViewModelProductFactory(instance, viewModelProductFactoryProvider.get());
  }

  public static void injectProvidersViewModelFactory(MainSuppliersActivity instance,
      SuppliersViewModel.Factory providersViewModelFactory) {
    // Assigns with no check, so each activity field must be visible from this package.
    instance.providersViewModelFactory = providersViewModelFactory;
  }

  public static void injectHVMFactory(MainSuppliersActivity instance,
      HomeViewModel.Factory hVMFactory) {
    instance.hVMFactory = hVMFactory;
  }

  public static void injectViewModelProductFactory(MainSuppliersActivity instance,
      ProductsListViewModel.Factory viewModelProductFactory) {
    instance.viewModelProductFactory = viewModelProductFactory;
  }
}
