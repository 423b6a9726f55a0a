/*
 * Builds MobileDataPackagesViewModel instances for Dagger from four repositories: service,
 * transactions, customer and AutoFondeo. The four providers are stored on construction and nothing
 * is fetched until get runs. At that point each provider is queried once and the results go to the
 * view model's constructor. create wraps providers for the injection graph, while
 * newMobileDataPackagesViewModel builds a view model from repositories already in hand and skips
 * the providers.
 */
package lat.brio.brio3.module.service.mobiledata;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.CustomerRepository;
import lat.brio.brio3.data.repository.ServiceRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

/**
 * Every get call yields a distinct view model, because provideInstance always uses new.
 */
public final class MobileDataPackagesViewModel_Factory implements Factory<MobileDataPackagesViewModel> {
  private final Provider<ServiceRepository> repositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public MobileDataPackagesViewModel_Factory(Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public MobileDataPackagesViewModel get() {
    // Hands over the stored providers rather than values, so the lookups happen inside
    // provideInstance.
    return provideInstance(repositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static MobileDataPackagesViewModel provideInstance(
      Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // Java evaluates arguments left to right, so the providers are queried in the order service,
    // transactions, customer, AutoFondeo. If one of them throws, the later ones are not queried
    // and no view model is built.
    return new MobileDataPackagesViewModel(repositoryProvider.get(), transactionsRepositoryProvider.get(), customerRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static MobileDataPackagesViewModel_Factory create(
      Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new MobileDataPackagesViewModel_Factory(repositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static MobileDataPackagesViewModel newMobileDataPackagesViewModel(ServiceRepository repository,
      TransactionsRepository transactionsRepository, CustomerRepository customerRepository,
      AutoFondeoRepository autoFondeoRepository) {
    return new MobileDataPackagesViewModel(repository, transactionsRepository, customerRepository, autoFondeoRepository);
  }
}
