/*
 * Sets the employeeViewModelFactory field of an EmployeeActivity from a stored provider. It needs
 * the same EmployeeViewModel.Factory type as the change-password injector. injectMembers asks the
 * provider each time and delegates the assignment to the static setter, which needs no injector
 * instance.
 */
package lat.brio.brio3.module.employee;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.employee.viewmodel.EmployeeViewModel;

public final class EmployeeActivity_MembersInjector implements MembersInjector<EmployeeActivity> {
  private final Provider<EmployeeViewModel.Factory> employeeViewModelFactoryProvider;

  public EmployeeActivity_MembersInjector(
      Provider<EmployeeViewModel.Factory> employeeViewModelFactoryProvider) {
    this.employeeViewModelFactoryProvider = employeeViewModelFactoryProvider;
  }

  public static MembersInjector<EmployeeActivity> create(
      Provider<EmployeeViewModel.Factory> employeeViewModelFactoryProvider) {
    return new EmployeeActivity_MembersInjector(employeeViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmployeeActivity instance) {
    // A new get() for every activity passed in, so reuse of one factory across activities depends
    // on the provider.
    injectEmployeeViewModelFactory(instance, employeeViewModelFactoryProvider.get());
  }

  public static void injectEmployeeViewModelFactory(EmployeeActivity instance,
      EmployeeViewModel.Factory employeeViewModelFactory) {
    instance.employeeViewModelFactory = employeeViewModelFactory;
  }
}
