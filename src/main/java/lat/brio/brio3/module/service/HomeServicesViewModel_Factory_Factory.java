/*
 * Provides HomeServicesViewModel.Factory objects built from four repositories: service, store,
 * MikrotikRepositoryImp and AutoFondeo. get() forwards the four stored providers to
 * provideInstance, which resolves each of them and calls the Factory constructor, producing a new
 * Factory per call. create() wraps providers in this class. newFactory() constructs the Factory
 * from repositories already in hand.
 */
package lat.brio.brio3.module.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.MikrotikRepositoryImp;
import lat.brio.brio3.data.repository.ServiceRepository;
import lat.brio.brio3.data.repository.StoreRepository;

public final class HomeServicesViewModel_Factory_Factory implements Factory<HomeServicesViewModel.Factory> {
  private final Provider<ServiceRepository> repositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  /**
   * Typed to the concrete class MikrotikRepositoryImp, so the binding that feeds it must supply
   * exactly that type.
   */
  private final Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public HomeServicesViewModel_Factory_Factory(
      Provider<ServiceRepository> repositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.mikrotikRepositoryProvider = mikrotikRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public HomeServicesViewModel.Factory get() {
    // No instance is reused across calls; any sharing depends on the providers passed in.
    return provideInstance(repositoryProvider, storeRepositoryProvider, mikrotikRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static HomeServicesViewModel.Factory provideInstance(
      Provider<ServiceRepository> repositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // Java evaluates the arguments left to right, so if one provider throws, the providers after
    // it are never queried. The order also fixes which repository lands in which constructor slot.
    return new HomeServicesViewModel.Factory(repositoryProvider.get(), storeRepositoryProvider.get(), mikrotikRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static HomeServicesViewModel_Factory_Factory create(
      Provider<ServiceRepository> repositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new HomeServicesViewModel_Factory_Factory(repositoryProvider, storeRepositoryProvider, mikrotikRepositoryProvider, autoFondeoRepositoryProvider);
  }

  /**
   * This direct path takes repositories in the same four-argument order the constructor expects; a
   * null passed here reaches the Factory unchanged.
   */
  public static HomeServicesViewModel.Factory newFactory(ServiceRepository repository,
      StoreRepository storeRepository, MikrotikRepositoryImp mikrotikRepository,
      AutoFondeoRepository autoFondeoRepository) {
    return new HomeServicesViewModel.Factory(repository, storeRepository, mikrotikRepository, autoFondeoRepository);
  }
}
