/*
 * Sets four factory fields on an existing HomeActivity: ProductsListViewModel.Factory,
 * HomeViewModel.Factory, PromotionsViewModel.Factory and CreditClientsViewModel.Factory. create or
 * the constructor stores the four providers unresolved. injectMembers resolves each one and passes
 * the result to a matching static inject method that assigns the field. The activity's fields must
 * be reachable from this package for those direct assignments.
 */
package lat.brio.brio3.module.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel;
import lat.brio.brio3.module.promotions.PromotionsViewModel;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * Four providers, one per field, each read only inside injectMembers.
   */
  private final Provider<ProductsListViewModel.Factory> plvmFactoryProvider;

  private final Provider<HomeViewModel.Factory> hVMFactoryProvider;

  private final Provider<PromotionsViewModel.Factory> promoFactoryProvider;

  private final Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider;

  public HomeActivity_MembersInjector(
      Provider<ProductsListViewModel.Factory> plvmFactoryProvider,
      Provider<HomeViewModel.Factory> hVMFactoryProvider,
      Provider<PromotionsViewModel.Factory> promoFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    this.plvmFactoryProvider = plvmFactoryProvider;
    this.hVMFactoryProvider = hVMFactoryProvider;
    this.promoFactoryProvider = promoFactoryProvider;
    this.creditClientsViewModelFactoryProvider = creditClientsViewModelFactoryProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<ProductsListViewModel.Factory> plvmFactoryProvider,
      Provider<HomeViewModel.Factory> hVMFactoryProvider,
      Provider<PromotionsViewModel.Factory> promoFactoryProvider,
      Provider<CreditClientsViewModel.Factory> creditClientsViewModelFactoryProvider) {
    return new HomeActivity_MembersInjector(plvmFactoryProvider, hVMFactoryProvider, promoFactoryProvider, creditClientsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Fields are set in this fixed order, with each provider resolved just before its assignment.
    // If, say, the third provider throws, plvmFactory and hVMFactory are already set while
    // promoFactory and creditClientsViewModelFactory keep whatever values they had.
    injectPlvmFactory(instance, plvmFactoryProvider.get());
    injectHVMFactory(instance, hVMFactoryProvider.get());
    injectPromoFactory(instance, promoFactoryProvider.get());
    injectCreditClientsViewModelFactory(instance, creditClientsViewModelFactoryProvider.get());
  }

  /**
   * Each static inject method sets a single field, so callers can assign one factory without
   * touching the others.
   */
  public static void injectPlvmFactory(HomeActivity instance,
      ProductsListViewModel.Factory plvmFactory) {
    instance.plvmFactory = plvmFactory;
  }

  public static void injectHVMFactory(HomeActivity instance, HomeViewModel.Factory hVMFactory) {
    instance.hVMFactory = hVMFactory;
  }

  public static void injectPromoFactory(HomeActivity instance,
      PromotionsViewModel.Factory promoFactory) {
    instance.promoFactory = promoFactory;
  }

  public static void injectCreditClientsViewModelFactory(HomeActivity instance,
      CreditClientsViewModel.Factory creditClientsViewModelFactory) {
    instance.creditClientsViewModelFactory = creditClientsViewModelFactory;
  }
}
