/*
 * Supplies ResumeHistoricalInventoryDetailDialogViewModel.Factory objects, each wrapping a
 * ChargeInventoryRepository. The provider given to create or the constructor is kept as is. get()
 * hands it to provideInstance, which resolves it and builds a new Factory every time, so two get()
 * calls give two distinct Factory objects. newFactory does the same construction from a repository
 * the caller already has.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ChargeInventoryRepository;

public final class ResumeHistoricalInventoryDetailDialogViewModel_Factory_Factory implements Factory<ResumeHistoricalInventoryDetailDialogViewModel.Factory> {
  private final Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider;

  public ResumeHistoricalInventoryDetailDialogViewModel_Factory_Factory(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    this.chargeInventoryRepositoryProvider = chargeInventoryRepositoryProvider;
  }

  @Override
  public ResumeHistoricalInventoryDetailDialogViewModel.Factory get() {
    return provideInstance(chargeInventoryRepositoryProvider);
  }

  public static ResumeHistoricalInventoryDetailDialogViewModel.Factory provideInstance(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new ResumeHistoricalInventoryDetailDialogViewModel.Factory(chargeInventoryRepositoryProvider.get());
  }

  public static ResumeHistoricalInventoryDetailDialogViewModel_Factory_Factory create(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new ResumeHistoricalInventoryDetailDialogViewModel_Factory_Factory(chargeInventoryRepositoryProvider);
  }

  /**
   * Bypasses the Provider entirely, so no deferred lookup happens and the caller decides which
   * repository instance is used.
   */
  public static ResumeHistoricalInventoryDetailDialogViewModel.Factory newFactory(
      ChargeInventoryRepository chargeInventoryRepository) {
    return new ResumeHistoricalInventoryDetailDialogViewModel.Factory(chargeInventoryRepository);
  }
}
