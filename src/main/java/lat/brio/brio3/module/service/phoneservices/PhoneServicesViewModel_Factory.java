/*
 * Supplies `PhoneServicesViewModel` instances to Dagger from eleven repository providers. The
 * constructor and `create` only store the providers. `get()` passes them all to `provideInstance`,
 * which resolves each one and calls the view-model constructor with the eleven repositories in a
 * fixed positional order. `newPhoneServicesViewModel` takes the same eleven repositories already
 * resolved, and no view model is cached anywhere in the class.
 */
package lat.brio.brio3.module.service.phoneservices;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.CommercialOffersRepository;
import lat.brio.brio3.data.repository.ConfigurationRepository;
import lat.brio.brio3.data.repository.CustomerRepository;
import lat.brio.brio3.data.repository.InventoryRepository;
import lat.brio.brio3.data.repository.PromotionsRepository;
import lat.brio.brio3.data.repository.SalesRepository;
import lat.brio.brio3.data.repository.ServiceRepository;
import lat.brio.brio3.data.repository.StoreRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

/**
 * Holds no state beyond the eleven final providers, so one factory instance can serve any number
 * of `get()` calls.
 */
public final class PhoneServicesViewModel_Factory implements Factory<PhoneServicesViewModel> {
  /**
   * Supplies the `ServiceRepository` that becomes the first constructor argument, named plainly
   * `repository` in `newPhoneServicesViewModel`.
   */
  private final Provider<ServiceRepository> repositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<InventoryRepository> inventoryRepositoryProvider;

  private final Provider<SalesRepository> salesRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<PromotionsRepository> promotionsRepositoryProvider;

  private final Provider<CommercialOffersRepository> commercialOffersRepositoryProvider;

  /**
   * Typed as `AuthRepository` while named for a partner. It fills the tenth constructor argument,
   * the one `newPhoneServicesViewModel` calls `partnerRepository`.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  /**
   * Fills the eleventh and last argument; the same `AutoFondeoRepository` type also feeds
   * `PaymentServiceViewModel.Factory` in the payment package.
   */
  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  /**
   * Only stores the providers. None of them is asked for a value until `get()` runs, so building
   * this factory resolves no repository.
   */
  public PhoneServicesViewModel_Factory(Provider<ServiceRepository> repositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.inventoryRepositoryProvider = inventoryRepositoryProvider;
    this.salesRepositoryProvider = salesRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.promotionsRepositoryProvider = promotionsRepositoryProvider;
    this.commercialOffersRepositoryProvider = commercialOffersRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  /**
   * Delegates with every stored provider. Because nothing is remembered between calls, two `get()`
   * calls return two distinct view models, each built from whatever the providers return at that
   * moment.
   */
  @Override
  public PhoneServicesViewModel get() {
    return provideInstance(repositoryProvider, storeRepositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, inventoryRepositoryProvider, salesRepositoryProvider, configurationRepositoryProvider, promotionsRepositoryProvider, commercialOffersRepositoryProvider, partnerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  /**
   * The providers are resolved left to right in argument order, from `ServiceRepository` to
   * `AutoFondeoRepository`. An exception from any `get()` stops the work before the view model is
   * constructed, though earlier providers will already have been called. Since all eleven types
   * differ, a misordered argument fails to compile rather than silently swapping repositories.
   */
  public static PhoneServicesViewModel provideInstance(
      Provider<ServiceRepository> repositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new PhoneServicesViewModel(repositoryProvider.get(), storeRepositoryProvider.get(), transactionsRepositoryProvider.get(), customerRepositoryProvider.get(), inventoryRepositoryProvider.get(), salesRepositoryProvider.get(), configurationRepositoryProvider.get(), promotionsRepositoryProvider.get(), commercialOffersRepositoryProvider.get(), partnerRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  /**
   * Returns a new factory holding the given providers exactly as passed, without checking any of
   * them for null; a null provider only fails later, when `get()` calls it.
   */
  public static PhoneServicesViewModel_Factory create(
      Provider<ServiceRepository> repositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new PhoneServicesViewModel_Factory(repositoryProvider, storeRepositoryProvider, transactionsRepositoryProvider, customerRepositoryProvider, inventoryRepositoryProvider, salesRepositoryProvider, configurationRepositoryProvider, promotionsRepositoryProvider, commercialOffersRepositoryProvider, partnerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  /**
   * Builds the view model directly from resolved repositories, bypassing the providers, for a
   * caller that already holds all eleven instances. Each call returns a new view model and
   * performs no null checks.
   */
  public static PhoneServicesViewModel newPhoneServicesViewModel(
      ServiceRepository repository, StoreRepository storeRepository,
      TransactionsRepository transactionsRepository, CustomerRepository customerRepository,
      InventoryRepository inventoryRepository, SalesRepository salesRepository,
      ConfigurationRepository configurationRepository,
      PromotionsRepository promotionsRepository,
      CommercialOffersRepository commercialOffersRepository, AuthRepository partnerRepository,
      AutoFondeoRepository autoFondeoRepository) {
    return new PhoneServicesViewModel(repository, storeRepository, transactionsRepository, customerRepository, inventoryRepository, salesRepository, configurationRepository, promotionsRepository, commercialOffersRepository, partnerRepository, autoFondeoRepository);
  }
}
