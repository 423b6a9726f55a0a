/*
 * Supplies CashFlowInputDialogViewModel.Factory objects, each built around an
 * InOutConceptsRepository from a provider. Dagger calls get, which defers to the static
 * provideInstance. create wraps a provider in a new instance, and newFactory takes a repository
 * directly. It depends on the same repository type as CashFlowInputDialogViewModel_Factory but
 * returns the Factory, not a view model.
 */
package lat.brio.brio3.module.cashflow.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.InOutConceptsRepository;

public final class CashFlowInputDialogViewModel_Factory_Factory implements Factory<CashFlowInputDialogViewModel.Factory> {
  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  public CashFlowInputDialogViewModel_Factory_Factory(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
  }

  @Override
  public CashFlowInputDialogViewModel.Factory get() {
    return provideInstance(inOutConceptsRepositoryProvider);
  }

  public static CashFlowInputDialogViewModel.Factory provideInstance(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // The repository is resolved once per Factory here and passed to its constructor; what that
    // Factory then does with it is up to the Factory class itself.
    return new CashFlowInputDialogViewModel.Factory(inOutConceptsRepositoryProvider.get());
  }

  public static CashFlowInputDialogViewModel_Factory_Factory create(
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    return new CashFlowInputDialogViewModel_Factory_Factory(inOutConceptsRepositoryProvider);
  }

  public static CashFlowInputDialogViewModel.Factory newFactory(
      InOutConceptsRepository inOutConceptsRepository) {
    return new CashFlowInputDialogViewModel.Factory(inOutConceptsRepository);
  }
}
