/*
 * Fills the myProductsViewModelFactory field of a MyProductsFragment under Dagger's
 * MembersInjector contract, using a SalesReportViewModel.Factory, the same type the
 * SalesReportFragment injector takes. injectMembers draws one from the held provider and passes it
 * to the static setter.
 */
package lat.brio.brio3.module.salesreport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProductsFragment_MembersInjector implements MembersInjector<MyProductsFragment> {
  private final Provider<SalesReportViewModel.Factory> myProductsViewModelFactoryProvider;

  public MyProductsFragment_MembersInjector(
      Provider<SalesReportViewModel.Factory> myProductsViewModelFactoryProvider) {
    this.myProductsViewModelFactoryProvider = myProductsViewModelFactoryProvider;
  }

  public static MembersInjector<MyProductsFragment> create(
      Provider<SalesReportViewModel.Factory> myProductsViewModelFactoryProvider) {
    return new MyProductsFragment_MembersInjector(myProductsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyProductsFragment instance) {
    injectMyProductsViewModelFactory(instance, myProductsViewModelFactoryProvider.get());
  }

  public static void injectMyProductsViewModelFactory(MyProductsFragment instance,
      SalesReportViewModel.Factory myProductsViewModelFactory) {
    // The field is written directly, so it must stay visible to this package, and no null check is
    // made.
    instance.myProductsViewModelFactory = myProductsViewModelFactory;
  }
}
