/*
 * Builds TransactionViewModel instances themselves, each constructed around one
 * TransactionsRepository. get() and provideInstance resolve the repository from the provider at
 * call time, and newTransactionViewModel accepts one directly. Every path creates a new view
 * model.
 */
package lat.brio.brio3.module.transaction;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.TransactionsRepository;

public final class TransactionViewModel_Factory implements Factory<TransactionViewModel> {
  private final Provider<TransactionsRepository> repoProvider;

  public TransactionViewModel_Factory(Provider<TransactionsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TransactionViewModel get() {
    return provideInstance(repoProvider);
  }

  public static TransactionViewModel provideInstance(
      Provider<TransactionsRepository> repoProvider) {
    // The repository is resolved here, on each request, and passed to the view model's
    // constructor.
    return new TransactionViewModel(repoProvider.get());
  }

  public static TransactionViewModel_Factory create(
      Provider<TransactionsRepository> repoProvider) {
    return new TransactionViewModel_Factory(repoProvider);
  }

  public static TransactionViewModel newTransactionViewModel(TransactionsRepository repo) {
    return new TransactionViewModel(repo);
  }
}
