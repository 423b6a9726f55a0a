/*
 * Supplies TicketsPerOperationViewModel.Factory instances to Dagger, each assembled from reports,
 * transactions, store and partners repositories. The four providers are fixed at construction, and
 * get passes them to provideInstance, which resolves each one and calls the constructor. create
 * wraps the providers into this class, while newFactory builds directly from repositories already
 * resolved.
 */
package lat.brio.brio3.module.reports.tickets;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.PartnersRepositoryImp;
import lat.brio.brio3.data.repository.ReportsRepository;
import lat.brio.brio3.data.repository.StoreRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class TicketsPerOperationViewModel_Factory_Factory implements Factory<TicketsPerOperationViewModel.Factory> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  /**
   * This provider is typed to the concrete PartnersRepositoryImp, so the graph must provide that
   * exact type.
   */
  private final Provider<PartnersRepositoryImp> partnersRepositoryProvider;

  public TicketsPerOperationViewModel_Factory_Factory(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<PartnersRepositoryImp> partnersRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.partnersRepositoryProvider = partnersRepositoryProvider;
  }

  @Override
  public TicketsPerOperationViewModel.Factory get() {
    // Arguments go in the order reports, transactions, store and partners, which is the same order
    // the Factory constructor expects.
    return provideInstance(reportsRepositoryProvider, transactionsRepositoryProvider, storeRepositoryProvider, partnersRepositoryProvider);
  }

  public static TicketsPerOperationViewModel.Factory provideInstance(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<PartnersRepositoryImp> partnersRepositoryProvider) {
    // Providers are resolved left to right, so the reports repository is obtained first. If any
    // provider throws, the later ones are not queried and no Factory is built. Every call yields a
    // new Factory object.
    return new TicketsPerOperationViewModel.Factory(reportsRepositoryProvider.get(), transactionsRepositoryProvider.get(), storeRepositoryProvider.get(), partnersRepositoryProvider.get());
  }

  public static TicketsPerOperationViewModel_Factory_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<PartnersRepositoryImp> partnersRepositoryProvider) {
    return new TicketsPerOperationViewModel_Factory_Factory(reportsRepositoryProvider, transactionsRepositoryProvider, storeRepositoryProvider, partnersRepositoryProvider);
  }

  public static TicketsPerOperationViewModel.Factory newFactory(
      ReportsRepository reportsRepository, TransactionsRepository transactionsRepository,
      StoreRepository storeRepository, PartnersRepositoryImp partnersRepository) {
    // Serves callers that already hold all four repositories, so no provider lookups occur and
    // nothing is cached.
    return new TicketsPerOperationViewModel.Factory(reportsRepository, transactionsRepository, storeRepository, partnersRepository);
  }
}
