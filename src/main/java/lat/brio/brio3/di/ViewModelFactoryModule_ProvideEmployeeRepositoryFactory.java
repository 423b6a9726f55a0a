/*
 * Returns EmployeeViewModel.Factory, obtained from provideEmployeeRepository() on a
 * ViewModelFactoryModule. get(), provideInstance and proxyProvideEmployeeRepository form one path;
 * only the last calls the module, and it refuses null. The factory keeps no result.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.employee.viewmodel.EmployeeViewModel;

/**
 * Supplies EmployeeViewModel.Factory by calling provideEmployeeRepository() on every get().
 */
public final class ViewModelFactoryModule_ProvideEmployeeRepositoryFactory implements Factory<EmployeeViewModel.Factory> {
  /**
   * Stored once; every get() calls into this same module.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideEmployeeRepositoryFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public EmployeeViewModel.Factory get() {
    return provideInstance(module);
  }

  public static EmployeeViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideEmployeeRepository(module);
  }

  public static ViewModelFactoryModule_ProvideEmployeeRepositoryFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideEmployeeRepositoryFactory(module);
  }

  public static EmployeeViewModel.Factory proxyProvideEmployeeRepository(ViewModelFactoryModule instance) {
    // Throws NullPointerException with the message below when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideEmployeeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
