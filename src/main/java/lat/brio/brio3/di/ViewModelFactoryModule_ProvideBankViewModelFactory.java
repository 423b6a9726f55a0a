/*
 * Gives Dagger a BankViewModel.Factory from ViewModelFactoryModule; the module reference is the
 * only state, and each get() ends in one call to provideBankViewModel followed by a null check.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.service.dialog.BankViewModel;

public final class ViewModelFactoryModule_ProvideBankViewModelFactory implements Factory<BankViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideBankViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public BankViewModel.Factory get() {
    return provideInstance(module);
  }

  public static BankViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideBankViewModel(module);
  }

  public static ViewModelFactoryModule_ProvideBankViewModelFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideBankViewModelFactory(module);
  }

  /**
   * Returns the module's value unchanged unless it is null, in which case checkNotNull throws
   * NullPointerException with the message.
   */
  public static BankViewModel.Factory proxyProvideBankViewModel(ViewModelFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBankViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
