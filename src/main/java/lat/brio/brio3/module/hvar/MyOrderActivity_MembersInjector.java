/*
 * Supplies a MyOrderActivity with its HVAROrderProductListViewModel.Factory through field
 * injection. The injector holds a provider, and each injectMembers call pulls one factory from it
 * and writes it into the activity's field.
 */
package lat.brio.brio3.module.hvar;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel;

public final class MyOrderActivity_MembersInjector implements MembersInjector<MyOrderActivity> {
  /**
   * Read once per injectMembers call. Whether repeated calls share one factory depends on how the
   * provider is scoped.
   */
  private final Provider<HVAROrderProductListViewModel.Factory> hvarOrderProdListFactoryProvider;

  public MyOrderActivity_MembersInjector(
      Provider<HVAROrderProductListViewModel.Factory> hvarOrderProdListFactoryProvider) {
    this.hvarOrderProdListFactoryProvider = hvarOrderProdListFactoryProvider;
  }

  public static MembersInjector<MyOrderActivity> create(
      Provider<HVAROrderProductListViewModel.Factory> hvarOrderProdListFactoryProvider) {
    return new MyOrderActivity_MembersInjector(hvarOrderProdListFactoryProvider);
  }

  @Override
  public void injectMembers(MyOrderActivity instance) {
    injectHvarOrderProdListFactory(instance, hvarOrderProdListFactoryProvider.get());
  }

  /**
   * Static, so a caller that already holds a factory can set the field directly. The field must be
   * accessible from this package for the assignment to compile.
   */
  public static void injectHvarOrderProdListFactory(MyOrderActivity instance,
      HVAROrderProductListViewModel.Factory hvarOrderProdListFactory) {
    instance.hvarOrderProdListFactory = hvarOrderProdListFactory;
  }
}
