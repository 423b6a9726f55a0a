/*
 * Dagger provider for the ResumeHistoricalInventoryDetailDialogViewModel.Factory that
 * ViewModelFactoryModule builds. The instance get(), the static provideInstance and the proxy each
 * end at the module's provide method, with no caching in between. The static forms let other
 * generated code reach the module without holding this provider.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.historicalinventory.viewmodel.ResumeHistoricalInventoryDetailDialogViewModel;

/**
 * Supplies ResumeHistoricalInventoryDetailDialogViewModel.Factory by calling provideResumeHistoricalInventoryDetailDialogViewModel() on every get().
 */
public final class ViewModelFactoryModule_ProvideResumeHistoricalInventoryDetailDialogViewModelFactory implements Factory<ResumeHistoricalInventoryDetailDialogViewModel.Factory> {
  /**
   * Only read; create() and the constructor simply store the module, even a null one.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideResumeHistoricalInventoryDetailDialogViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public ResumeHistoricalInventoryDetailDialogViewModel.Factory get() {
    return provideInstance(module);
  }

  public static ResumeHistoricalInventoryDetailDialogViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideResumeHistoricalInventoryDetailDialogViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideResumeHistoricalInventoryDetailDialogViewModelFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideResumeHistoricalInventoryDetailDialogViewModelFactory(module);
  }

  public static ResumeHistoricalInventoryDetailDialogViewModel.Factory proxyProvideResumeHistoricalInventoryDetailDialogViewModel(ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideResumeHistoricalInventoryDetailDialogViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
