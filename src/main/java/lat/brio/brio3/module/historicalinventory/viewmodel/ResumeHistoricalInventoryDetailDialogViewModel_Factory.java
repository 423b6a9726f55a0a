/*
 * Builds ResumeHistoricalInventoryDetailDialogViewModel instances from a Provider of
 * ChargeInventoryRepository. create and the constructor just keep the provider. Each get() calls
 * provideInstance, which fetches a repository from the provider at call time and constructs a new
 * view model with it. newResumeHistoricalInventoryDetailDialogViewModel is the direct route for
 * callers that already have a repository and need no provider.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ChargeInventoryRepository;

public final class ResumeHistoricalInventoryDetailDialogViewModel_Factory implements Factory<ResumeHistoricalInventoryDetailDialogViewModel> {
  /**
   * Not resolved here; resolution happens inside provideInstance on every get().
   */
  private final Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider;

  public ResumeHistoricalInventoryDetailDialogViewModel_Factory(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    this.chargeInventoryRepositoryProvider = chargeInventoryRepositoryProvider;
  }

  @Override
  public ResumeHistoricalInventoryDetailDialogViewModel get() {
    return provideInstance(chargeInventoryRepositoryProvider);
  }

  public static ResumeHistoricalInventoryDetailDialogViewModel provideInstance(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new ResumeHistoricalInventoryDetailDialogViewModel(chargeInventoryRepositoryProvider.get());
  }

  public static ResumeHistoricalInventoryDetailDialogViewModel_Factory create(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new ResumeHistoricalInventoryDetailDialogViewModel_Factory(chargeInventoryRepositoryProvider);
  }

  public static ResumeHistoricalInventoryDetailDialogViewModel newResumeHistoricalInventoryDetailDialogViewModel(
      ChargeInventoryRepository chargeInventoryRepository) {
    return new ResumeHistoricalInventoryDetailDialogViewModel(chargeInventoryRepository);
  }
}
