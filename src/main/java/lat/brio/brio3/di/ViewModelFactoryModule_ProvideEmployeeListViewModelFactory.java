/*
 * Supplies EmployeeListViewModel.Factory, the nested factory type, from a ViewModelFactoryModule.
 * get() routes the stored module through provideInstance to proxyProvideEmployeeListViewModel,
 * which calls the module and throws on null. Nothing is cached, so each get() asks the module
 * again.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.employee.viewmodel.EmployeeListViewModel;

/**
 * Supplies EmployeeListViewModel.Factory by calling provideEmployeeListViewModel() on every get().
 */
public final class ViewModelFactoryModule_ProvideEmployeeListViewModelFactory implements Factory<EmployeeListViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideEmployeeListViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public EmployeeListViewModel.Factory get() {
    return provideInstance(module);
  }

  public static EmployeeListViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideEmployeeListViewModel(module);
  }

  /**
   * Static creator with the same effect as the constructor.
   */
  public static ViewModelFactoryModule_ProvideEmployeeListViewModelFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideEmployeeListViewModelFactory(module);
  }

  public static EmployeeListViewModel.Factory proxyProvideEmployeeListViewModel(ViewModelFactoryModule instance) {
    // A null return throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideEmployeeListViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
