/*
 * Gives an EmployeeListFragment its EmployeeListViewModel.Factory. The provider captured at
 * construction is resolved once for each injectMembers call. The result is then handed to the
 * static setter, which assigns the fragment's field directly. Callers holding a factory can use
 * the setter without building an injector.
 */
package lat.brio.brio3.module.employee;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.employee.viewmodel.EmployeeListViewModel;

public final class EmployeeListFragment_MembersInjector implements MembersInjector<EmployeeListFragment> {
  private final Provider<EmployeeListViewModel.Factory> employeeListViewModelFactoryProvider;

  public EmployeeListFragment_MembersInjector(
      Provider<EmployeeListViewModel.Factory> employeeListViewModelFactoryProvider) {
    this.employeeListViewModelFactoryProvider = employeeListViewModelFactoryProvider;
  }

  public static MembersInjector<EmployeeListFragment> create(
      Provider<EmployeeListViewModel.Factory> employeeListViewModelFactoryProvider) {
    return new EmployeeListFragment_MembersInjector(employeeListViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmployeeListFragment instance) {
    // Nothing is cached between calls, so each fragment triggers its own provider lookup.
    injectEmployeeListViewModelFactory(instance, employeeListViewModelFactoryProvider.get());
  }

  public static void injectEmployeeListViewModelFactory(EmployeeListFragment instance,
      EmployeeListViewModel.Factory employeeListViewModelFactory) {
    instance.employeeListViewModelFactory = employeeListViewModelFactory;
  }
}
