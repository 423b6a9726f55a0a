/*
 * Supplies FundingManagerViewModel.Factory from a ViewModelFactoryModule. get() hands the stored
 * module to provideInstance, which calls proxyProvideFundingManagerViewModel. That last step
 * invokes the module and throws NullPointerException if it returns null. This class holds only the
 * module reference.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.fundingManager.viewmodel.FundingManagerViewModel;

/**
 * Supplies FundingManagerViewModel.Factory by calling provideFundingManagerViewModel() on every get().
 */
public final class ViewModelFactoryModule_ProvideFundingManagerViewModelFactory implements Factory<FundingManagerViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideFundingManagerViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public FundingManagerViewModel.Factory get() {
    // Each call reaches the module again; no result is cached here.
    return provideInstance(module);
  }

  public static FundingManagerViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideFundingManagerViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideFundingManagerViewModelFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideFundingManagerViewModelFactory(module);
  }

  public static FundingManagerViewModel.Factory proxyProvideFundingManagerViewModel(ViewModelFactoryModule instance) {
    // Ensures the caller never receives null from this factory.
    return Preconditions.checkNotNull(
        instance.provideFundingManagerViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
