/*
 * Fills the movementsViewModelFactory field of a MovementPostReportFragment under Dagger's
 * MembersInjector contract. The provider is held from construction, and each injectMembers call
 * takes one factory from it and passes it to the static setter.
 */
package lat.brio.brio3.module.reports.movementspos;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsPosReportViewModel;

public final class MovementPostReportFragment_MembersInjector implements MembersInjector<MovementPostReportFragment> {
  private final Provider<MovementsPosReportViewModel.Factory> movementsViewModelFactoryProvider;

  public MovementPostReportFragment_MembersInjector(
      Provider<MovementsPosReportViewModel.Factory> movementsViewModelFactoryProvider) {
    this.movementsViewModelFactoryProvider = movementsViewModelFactoryProvider;
  }

  public static MembersInjector<MovementPostReportFragment> create(
      Provider<MovementsPosReportViewModel.Factory> movementsViewModelFactoryProvider) {
    return new MovementPostReportFragment_MembersInjector(movementsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MovementPostReportFragment instance) {
    injectMovementsViewModelFactory(instance, movementsViewModelFactoryProvider.get());
  }

  public static void injectMovementsViewModelFactory(MovementPostReportFragment instance,
      MovementsPosReportViewModel.Factory movementsViewModelFactory) {
    // The field is assigned directly, so the fragment's field must stay non-private within this
    // package, and a null factory is stored without a check.
    instance.movementsViewModelFactory = movementsViewModelFactory;
  }
}
