/*
 * Supplies `PaymentServiceViewModel.Factory` objects to Dagger from three repository providers.
 * `get()` delegates to `provideInstance`, which resolves the transactions, customer and
 * auto-fondeo repositories and passes them to the Factory constructor. `create` only wraps the
 * providers. `newFactory` builds the same object from repositories that are already resolved.
 */
package lat.brio.brio3.module.service.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.CustomerRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class PaymentServiceViewModel_Factory_Factory implements Factory<PaymentServiceViewModel.Factory> {
  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public PaymentServiceViewModel_Factory_Factory(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  /**
   * Builds a new Factory on every call and caches nothing here, so any sharing of one Factory
   * comes from the scope of whatever holds this binding.
   */
  @Override
  public PaymentServiceViewModel.Factory get() {
    return provideInstance(transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  /**
   * The repositories are resolved at this point, when a Factory is requested, not when this class
   * is constructed. Java evaluates the arguments left to right, so transactions is fetched first
   * and auto-fondeo last.
   */
  public static PaymentServiceViewModel.Factory provideInstance(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new PaymentServiceViewModel.Factory(transactionsRepositoryProvider.get(), customerRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static PaymentServiceViewModel_Factory_Factory create(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new PaymentServiceViewModel_Factory_Factory(transactionsRepositoryProvider, customerRepositoryProvider, autoFondeoRepositoryProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three repositories; each call
   * still returns a fresh Factory.
   */
  public static PaymentServiceViewModel.Factory newFactory(
      TransactionsRepository transactionsRepository, CustomerRepository customerRepository,
      AutoFondeoRepository autoFondeoRepository) {
    return new PaymentServiceViewModel.Factory(transactionsRepository, customerRepository, autoFondeoRepository);
  }
}
