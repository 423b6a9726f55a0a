/*
 * Creates CommissionSimulatorViewModel.Factory objects, each bound to one
 * CommissionSimulatorRepository. get and provideInstance resolve the repository provider on every
 * call and return a new Factory. newFactory takes an existing repository instead. This Factory
 * type is what the commission simulator activity's injector writes into its field.
 */
package lat.brio.brio3.module.simulator.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CommissionSimulatorRepository;

public final class CommissionSimulatorViewModel_Factory_Factory implements Factory<CommissionSimulatorViewModel.Factory> {
  private final Provider<CommissionSimulatorRepository> commissionSimulatorRepositoryProvider;

  public CommissionSimulatorViewModel_Factory_Factory(
      Provider<CommissionSimulatorRepository> commissionSimulatorRepositoryProvider) {
    this.commissionSimulatorRepositoryProvider = commissionSimulatorRepositoryProvider;
  }

  @Override
  public CommissionSimulatorViewModel.Factory get() {
    // No caching: two get calls give two separate Factory objects.
    return provideInstance(commissionSimulatorRepositoryProvider);
  }

  public static CommissionSimulatorViewModel.Factory provideInstance(
      Provider<CommissionSimulatorRepository> commissionSimulatorRepositoryProvider) {
    // The repository is resolved here, so its scope, not this class, decides whether factories
    // share one repository.
    return new CommissionSimulatorViewModel.Factory(commissionSimulatorRepositoryProvider.get());
  }

  public static CommissionSimulatorViewModel_Factory_Factory create(
      Provider<CommissionSimulatorRepository> commissionSimulatorRepositoryProvider) {
    return new CommissionSimulatorViewModel_Factory_Factory(commissionSimulatorRepositoryProvider);
  }

  public static CommissionSimulatorViewModel.Factory newFactory(
      CommissionSimulatorRepository commissionSimulatorRepository) {
    // Bypasses the provider, and the repository is passed through without a null check.
    return new CommissionSimulatorViewModel.Factory(commissionSimulatorRepository);
  }
}
