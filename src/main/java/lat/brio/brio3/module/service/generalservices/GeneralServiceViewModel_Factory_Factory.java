/*
 * Builds GeneralServiceViewModel.Factory objects from four repositories: ServiceRepository,
 * TransactionsRepository, CustomerRepository and AutoFondeoRepository. get forwards the stored
 * providers to provideInstance, which resolves each one once and calls the factory constructor
 * with the repositories in that order. create wraps the providers without resolving them, while
 * newFactory takes repositories the caller has already built.
 */
package lat.brio.brio3.module.service.generalservices;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.CustomerRepository;
import lat.brio.brio3.data.repository.ServiceRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class GeneralServiceViewModel_Factory_Factory implements Factory<GeneralServiceViewModel.Factory> {
  /**
   * Supplies the constructor's first argument, a ServiceRepository under the parameter name
   * repository.
   */
  private final Provider<ServiceRepository> repositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public GeneralServiceViewModel_Factory_Factory(Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public GeneralServiceViewModel.Factory get() {
    // Nothing is cached here, so every call yields a new factory object built from freshly
    // resolved repositories.
    return provideInstance(repositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static GeneralServiceViewModel.Factory provideInstance(
      Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // The providers are resolved left to right. A provider that throws stops construction before
    // the later ones are asked, and the argument order must match the Factory constructor.
    return new GeneralServiceViewModel.Factory(repositoryProvider.get(), transactionsRepositoryProvider.get(), customerRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static GeneralServiceViewModel_Factory_Factory create(
      Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // Only stores the four providers. No repository is looked up until get runs.
    return new GeneralServiceViewModel_Factory_Factory(repositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static GeneralServiceViewModel.Factory newFactory(ServiceRepository repository,
      TransactionsRepository transactionsRepository, CustomerRepository customerRepository,
      AutoFondeoRepository autoFondeoRepository) {
    // Bypasses the providers entirely, so the caller controls which repository instances the
    // factory shares.
    return new GeneralServiceViewModel.Factory(repository, transactionsRepository, customerRepository, autoFondeoRepository);
  }
}
