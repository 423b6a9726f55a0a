/*
 * Produces HistoricalInventoryViewModel.Factory from two dependencies, a ChargeInventoryRepository
 * and an InOutConceptsRepository. create stores both providers unresolved. get() forwards them to
 * provideInstance, which resolves each one and passes the results, in that order, to the Factory
 * constructor, giving a new Factory per call. newFactory takes both repositories directly and
 * involves no provider.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ChargeInventoryRepository;
import lat.brio.brio3.data.repository.InOutConceptsRepository;

public final class HistoricalInventoryViewModel_Factory_Factory implements Factory<HistoricalInventoryViewModel.Factory> {
  /**
   * Both provider fields are fixed at construction and read only when get() runs.
   */
  private final Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider;

  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  public HistoricalInventoryViewModel_Factory_Factory(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    this.chargeInventoryRepositoryProvider = chargeInventoryRepositoryProvider;
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
  }

  @Override
  public HistoricalInventoryViewModel.Factory get() {
    return provideInstance(chargeInventoryRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  public static HistoricalInventoryViewModel.Factory provideInstance(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // The charge inventory provider is resolved before the in/out concepts one because Java
    // evaluates arguments left to right. If the first get() throws, the second provider is never
    // asked, and no Factory is built.
    return new HistoricalInventoryViewModel.Factory(chargeInventoryRepositoryProvider.get(), inOutConceptsRepositoryProvider.get());
  }

  public static HistoricalInventoryViewModel_Factory_Factory create(
      Provider<ChargeInventoryRepository> chargeInventoryRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    return new HistoricalInventoryViewModel_Factory_Factory(chargeInventoryRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  public static HistoricalInventoryViewModel.Factory newFactory(
      ChargeInventoryRepository chargeInventoryRepository, InOutConceptsRepository inOutConceptsRepository) {
    return new HistoricalInventoryViewModel.Factory(chargeInventoryRepository, inOutConceptsRepository);
  }
}
