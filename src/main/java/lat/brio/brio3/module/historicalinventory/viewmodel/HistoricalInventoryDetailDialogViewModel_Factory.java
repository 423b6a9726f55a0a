/*
 * Builds HistoricalInventoryDetailDialogViewModel instances from a Provider of
 * ChargeInventoryRepository. create wraps the provider without resolving it. Each later get()
 * forwards to provideInstance, which pulls a repository from the provider at that moment and
 * passes it to the constructor, so every get() yields a new view model.
 * newHistoricalInventoryDetailDialogViewModel skips the provider for callers that already hold a
 * repository.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ChargeInventoryRepository;

public final class HistoricalInventoryDetailDialogViewModel_Factory implements Factory<HistoricalInventoryDetailDialogViewModel> {
  /**
   * Held unresolved, so no repository is fetched until get() runs.
   */
  private final Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider;

  public HistoricalInventoryDetailDialogViewModel_Factory(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    this.chargeInventoryRepositoryProvider = chargeInventoryRepositoryProvider;
  }

  @Override
  public HistoricalInventoryDetailDialogViewModel get() {
    return provideInstance(chargeInventoryRepositoryProvider);
  }

  public static HistoricalInventoryDetailDialogViewModel provideInstance(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new HistoricalInventoryDetailDialogViewModel(chargeInventoryRepositoryProvider.get());
  }

  public static HistoricalInventoryDetailDialogViewModel_Factory create(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new HistoricalInventoryDetailDialogViewModel_Factory(chargeInventoryRepositoryProvider);
  }

  public static HistoricalInventoryDetailDialogViewModel newHistoricalInventoryDetailDialogViewModel(
      ChargeInventoryRepository chargeInventoryRepository) {
    return new HistoricalInventoryDetailDialogViewModel(chargeInventoryRepository);
  }
}
