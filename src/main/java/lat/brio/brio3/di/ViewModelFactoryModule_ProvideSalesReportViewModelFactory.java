/*
 * Supplies a SalesReportViewModel.Factory by calling the module's provideSalesReportViewModel
 * method. get() passes through provideInstance to proxyProvideSalesReportViewModel, which calls
 * the module and rejects a null result. Nothing is cached here, so each get() calls the module
 * again.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.salesreport.SalesReportViewModel;

public final class ViewModelFactoryModule_ProvideSalesReportViewModelFactory implements Factory<SalesReportViewModel.Factory> {
  /**
   * The module whose provide method is called on every get(); it is fixed at construction.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideSalesReportViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public SalesReportViewModel.Factory get() {
    return provideInstance(module);
  }

  public static SalesReportViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideSalesReportViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideSalesReportViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideSalesReportViewModelFactory(module);
  }

  public static SalesReportViewModel.Factory proxyProvideSalesReportViewModel(
      ViewModelFactoryModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers never receive a null factory.
    return Preconditions.checkNotNull(instance.provideSalesReportViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
