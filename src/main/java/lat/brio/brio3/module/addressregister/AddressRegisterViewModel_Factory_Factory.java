/*
 * Builds AddressRegisterViewModel.Factory objects from the same five repository providers, in the
 * same order, that AddressRegisterViewModel_Factory uses for the view model itself. The
 * constructor or create() stores the providers. Each get() calls provideInstance, which asks every
 * provider once and passes the repositories to the Factory constructor, so every get() returns a
 * new Factory. newFactory builds one from ready repositories without touching any provider.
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
 * Produces the nested Factory type, not the view model; that Factory receives the five
 * repositories and is responsible for creating view models from them later.
 */
public final class AddressRegisterViewModel_Factory_Factory implements Factory<AddressRegisterViewModel.Factory> {
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  /**
   * Each provider is kept as given, without a null check; a null provider fails only when get()
   * dereferences it.
   */
  public AddressRegisterViewModel_Factory_Factory(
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
   * Each call reads all five providers again and builds a new Factory instance.
   */
  @Override
  public AddressRegisterViewModel.Factory get() {
    return provideInstance(orderHVARRepositoryProvider, storeRepositoryProvider, authRepositoryProvider, configurationRepositoryProvider, locationRepositoryProvider);
  }

  public static AddressRegisterViewModel.Factory provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    // Providers are asked in order: order, store, auth, configuration, location. An exception from
    // one stops the call before the later providers are asked and before any Factory exists.
    return new AddressRegisterViewModel.Factory(orderHVARRepositoryProvider.get(), storeRepositoryProvider.get(), authRepositoryProvider.get(), configurationRepositoryProvider.get(), locationRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; it lets callers obtain this factory without calling new.
   */
  public static AddressRegisterViewModel_Factory_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new AddressRegisterViewModel_Factory_Factory(orderHVARRepositoryProvider, storeRepositoryProvider, authRepositoryProvider, configurationRepositoryProvider, locationRepositoryProvider);
  }

  public static AddressRegisterViewModel.Factory newFactory(
      OrderHVARRepository orderHVARRepository, StoreRepository storeRepository,
      AuthRepository authRepository, ConfigurationRepository configurationRepository,
      LocationRepository locationRepository) {
    // Same constructor and argument order as provideInstance, but with repositories the caller has
    // already obtained.
    return new AddressRegisterViewModel.Factory(orderHVARRepository, storeRepository, authRepository, configurationRepository, locationRepository);
  }
}
