/*
 * Creates CustomerRepository objects from a local customer DAO and a remote customer API service.
 * The graph gets the factory from create and calls get. get sends the stored providers to
 * provideInstance, which resolves them and passes them to the repository constructor, DAO first.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.CustomerDao;
import lat.brio.brio3.data.remote.CustomerApiService;

public final class CustomerRepository_Factory implements Factory<CustomerRepository> {
  /**
   * The DAO provider is the first field and the first constructor argument, matching the
   * repository constructor's parameter order.
   */
  private final Provider<CustomerDao> customerDaoProvider;

  private final Provider<CustomerApiService> customerApiServiceProvider;

  public CustomerRepository_Factory(Provider<CustomerDao> customerDaoProvider,
      Provider<CustomerApiService> customerApiServiceProvider) {
    this.customerDaoProvider = customerDaoProvider;
    this.customerApiServiceProvider = customerApiServiceProvider;
  }

  @Override
  public CustomerRepository get() {
    return provideInstance(customerDaoProvider, customerApiServiceProvider);
  }

  public static CustomerRepository provideInstance(Provider<CustomerDao> customerDaoProvider,
      Provider<CustomerApiService> customerApiServiceProvider) {
    return new CustomerRepository(customerDaoProvider.get(), customerApiServiceProvider.get());
  }

  public static CustomerRepository_Factory create(Provider<CustomerDao> customerDaoProvider,
      Provider<CustomerApiService> customerApiServiceProvider) {
    return new CustomerRepository_Factory(customerDaoProvider, customerApiServiceProvider);
  }

  public static CustomerRepository newCustomerRepository(CustomerDao customerDao,
      CustomerApiService customerApiService) {
    // Builds the repository directly when both dependencies are already in hand.
    return new CustomerRepository(customerDao, customerApiService);
  }
}
