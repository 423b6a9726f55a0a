/*
 * Supplies GenericServicesViewModel.Factory objects to Dagger from mobile and service repository
 * providers. get() hands both stored providers to provideInstance, which resolves them and builds
 * a new Factory. create() builds this class, and newFactory() builds the Factory from repositories
 * already in hand.
 */
package lat.brio.brio3.module.genericServices;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.MobileRepository;
import lat.brio.brio3.data.repository.ServiceRepository;

public final class GenericServicesViewModel_Factory_Factory implements Factory<GenericServicesViewModel.Factory> {
  private final Provider<MobileRepository> mobileRepositoryProvider;

  private final Provider<ServiceRepository> serviceRepositoryProvider;

  public GenericServicesViewModel_Factory_Factory(
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    this.mobileRepositoryProvider = mobileRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public GenericServicesViewModel.Factory get() {
    // Defers to provideInstance so the provider lookup and construction live in one static place.
    return provideInstance(mobileRepositoryProvider, serviceRepositoryProvider);
  }

  public static GenericServicesViewModel.Factory provideInstance(
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    // Mobile repository first, then service repository, matching the Factory constructor. Both
    // providers are read on every call, and a new Factory results each time.
    return new GenericServicesViewModel.Factory(mobileRepositoryProvider.get(), serviceRepositoryProvider.get());
  }

  public static GenericServicesViewModel_Factory_Factory create(
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new GenericServicesViewModel_Factory_Factory(mobileRepositoryProvider, serviceRepositoryProvider);
  }

  public static GenericServicesViewModel.Factory newFactory(MobileRepository mobileRepository,
      ServiceRepository serviceRepository) {
    // Builds the Factory without providers, passing the two arguments straight through, null
    // included.
    return new GenericServicesViewModel.Factory(mobileRepository, serviceRepository);
  }
}
