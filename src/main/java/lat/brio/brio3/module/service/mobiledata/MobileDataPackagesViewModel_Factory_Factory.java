/*
 * Produces MobileDataPackagesViewModel.Factory objects, the view model's own factory type, from
 * the same four repository types the view model takes: service, transactions, customer and
 * AutoFondeo. Providers are only kept at construction, and each get call queries all four and
 * passes the results to a new Factory. create is the entry used to wire providers, while
 * newFactory builds a Factory from repositories the caller already holds.
 */
package lat.brio.brio3.module.service.mobiledata;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.CustomerRepository;
import lat.brio.brio3.data.repository.ServiceRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

/**
 * Unlike MobileDataPackagesViewModel_Factory, which yields view models, this class yields objects
 * of the Factory type that MobileDataPackagesActivity_MembersInjector writes into the activity.
 */
public final class MobileDataPackagesViewModel_Factory_Factory implements Factory<MobileDataPackagesViewModel.Factory> {
  private final Provider<ServiceRepository> repositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public MobileDataPackagesViewModel_Factory_Factory(
      Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public MobileDataPackagesViewModel.Factory get() {
    // Passes providers, not values, so every get call repeats all four lookups.
    return provideInstance(repositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static MobileDataPackagesViewModel.Factory provideInstance(
      Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // Arguments are evaluated left to right, so the four providers are queried in declaration
    // order. An exception from any one of them stops the build and leaves the later providers
    // unqueried.
    return new MobileDataPackagesViewModel.Factory(repositoryProvider.get(), transactionsRepositoryProvider.get(), customerRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static MobileDataPackagesViewModel_Factory_Factory create(
      Provider<ServiceRepository> repositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new MobileDataPackagesViewModel_Factory_Factory(repositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static MobileDataPackagesViewModel.Factory newFactory(ServiceRepository repository,
      TransactionsRepository transactionsRepository, CustomerRepository customerRepository,
      AutoFondeoRepository autoFondeoRepository) {
    return new MobileDataPackagesViewModel.Factory(repository, transactionsRepository, customerRepository, autoFondeoRepository);
  }
}
