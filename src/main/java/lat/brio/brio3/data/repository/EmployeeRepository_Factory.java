/*
 * Produces EmployeeRepository objects from an employee service, the trade DAO and the identity
 * DAO. create stores the three providers in a new factory. get passes them to provideInstance,
 * which resolves them and calls the constructor with the service first, the trade DAO second and
 * the identity DAO last. newEmployeeRepository builds the same object from resolved dependencies.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.EmployeeService;

public final class EmployeeRepository_Factory implements Factory<EmployeeRepository> {
  private final Provider<EmployeeService> employeeServiceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  public EmployeeRepository_Factory(Provider<EmployeeService> employeeServiceProvider,
      Provider<TradeDao> tradeDaoProvider, Provider<IdentityDao> identityDaoProvider) {
    this.employeeServiceProvider = employeeServiceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
    this.identityDaoProvider = identityDaoProvider;
  }

  @Override
  public EmployeeRepository get() {
    // Each call builds a separate repository from dependencies newly requested from the providers.
    return provideInstance(employeeServiceProvider, tradeDaoProvider, identityDaoProvider);
  }

  public static EmployeeRepository provideInstance(
      Provider<EmployeeService> employeeServiceProvider, Provider<TradeDao> tradeDaoProvider,
      Provider<IdentityDao> identityDaoProvider) {
    // Providers are resolved left to right at call time, so an error from the employee service
    // provider stops the DAO providers from being asked.
    return new EmployeeRepository(employeeServiceProvider.get(), tradeDaoProvider.get(), identityDaoProvider.get());
  }

  public static EmployeeRepository_Factory create(
      Provider<EmployeeService> employeeServiceProvider, Provider<TradeDao> tradeDaoProvider,
      Provider<IdentityDao> identityDaoProvider) {
    return new EmployeeRepository_Factory(employeeServiceProvider, tradeDaoProvider, identityDaoProvider);
  }

  public static EmployeeRepository newEmployeeRepository(EmployeeService employeeService,
      TradeDao tradeDao, IdentityDao identityDao) {
    return new EmployeeRepository(employeeService, tradeDao, identityDao);
  }
}
