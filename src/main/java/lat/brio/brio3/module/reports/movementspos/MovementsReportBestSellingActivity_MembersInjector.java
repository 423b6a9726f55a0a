/*
 * Fills the requestRecharguesViewModel field of a MovementsReportBestSellingActivity under
 * Dagger's MembersInjector contract. The value stored is a
 * MovementsReportBestSellingViewModel.Factory rather than a view model, and injectMembers takes
 * one from the held provider and passes it to the static setter.
 */
package lat.brio.brio3.module.reports.movementspos;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsReportBestSellingViewModel;

public final class MovementsReportBestSellingActivity_MembersInjector implements MembersInjector<MovementsReportBestSellingActivity> {
  private final Provider<MovementsReportBestSellingViewModel.Factory> requestRecharguesViewModelProvider;

  public MovementsReportBestSellingActivity_MembersInjector(
      Provider<MovementsReportBestSellingViewModel.Factory> requestRecharguesViewModelProvider) {
    this.requestRecharguesViewModelProvider = requestRecharguesViewModelProvider;
  }

  public static MembersInjector<MovementsReportBestSellingActivity> create(
      Provider<MovementsReportBestSellingViewModel.Factory> requestRecharguesViewModelProvider) {
    return new MovementsReportBestSellingActivity_MembersInjector(requestRecharguesViewModelProvider);
  }

  @Override
  public void injectMembers(MovementsReportBestSellingActivity instance) {
    // Each call looks up the provider once, so injecting the same activity twice replaces the
    // earlier factory with the newer one.
    injectRequestRecharguesViewModel(instance, requestRecharguesViewModelProvider.get());
  }

  public static void injectRequestRecharguesViewModel(MovementsReportBestSellingActivity instance,
      MovementsReportBestSellingViewModel.Factory requestRecharguesViewModel) {
    // Direct assignment requires the activity's field to remain visible to this package.
    instance.requestRecharguesViewModel = requestRecharguesViewModel;
  }
}
