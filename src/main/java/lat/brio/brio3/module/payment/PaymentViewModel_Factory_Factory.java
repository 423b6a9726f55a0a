/*
 * Builds PaymentViewModel.Factory objects for Dagger from nine repository providers: transactions,
 * inventory, sales, customers, configuration, promotions, commercial offers, AuthRepository and
 * AutoFondeoRepository. get forwards every stored provider to the static provideInstance.
 * provideInstance calls get on each provider in that fixed order and passes the nine results to
 * the factory's constructor, so each get yields a new Factory. create wraps the providers without
 * fetching anything, and newFactory takes repositories that are already built.
 */
package lat.brio.brio3.module.payment;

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
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class PaymentViewModel_Factory_Factory implements Factory<PaymentViewModel.Factory> {
  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<InventoryRepository> inventoryRepositoryProvider;

  private final Provider<SalesRepository> salesRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<PromotionsRepository> promotionsRepositoryProvider;

  private final Provider<CommercialOffersRepository> commercialOffersRepositoryProvider;

  /**
   * The field is typed as AuthRepository although it is named partnerRepositoryProvider. It fills
   * the eighth constructor slot, between the commercial-offers and AutoFondeo repositories.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  /**
   * The constructor only stores the nine providers. No repository is requested until get or
   * provideInstance runs, so building this object does not trigger any repository construction.
   */
  public PaymentViewModel_Factory_Factory(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.inventoryRepositoryProvider = inventoryRepositoryProvider;
    this.salesRepositoryProvider = salesRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.promotionsRepositoryProvider = promotionsRepositoryProvider;
    this.commercialOffersRepositoryProvider = commercialOffersRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public PaymentViewModel.Factory get() {
    // Passes the fields in the same order that provideInstance declares its parameters. Adding a
    // repository means extending the field list, this call, provideInstance, create and newFactory
    // together.
    return provideInstance(transactionsRepositoryProvider, inventoryRepositoryProvider, salesRepositoryProvider, customerRepositoryProvider, configurationRepositoryProvider, promotionsRepositoryProvider, commercialOffersRepositoryProvider, partnerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static PaymentViewModel.Factory provideInstance(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // Java evaluates the provider get calls left to right, transactions first and AutoFondeo last.
    // If one of them throws, the later providers are never asked and no Factory is made.
    return new PaymentViewModel.Factory(transactionsRepositoryProvider.get(), inventoryRepositoryProvider.get(), salesRepositoryProvider.get(), customerRepositoryProvider.get(), configurationRepositoryProvider.get(), promotionsRepositoryProvider.get(), commercialOffersRepositoryProvider.get(), partnerRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  /**
   * Returns the provider-wrapping object rather than a PaymentViewModel.Factory itself. Use it
   * where a Factory<PaymentViewModel.Factory> is needed instead of a single instance.
   */
  public static PaymentViewModel_Factory_Factory create(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new PaymentViewModel_Factory_Factory(transactionsRepositoryProvider, inventoryRepositoryProvider, salesRepositoryProvider, customerRepositoryProvider, configurationRepositoryProvider, promotionsRepositoryProvider, commercialOffersRepositoryProvider, partnerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static PaymentViewModel.Factory newFactory(TransactionsRepository transactionsRepository,
      InventoryRepository inventoryRepository, SalesRepository salesRepository,
      CustomerRepository customerRepository, ConfigurationRepository configurationRepository,
      PromotionsRepository promotionsRepository,
      CommercialOffersRepository commercialOffersRepository, AuthRepository partnerRepository,
      AutoFondeoRepository autoFondeoRepository) {
    // Skips providers entirely. The caller supplies the nine repositories in the constructor's
    // order, and the result matches what provideInstance would build from providers that return
    // those same objects.
    return new PaymentViewModel.Factory(transactionsRepository, inventoryRepository, salesRepository, customerRepository, configurationRepository, promotionsRepository, commercialOffersRepository, partnerRepository, autoFondeoRepository);
  }
}
