/*
 * Injects a ClosedDrawerReportViewModel.Factory into a ClosedDrawerReportActivity. injectMembers
 * asks the provider for a value on each call and hands it to the static injector, which writes
 * closedDrawerReportViewModelFactory directly. That field must therefore remain accessible from
 * this package. The static injector also serves callers that already hold a Factory.
 */
package lat.brio.brio3.module.reports.closeddrawer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClosedDrawerReportActivity_MembersInjector implements MembersInjector<ClosedDrawerReportActivity> {
  private final Provider<ClosedDrawerReportViewModel.Factory> closedDrawerReportViewModelFactoryProvider;

  public ClosedDrawerReportActivity_MembersInjector(
      Provider<ClosedDrawerReportViewModel.Factory> closedDrawerReportViewModelFactoryProvider) {
    this.closedDrawerReportViewModelFactoryProvider = closedDrawerReportViewModelFactoryProvider;
  }

  public static MembersInjector<ClosedDrawerReportActivity> create(
      Provider<ClosedDrawerReportViewModel.Factory> closedDrawerReportViewModelFactoryProvider) {
    return new ClosedDrawerReportActivity_MembersInjector(closedDrawerReportViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ClosedDrawerReportActivity instance) {
    // If the provider throws, the field keeps whatever value it had, since the assignment never
    // runs.
    injectClosedDrawerReportViewModelFactory(instance, closedDrawerReportViewModelFactoryProvider.get());
  }

  public static void injectClosedDrawerReportViewModelFactory(
      ClosedDrawerReportActivity instance,
      ClosedDrawerReportViewModel.Factory closedDrawerReportViewModelFactory) {
    instance.closedDrawerReportViewModelFactory = closedDrawerReportViewModelFactory;
  }
}
