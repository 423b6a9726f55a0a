/*
 * Builds EmployeeListViewModel.Factory objects from one EmployeeRepository provider, for the
 * EmployeeListFragment injector. Construction and create only store the provider. get() resolves
 * it through provideInstance on every call, and newFactory skips the provider entirely.
 */
package lat.brio.brio3.module.employee.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.EmployeeRepository;

public final class EmployeeListViewModel_Factory_Factory implements Factory<EmployeeListViewModel.Factory> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  public EmployeeListViewModel_Factory_Factory(
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
  }

  @Override
  public EmployeeListViewModel.Factory get() {
    // No caching: two get() calls yield two distinct Factory objects.
    return provideInstance(employeeRepositoryProvider);
  }

  public static EmployeeListViewModel.Factory provideInstance(
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    // A failure inside the provider's get() propagates out, and no Factory is created.
    return new EmployeeListViewModel.Factory(employeeRepositoryProvider.get());
  }

  public static EmployeeListViewModel_Factory_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    return new EmployeeListViewModel_Factory_Factory(employeeRepositoryProvider);
  }

  public static EmployeeListViewModel.Factory newFactory(
      EmployeeRepository employeeRepository) {
    return new EmployeeListViewModel.Factory(employeeRepository);
  }
}
