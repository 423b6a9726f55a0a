/*
 * Supplies HistoricalInventoryDetailDialogViewModel.Factory, the nested factory type, rather than
 * the view model itself, taking a ChargeInventoryRepository from a Provider. get() goes through
 * provideInstance, which resolves the provider and constructs a new Factory on each call. create
 * only stores the provider, and newFactory builds a Factory directly from a repository already in
 * hand.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ChargeInventoryRepository;

public final class HistoricalInventoryDetailDialogViewModel_Factory_Factory implements Factory<HistoricalInventoryDetailDialogViewModel.Factory> {
  private final Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider;

  public HistoricalInventoryDetailDialogViewModel_Factory_Factory(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    this.chargeInventoryRepositoryProvider = chargeInventoryRepositoryProvider;
  }

  @Override
  public HistoricalInventoryDetailDialogViewModel.Factory get() {
    return provideInstance(chargeInventoryRepositoryProvider);
  }

  public static HistoricalInventoryDetailDialogViewModel.Factory provideInstance(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    // The provider is asked for a repository here, on every call, not when this object is built.
    return new HistoricalInventoryDetailDialogViewModel.Factory(chargeInventoryRepositoryProvider.get());
  }

  public static HistoricalInventoryDetailDialogViewModel_Factory_Factory create(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider) {
    return new HistoricalInventoryDetailDialogViewModel_Factory_Factory(chargeInventoryRepositoryProvider);
  }

  public static HistoricalInventoryDetailDialogViewModel.Factory newFactory(
      ChargeInventoryRepository chargeInventoryRepository) {
    return new HistoricalInventoryDetailDialogViewModel.Factory(chargeInventoryRepository);
  }
}
