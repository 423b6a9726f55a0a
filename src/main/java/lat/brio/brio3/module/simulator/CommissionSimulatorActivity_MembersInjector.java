/*
 * Assigns a CommissionSimulatorViewModel factory to a CommissionSimulatorActivity. The injector
 * stores the provider given to create and resolves it on each injectMembers call. It then passes
 * the factory to the static setter, which writes the activity field.
 */
package lat.brio.brio3.module.simulator;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.simulator.viewmodel.CommissionSimulatorViewModel;

public final class CommissionSimulatorActivity_MembersInjector implements MembersInjector<CommissionSimulatorActivity> {
  /**
   * Named like a view-model provider, but it yields the view model's Factory, not the view model
   * itself. The activity field of the same name also holds a Factory.
   */
  private final Provider<CommissionSimulatorViewModel.Factory> commissionSimulatorViewModelProvider;

  public CommissionSimulatorActivity_MembersInjector(
      Provider<CommissionSimulatorViewModel.Factory> commissionSimulatorViewModelProvider) {
    this.commissionSimulatorViewModelProvider = commissionSimulatorViewModelProvider;
  }

  public static MembersInjector<CommissionSimulatorActivity> create(
      Provider<CommissionSimulatorViewModel.Factory> commissionSimulatorViewModelProvider) {
    return new CommissionSimulatorActivity_MembersInjector(commissionSimulatorViewModelProvider);
  }

  @Override
  public void injectMembers(CommissionSimulatorActivity instance) {
    injectCommissionSimulatorViewModel(instance, commissionSimulatorViewModelProvider.get());
  }

  public static void injectCommissionSimulatorViewModel(CommissionSimulatorActivity instance,
      CommissionSimulatorViewModel.Factory commissionSimulatorViewModel) {
    // Field assigned directly with no null check, replacing any earlier factory.
    instance.commissionSimulatorViewModel = commissionSimulatorViewModel;
  }
}
