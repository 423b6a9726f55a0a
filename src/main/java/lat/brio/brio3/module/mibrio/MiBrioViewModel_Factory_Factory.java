/*
 * Produces MiBrioViewModel.Factory objects, the type MiBrioFragment receives, from a
 * ConfigurationRepository and a StoreRepository. It follows the same route as
 * MiBrioViewModel_Factory one level up: get() hands both providers to provideInstance, which
 * resolves each and constructs a new Factory. newFactory does the same without providers.
 */
package lat.brio.brio3.module.mibrio;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ConfigurationRepository;
import lat.brio.brio3.data.repository.StoreRepository;

public final class MiBrioViewModel_Factory_Factory implements Factory<MiBrioViewModel.Factory> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  public MiBrioViewModel_Factory_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public MiBrioViewModel.Factory get() {
    // Every call returns a separate Factory object; whether the repositories inside it are shared
    // depends only on what the two providers return.
    return provideInstance(configurationRepositoryProvider, storeRepositoryProvider);
  }

  public static MiBrioViewModel.Factory provideInstance(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    // Both providers are resolved here in argument order, configuration then store.
    return new MiBrioViewModel.Factory(configurationRepositoryProvider.get(), storeRepositoryProvider.get());
  }

  public static MiBrioViewModel_Factory_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new MiBrioViewModel_Factory_Factory(configurationRepositoryProvider, storeRepositoryProvider);
  }

  public static MiBrioViewModel.Factory newFactory(
      ConfigurationRepository configurationRepository, StoreRepository storeRepository) {
    return new MiBrioViewModel.Factory(configurationRepository, storeRepository);
  }
}
