/*
 * Builds TransactionViewModel.Factory objects, each holding one TransactionsRepository, in
 * contrast to the sibling factory class that constructs the view model itself. get() and
 * provideInstance pull the repository from the provider when called, and newFactory takes one
 * directly.
 */
package lat.brio.brio3.module.transaction;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.TransactionsRepository;

public final class TransactionViewModel_Factory_Factory implements Factory<TransactionViewModel.Factory> {
  private final Provider<TransactionsRepository> repoProvider;

  public TransactionViewModel_Factory_Factory(Provider<TransactionsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TransactionViewModel.Factory get() {
    return provideInstance(repoProvider);
  }

  public static TransactionViewModel.Factory provideInstance(
      Provider<TransactionsRepository> repoProvider) {
    // Every call asks the provider again and returns a new Factory.
    return new TransactionViewModel.Factory(repoProvider.get());
  }

  public static TransactionViewModel_Factory_Factory create(
      Provider<TransactionsRepository> repoProvider) {
    return new TransactionViewModel_Factory_Factory(repoProvider);
  }

  public static TransactionViewModel.Factory newFactory(TransactionsRepository repo) {
    return new TransactionViewModel.Factory(repo);
  }
}
