/*
 * Builds FondeoInfoViewModel.Factory objects from four repositories. get hands the four stored
 * providers to provideInstance, which resolves one repository from each and passes them to the
 * factory constructor in a fixed order: service, cash drawer, AuthRepository, then transactions.
 * create only wraps the providers and resolves nothing, while newFactory builds from repositories
 * the caller already holds.
 */
package lat.brio.brio3.module.service.fondeo;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.ServiceRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class FondeoInfoViewModel_Factory_Factory implements Factory<FondeoInfoViewModel.Factory> {
  private final Provider<ServiceRepository> serviceProvider;

  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  public FondeoInfoViewModel_Factory_Factory(Provider<ServiceRepository> serviceProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
  }

  @Override
  public FondeoInfoViewModel.Factory get() {
    // Nothing is cached here, so each call builds a new factory. Whether the repositories inside
    // are shared between factories depends on how each provider scopes them.
    return provideInstance(serviceProvider, cashDrawerRepositoryProvider, partnerRepositoryProvider, transactionsRepositoryProvider);
  }

  public static FondeoInfoViewModel.Factory provideInstance(
      Provider<ServiceRepository> serviceProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider) {
    // The providers are resolved left to right. If one throws, construction stops before the later
    // providers are asked. The AuthRepository goes in third place, under the parameter name
    // partnerRepository.
    return new FondeoInfoViewModel.Factory(serviceProvider.get(), cashDrawerRepositoryProvider.get(), partnerRepositoryProvider.get(), transactionsRepositoryProvider.get());
  }

  public static FondeoInfoViewModel_Factory_Factory create(
      Provider<ServiceRepository> serviceProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider) {
    // Only stores the providers. No repository is looked up until get is called.
    return new FondeoInfoViewModel_Factory_Factory(serviceProvider, cashDrawerRepositoryProvider, partnerRepositoryProvider, transactionsRepositoryProvider);
  }

  public static FondeoInfoViewModel.Factory newFactory(ServiceRepository service,
      CashDrawerRepository cashDrawerRepository, AuthRepository partnerRepository,
      TransactionsRepository transactionsRepository) {
    // Calls the same constructor as provideInstance without touching any provider, so the caller
    // decides which repository instances the factory receives.
    return new FondeoInfoViewModel.Factory(service, cashDrawerRepository, partnerRepository, transactionsRepository);
  }
}
