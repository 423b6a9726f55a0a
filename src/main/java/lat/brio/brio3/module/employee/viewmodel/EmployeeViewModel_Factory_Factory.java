/*
 * Builds EmployeeViewModel.Factory objects for Dagger from seven providers: five repositories, an
 * IdentityDao and a second auth repository. The constructor only stores them. get() passes them to
 * provideInstance, which resolves each one once and calls the Factory constructor in a fixed
 * argument order. create wraps providers the same way, and newFactory takes resolved values
 * directly.
 */
package lat.brio.brio3.module.employee.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.AuthRepositoryDI;
import lat.brio.brio3.data.repository.CatalogsRepository;
import lat.brio.brio3.data.repository.EmployeeRepository;
import lat.brio.brio3.data.repository.PosRoleRepository;
import lat.brio.brio3.data.repository.ShiftsRepository;

public final class EmployeeViewModel_Factory_Factory implements Factory<EmployeeViewModel.Factory> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<PosRoleRepository> posRoleRepositoryProvider;

  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  private final Provider<ShiftsRepository> shiftsRepositoryProvider;

  /**
   * Despite the name, this provider holds an AuthRepositoryDI, not an AuthRepository.
   */
  private final Provider<AuthRepositoryDI> authRepositoryProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  /**
   * Holds the plain AuthRepository type, so the graph must bind AuthRepository and
   * AuthRepositoryDI as separate keys.
   */
  private final Provider<AuthRepository> userAuthRepositoryProvider;

  public EmployeeViewModel_Factory_Factory(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<PosRoleRepository> posRoleRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<ShiftsRepository> shiftsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryProvider,
      Provider<IdentityDao> identityDaoProvider,
      Provider<AuthRepository> userAuthRepositoryProvider) {
    // Providers are stored without being called, so a missing binding or a null provider only
    // shows up once get() runs.
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.posRoleRepositoryProvider = posRoleRepositoryProvider;
    this.catalogsRepositoryProvider = catalogsRepositoryProvider;
    this.shiftsRepositoryProvider = shiftsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.identityDaoProvider = identityDaoProvider;
    this.userAuthRepositoryProvider = userAuthRepositoryProvider;
  }

  @Override
  public EmployeeViewModel.Factory get() {
    // Each call builds a new Factory, because this class keeps no instance between calls.
    return provideInstance(employeeRepositoryProvider, posRoleRepositoryProvider, catalogsRepositoryProvider, shiftsRepositoryProvider, authRepositoryProvider, identityDaoProvider, userAuthRepositoryProvider);
  }

  public static EmployeeViewModel.Factory provideInstance(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<PosRoleRepository> posRoleRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<ShiftsRepository> shiftsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryProvider,
      Provider<IdentityDao> identityDaoProvider,
      Provider<AuthRepository> userAuthRepositoryProvider) {
    // Arguments are resolved left to right, from the employee repository through to the user auth
    // repository. If one get() throws, the providers after it are never called. The two auth
    // arguments have distinct types, so swapping them would not compile.
    return new EmployeeViewModel.Factory(employeeRepositoryProvider.get(), posRoleRepositoryProvider.get(), catalogsRepositoryProvider.get(), shiftsRepositoryProvider.get(), authRepositoryProvider.get(), identityDaoProvider.get(), userAuthRepositoryProvider.get());
  }

  public static EmployeeViewModel_Factory_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<PosRoleRepository> posRoleRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<ShiftsRepository> shiftsRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryProvider,
      Provider<IdentityDao> identityDaoProvider,
      Provider<AuthRepository> userAuthRepositoryProvider) {
    return new EmployeeViewModel_Factory_Factory(employeeRepositoryProvider, posRoleRepositoryProvider, catalogsRepositoryProvider, shiftsRepositoryProvider, authRepositoryProvider, identityDaoProvider, userAuthRepositoryProvider);
  }

  /**
   * Calls the Factory constructor with values the caller already holds, with no providers
   * involved.
   */
  public static EmployeeViewModel.Factory newFactory(EmployeeRepository employeeRepository,
      PosRoleRepository posRoleRepository, CatalogsRepository catalogsRepository,
      ShiftsRepository shiftsRepository, AuthRepositoryDI authRepository, IdentityDao identityDao,
      AuthRepository userAuthRepository) {
    return new EmployeeViewModel.Factory(employeeRepository, posRoleRepository, catalogsRepository, shiftsRepository, authRepository, identityDao, userAuthRepository);
  }
}
