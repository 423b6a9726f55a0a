/*
 * Creates MiBrioViewModel instances that depend on a ConfigurationRepository and a
 * StoreRepository. An instance keeps one provider per repository, and get() forwards both to the
 * static provideInstance, which resolves them and calls the constructor, so each get() yields a
 * new view model. newMiBrioViewModel builds one from repositories the caller already holds. create
 * wraps a pair of providers into a new factory object.
 */
package lat.brio.brio3.module.mibrio;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ConfigurationRepository;
import lat.brio.brio3.data.repository.StoreRepository;

public final class MiBrioViewModel_Factory implements Factory<MiBrioViewModel> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  public MiBrioViewModel_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
  }

  @Override
  public MiBrioViewModel get() {
    return provideInstance(configurationRepositoryProvider, storeRepositoryProvider);
  }

  public static MiBrioViewModel provideInstance(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    // Configuration comes first and store second, matching the constructor's parameter order; a
    // null from either provider reaches the constructor unchecked.
    return new MiBrioViewModel(configurationRepositoryProvider.get(), storeRepositoryProvider.get());
  }

  public static MiBrioViewModel_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider) {
    return new MiBrioViewModel_Factory(configurationRepositoryProvider, storeRepositoryProvider);
  }

  public static MiBrioViewModel newMiBrioViewModel(
      ConfigurationRepository configurationRepository, StoreRepository storeRepository) {
    return new MiBrioViewModel(configurationRepository, storeRepository);
  }
}
