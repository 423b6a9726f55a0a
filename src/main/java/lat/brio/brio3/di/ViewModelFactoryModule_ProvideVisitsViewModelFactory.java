/*
 * Supplies a VisitsListViewModel.Factory by calling the module's provideVisitsViewModel method.
 * get() delegates to provideInstance and then to proxyProvideVisitsViewModel, which calls the
 * module and checks for null. Nothing is cached, so every get() calls the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.visits.VisitsListViewModel;

public final class ViewModelFactoryModule_ProvideVisitsViewModelFactory implements Factory<VisitsListViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideVisitsViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public VisitsListViewModel.Factory get() {
    return provideInstance(module);
  }

  public static VisitsListViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideVisitsViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideVisitsViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideVisitsViewModelFactory(module);
  }

  public static VisitsListViewModel.Factory proxyProvideVisitsViewModel(
      ViewModelFactoryModule instance) {
    // Rejects a null from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideVisitsViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
