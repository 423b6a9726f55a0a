/*
 * Builds CashFlowInputDialogViewModel instances directly, each given an InOutConceptsRepository
 * from a provider. get hands off to provideInstance, which reads the provider once per view model.
 * create wraps a provider in a new instance, and newCashFlowInputDialogViewModel builds from a
 * repository the caller already has. The product is the view model itself rather than its Factory.
 */
package lat.brio.brio3.module.cashflow.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.InOutConceptsRepository;

public final class CashFlowInputDialogViewModel_Factory implements Factory<CashFlowInputDialogViewModel> {
  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  public CashFlowInputDialogViewModel_Factory(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
  }

  @Override
  public CashFlowInputDialogViewModel get() {
    return provideInstance(inOutConceptsRepositoryProvider);
  }

  public static CashFlowInputDialogViewModel provideInstance(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // Nothing is cached, so each get returns a new view model; two calls give two separate objects
    // even when the provider hands back the same repository.
    return new CashFlowInputDialogViewModel(inOutConceptsRepositoryProvider.get());
  }

  public static CashFlowInputDialogViewModel_Factory create(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    return new CashFlowInputDialogViewModel_Factory(inOutConceptsRepositoryProvider);
  }

  public static CashFlowInputDialogViewModel newCashFlowInputDialogViewModel(
      InOutConceptsRepository inOutConceptsRepository) {
    return new CashFlowInputDialogViewModel(inOutConceptsRepository);
  }
}
