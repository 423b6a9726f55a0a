/*
 * Creates BankViewModel instances directly. This differs from BankViewModel_Factory_Factory in the
 * same package, which builds BankViewModel.Factory. Each get() resolves the BankRepository
 * provider and constructs a new view model.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.BankRepository;

public final class BankViewModel_Factory implements Factory<BankViewModel> {
  private final Provider<BankRepository> repositoryProvider;

  public BankViewModel_Factory(Provider<BankRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BankViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static BankViewModel provideInstance(Provider<BankRepository> repositoryProvider) {
    // The repository is looked up fresh for each view model built.
    return new BankViewModel(repositoryProvider.get());
  }

  public static BankViewModel_Factory create(Provider<BankRepository> repositoryProvider) {
    return new BankViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from a repository that is already resolved, with no provider involved.
   */
  public static BankViewModel newBankViewModel(BankRepository repository) {
    return new BankViewModel(repository);
  }
}
