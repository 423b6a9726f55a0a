/*
 * Supplies RegisterFormViewModel.Factory to Dagger from three repository providers: location,
 * register and auth. Construction only keeps the providers. get() forwards them to
 * provideInstance, which resolves each provider once per call and hands the three repositories to
 * a new Factory. create() is the entry point for wiring this class as a binding, and newFactory()
 * builds a Factory directly from repositories already in hand.
 */
package lat.brio.brio3.module.register;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepositoryDI;
import lat.brio.brio3.data.repository.LocationRepository;
import lat.brio.brio3.data.repository.RegisterRepository;

public final class RegisterFormViewModel_Factory_Factory implements Factory<RegisterFormViewModel.Factory> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<RegisterRepository> registerRepositoryProvider;

  private final Provider<AuthRepositoryDI> authRepositoryDIProvider;

  public RegisterFormViewModel_Factory_Factory(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDIProvider) {
    // The providers are stored without checks, so a null provider only fails with a
    // NullPointerException later, when get() resolves it.
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.registerRepositoryProvider = registerRepositoryProvider;
    this.authRepositoryDIProvider = authRepositoryDIProvider;
  }

  @Override
  public RegisterFormViewModel.Factory get() {
    return provideInstance(locationRepositoryProvider, registerRepositoryProvider, authRepositoryDIProvider);
  }

  public static RegisterFormViewModel.Factory provideInstance(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDIProvider) {
    // Arguments follow the Factory constructor order of location, register, auth. Each get()
    // resolves all three anew and yields a fresh Factory.
    return new RegisterFormViewModel.Factory(locationRepositoryProvider.get(), registerRepositoryProvider.get(), authRepositoryDIProvider.get());
  }

  public static RegisterFormViewModel_Factory_Factory create(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<AuthRepositoryDI> authRepositoryDIProvider) {
    return new RegisterFormViewModel_Factory_Factory(locationRepositoryProvider, registerRepositoryProvider, authRepositoryDIProvider);
  }

  public static RegisterFormViewModel.Factory newFactory(LocationRepository locationRepository,
      RegisterRepository registerRepository, AuthRepositoryDI authRepositoryDI) {
    return new RegisterFormViewModel.Factory(locationRepository, registerRepository, authRepositoryDI);
  }
}
