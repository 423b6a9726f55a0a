/*
 * Supplies CountrySelectionViewModel.Factory objects, each built around a LocationRepository from
 * a provider. Dagger calls get, which hands off to the static provideInstance to read the provider
 * and construct the Factory. create wraps a provider in a new instance, while newFactory builds
 * from a repository already in hand.
 */
package lat.brio.brio3.module.countrySelection;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.LocationRepository;

public final class CountrySelectionViewModel_Factory_Factory implements Factory<CountrySelectionViewModel.Factory> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public CountrySelectionViewModel_Factory_Factory(
      Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public CountrySelectionViewModel.Factory get() {
    return provideInstance(locationRepositoryProvider);
  }

  public static CountrySelectionViewModel.Factory provideInstance(
      Provider<LocationRepository> locationRepositoryProvider) {
    // Reads the provider on each call and returns a new Factory every time; nothing here keeps an
    // earlier one for reuse.
    return new CountrySelectionViewModel.Factory(locationRepositoryProvider.get());
  }

  public static CountrySelectionViewModel_Factory_Factory create(
      Provider<LocationRepository> locationRepositoryProvider) {
    return new CountrySelectionViewModel_Factory_Factory(locationRepositoryProvider);
  }

  public static CountrySelectionViewModel.Factory newFactory(
      LocationRepository locationRepository) {
    return new CountrySelectionViewModel.Factory(locationRepository);
  }
}
