/*
 * Supplies BankViewModel.Factory objects, the type that BrioCardDialog_MembersInjector writes into
 * a dialog. get() delegates to provideInstance, which resolves the BankRepository provider once
 * per call and wraps the result in a new Factory.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.BankRepository;

public final class BankViewModel_Factory_Factory implements Factory<BankViewModel.Factory> {
  private final Provider<BankRepository> repositoryProvider;

  public BankViewModel_Factory_Factory(Provider<BankRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BankViewModel.Factory get() {
    return provideInstance(repositoryProvider);
  }

  public static BankViewModel.Factory provideInstance(
      Provider<BankRepository> repositoryProvider) {
    // A fresh Factory is made every time; two dialogs injected one after the other receive
    // different Factory objects.
    return new BankViewModel.Factory(repositoryProvider.get());
  }

  public static BankViewModel_Factory_Factory create(Provider<BankRepository> repositoryProvider) {
    return new BankViewModel_Factory_Factory(repositoryProvider);
  }

  /**
   * Lets callers holding a repository create the Factory without building this provider.
   */
  public static BankViewModel.Factory newFactory(BankRepository repository) {
    return new BankViewModel.Factory(repository);
  }
}
