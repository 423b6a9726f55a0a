/*
 * Injects an EmployeeViewModel.Factory into a ChangePasswordActivity by writing straight to the
 * activity's employeeViewModelFactory field. The instance injector resolves its stored provider
 * once for each injectMembers call. The static setter does the same write for a caller that
 * already holds a factory.
 */
package lat.brio.brio3.module.employee;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.employee.viewmodel.EmployeeViewModel;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<EmployeeViewModel.Factory> employeeViewModelFactoryProvider;

  public ChangePasswordActivity_MembersInjector(
      Provider<EmployeeViewModel.Factory> employeeViewModelFactoryProvider) {
    this.employeeViewModelFactoryProvider = employeeViewModelFactoryProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<EmployeeViewModel.Factory> employeeViewModelFactoryProvider) {
    return new ChangePasswordActivity_MembersInjector(employeeViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // The injector does not run itself, so the field stays unset until injectMembers or the static
    // setter is called.
    injectEmployeeViewModelFactory(instance, employeeViewModelFactoryProvider.get());
  }

  public static void injectEmployeeViewModelFactory(ChangePasswordActivity instance,
      EmployeeViewModel.Factory employeeViewModelFactory) {
    instance.employeeViewModelFactory = employeeViewModelFactory;
  }
}
