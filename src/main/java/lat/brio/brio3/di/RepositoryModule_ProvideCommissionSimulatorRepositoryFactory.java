/*
 * Supplies a CommissionSimulatorRepository on demand by delegating to the RepositoryModule held in
 * its field. The instance get, the static provideInstance and the proxy method form one chain that
 * ends in the module's provide method, with a null check on the way out.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.CommissionSimulatorRepository;

public final class RepositoryModule_ProvideCommissionSimulatorRepositoryFactory implements Factory<CommissionSimulatorRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCommissionSimulatorRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CommissionSimulatorRepository get() {
    // Nothing is cached here, so each get call asks the module again.
    return provideInstance(module);
  }

  public static CommissionSimulatorRepository provideInstance(RepositoryModule module) {
    return proxyProvideCommissionSimulatorRepository(module);
  }

  public static RepositoryModule_ProvideCommissionSimulatorRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideCommissionSimulatorRepositoryFactory(module);
  }

  public static CommissionSimulatorRepository proxyProvideCommissionSimulatorRepository(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideCommissionSimulatorRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
