/*
 * Fills the salesReportViewModelFactory field of a SalesReportFragment under Dagger's
 * MembersInjector contract. Each injectMembers call draws one SalesReportViewModel.Factory from
 * the held provider and hands it to the static setter.
 */
package lat.brio.brio3.module.salesreport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesReportFragment_MembersInjector implements MembersInjector<SalesReportFragment> {
  private final Provider<SalesReportViewModel.Factory> salesReportViewModelFactoryProvider;

  public SalesReportFragment_MembersInjector(
      Provider<SalesReportViewModel.Factory> salesReportViewModelFactoryProvider) {
    this.salesReportViewModelFactoryProvider = salesReportViewModelFactoryProvider;
  }

  public static MembersInjector<SalesReportFragment> create(
      Provider<SalesReportViewModel.Factory> salesReportViewModelFactoryProvider) {
    return new SalesReportFragment_MembersInjector(salesReportViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SalesReportFragment instance) {
    injectSalesReportViewModelFactory(instance, salesReportViewModelFactoryProvider.get());
  }

  public static void injectSalesReportViewModelFactory(SalesReportFragment instance,
      SalesReportViewModel.Factory salesReportViewModelFactory) {
    // The field is written directly, so it must remain non-private within this package, and
    // injecting again overwrites the earlier value.
    instance.salesReportViewModelFactory = salesReportViewModelFactory;
  }
}
