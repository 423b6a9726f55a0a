/*
 * Produces FondeoPaymentViewModel.Factory instances that need only a TransactionsRepository. get
 * delegates to provideInstance, which resolves the provider once per call and passes the
 * repository to the factory constructor. newFactory skips the provider for callers that already
 * hold a repository.
 */
package lat.brio.brio3.module.service.fondeo;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.TransactionsRepository;

public final class FondeoPaymentViewModel_Factory_Factory implements Factory<FondeoPaymentViewModel.Factory> {
  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  public FondeoPaymentViewModel_Factory_Factory(
      Provider<TransactionsRepository> transactionsRepositoryProvider) {
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
  }

  @Override
  public FondeoPaymentViewModel.Factory get() {
    // Nothing is cached, so every get returns a new factory object.
    return provideInstance(transactionsRepositoryProvider);
  }

  public static FondeoPaymentViewModel.Factory provideInstance(
      Provider<TransactionsRepository> transactionsRepositoryProvider) {
    // The repository is resolved here, not in the constructor, so each get asks the provider
    // again.
    return new FondeoPaymentViewModel.Factory(transactionsRepositoryProvider.get());
  }

  public static FondeoPaymentViewModel_Factory_Factory create(
      Provider<TransactionsRepository> transactionsRepositoryProvider) {
    // Stores the provider unresolved.
    return new FondeoPaymentViewModel_Factory_Factory(transactionsRepositoryProvider);
  }

  public static FondeoPaymentViewModel.Factory newFactory(
      TransactionsRepository transactionsRepository) {
    return new FondeoPaymentViewModel.Factory(transactionsRepository);
  }
}
