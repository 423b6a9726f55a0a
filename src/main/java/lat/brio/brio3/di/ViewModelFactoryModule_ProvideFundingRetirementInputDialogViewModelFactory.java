/*
 * Hands out FundingRetirementInputDialogViewModel.Factory built by a ViewModelFactoryModule. get()
 * passes the held module to provideInstance and from there to
 * proxyProvideFundingRetirementInputDialogViewModel, the one method that calls the module; a null
 * result there becomes a NullPointerException. Nothing is stored besides the module, so reuse
 * across calls is up to the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.fundingManager.viewmodel.FundingRetirementInputDialogViewModel;

/**
 * Supplies FundingRetirementInputDialogViewModel.Factory by calling provideFundingRetirementInputDialogViewModel() on every get().
 */
public final class ViewModelFactoryModule_ProvideFundingRetirementInputDialogViewModelFactory implements Factory<FundingRetirementInputDialogViewModel.Factory> {
  /**
   * Set once by the constructor; a null module is not caught until get() calls into it.
   */
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideFundingRetirementInputDialogViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public FundingRetirementInputDialogViewModel.Factory get() {
    return provideInstance(module);
  }

  public static FundingRetirementInputDialogViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideFundingRetirementInputDialogViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideFundingRetirementInputDialogViewModelFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideFundingRetirementInputDialogViewModelFactory(module);
  }

  public static FundingRetirementInputDialogViewModel.Factory proxyProvideFundingRetirementInputDialogViewModel(ViewModelFactoryModule instance) {
    // Throws with the message below instead of returning null.
    return Preconditions.checkNotNull(
        instance.provideFundingRetirementInputDialogViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
