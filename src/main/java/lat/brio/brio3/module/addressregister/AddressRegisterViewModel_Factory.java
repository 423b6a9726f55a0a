/*
 * Builds AddressRegisterViewModel instances from five repository providers. The constructor or
 * create() stores the providers. Each get() calls provideInstance, which asks all five providers
 * in turn and passes the results to the view model constructor, so every get() yields a new view
 * model. newAddressRegisterViewModel skips the providers and takes ready repositories.
 */
package lat.brio.brio3.module.addressregister;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.ConfigurationRepository;
import lat.brio.brio3.data.repository.LocationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.StoreRepository;

/**
 * Implements Factory, so each get() returns a new view model rather than a shared one.
 */
public final class AddressRegisterViewModel_Factory implements Factory<AddressRegisterViewModel> {
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  /**
   * The parameter order here must match the order used by provideInstance and by the view model
   * constructor; swapping two providers of different types would not compile, but the order is
   * still what the calls follow.
   */
  public AddressRegisterViewModel_Factory(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  /**
   * Reads all five stored providers on each call; nothing is kept between calls.
   */
  @Override
  public AddressRegisterViewModel get() {
    return provideInstance(orderHVARRepositoryProvider, storeRepositoryProvider, authRepositoryProvider, configurationRepositoryProvider, locationRepositoryProvider);
  }

  public static AddressRegisterViewModel provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    // Providers are asked left to right: order, store, auth, configuration, location. If any
    // provider throws, no view model is created and later providers are not asked.
    return new AddressRegisterViewModel(orderHVARRepositoryProvider.get(), storeRepositoryProvider.get(), authRepositoryProvider.get(), configurationRepositoryProvider.get(), locationRepositoryProvider.get());
  }

  /**
   * Only stores the providers; none of them is asked until get() runs.
   */
  public static AddressRegisterViewModel_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new AddressRegisterViewModel_Factory(orderHVARRepositoryProvider, storeRepositoryProvider, authRepositoryProvider, configurationRepositoryProvider, locationRepositoryProvider);
  }

  /**
   * Calls the same constructor as provideInstance with the arguments in the same order, but uses
   * already resolved repositories, which suits callers that do not hold providers.
   */
  public static AddressRegisterViewModel newAddressRegisterViewModel(
      OrderHVARRepository orderHVARRepository, StoreRepository storeRepository,
      AuthRepository authRepository, ConfigurationRepository configurationRepository,
      LocationRepository locationRepository) {
    return new AddressRegisterViewModel(orderHVARRepository, storeRepository, authRepository, configurationRepository, locationRepository);
  }
}
