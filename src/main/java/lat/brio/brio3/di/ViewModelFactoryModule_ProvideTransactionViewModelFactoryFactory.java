/*
 * Supplies a TransactionViewModel.Factory by calling the module's
 * provideTransactionViewModelFactory method. The call path is get(), then provideInstance, then
 * proxyProvideTransactionViewModelFactory, which invokes the module and rejects null. The class
 * stores only the module, so each get() produces whatever the module returns on that call.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.transaction.TransactionViewModel;

public final class ViewModelFactoryModule_ProvideTransactionViewModelFactoryFactory implements Factory<TransactionViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideTransactionViewModelFactoryFactory(
      ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public TransactionViewModel.Factory get() {
    return provideInstance(module);
  }

  public static TransactionViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideTransactionViewModelFactory(module);
  }

  /**
   * Builds an instance around the given module; there is no null check on the module, so a null
   * module fails only when get() is called.
   */
  public static ViewModelFactoryModule_ProvideTransactionViewModelFactoryFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideTransactionViewModelFactoryFactory(module);
  }

  public static TransactionViewModel.Factory proxyProvideTransactionViewModelFactory(
      ViewModelFactoryModule instance) {
    // A null from the module becomes a NullPointerException with this message instead of being
    // passed on.
    return Preconditions.checkNotNull(instance.provideTransactionViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
