/*
 * Supplies LocationRepository objects through Dagger's Factory interface, using one Provider of
 * LocationApiService. get() forwards to provideInstance, which resolves the provider and
 * constructs the repository. create() wraps a provider in a new factory, and newLocationRepository
 * takes a service that is already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.LocationApiService;

public final class LocationRepository_Factory implements Factory<LocationRepository> {
  private final Provider<LocationApiService> locationApiServiceProvider;

  public LocationRepository_Factory(Provider<LocationApiService> locationApiServiceProvider) {
    this.locationApiServiceProvider = locationApiServiceProvider;
  }

  @Override
  public LocationRepository get() {
    return provideInstance(locationApiServiceProvider);
  }

  public static LocationRepository provideInstance(
      Provider<LocationApiService> locationApiServiceProvider) {
    // Each call builds a new repository; the provider decides whether the service is shared.
    return new LocationRepository(locationApiServiceProvider.get());
  }

  public static LocationRepository_Factory create(
      Provider<LocationApiService> locationApiServiceProvider) {
    return new LocationRepository_Factory(locationApiServiceProvider);
  }

  public static LocationRepository newLocationRepository(LocationApiService locationApiService) {
    return new LocationRepository(locationApiService);
  }
}
