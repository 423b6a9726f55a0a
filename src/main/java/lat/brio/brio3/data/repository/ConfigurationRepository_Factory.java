/*
 * Produces ConfigurationRepository objects by pairing a remote configuration API service with the
 * local configs DAO. The factory built by create keeps the two providers. Each get passes them to
 * provideInstance, which resolves both and calls the repository constructor with the API service
 * first.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.ConfigsDao;
import lat.brio.brio3.data.remote.ConfigurationApiService;

public final class ConfigurationRepository_Factory implements Factory<ConfigurationRepository> {
  private final Provider<ConfigurationApiService> configurationApiServiceProvider;

  /**
   * Provider for the local configs DAO, resolved only when a repository is built.
   */
  private final Provider<ConfigsDao> configsDaoProvider;

  public ConfigurationRepository_Factory(
      Provider<ConfigurationApiService> configurationApiServiceProvider,
      Provider<ConfigsDao> configsDaoProvider) {
    this.configurationApiServiceProvider = configurationApiServiceProvider;
    this.configsDaoProvider = configsDaoProvider;
  }

  @Override
  public ConfigurationRepository get() {
    return provideInstance(configurationApiServiceProvider, configsDaoProvider);
  }

  public static ConfigurationRepository provideInstance(
      Provider<ConfigurationApiService> configurationApiServiceProvider,
      Provider<ConfigsDao> configsDaoProvider) {
    // Returns a new repository per call; the factory keeps no reference to what it built.
    return new ConfigurationRepository(configurationApiServiceProvider.get(), configsDaoProvider.get());
  }

  public static ConfigurationRepository_Factory create(
      Provider<ConfigurationApiService> configurationApiServiceProvider,
      Provider<ConfigsDao> configsDaoProvider) {
    return new ConfigurationRepository_Factory(configurationApiServiceProvider, configsDaoProvider);
  }

  public static ConfigurationRepository newConfigurationRepository(
      ConfigurationApiService configurationApiService, ConfigsDao configsDao) {
    // Builds the repository from resolved objects, without providers.
    return new ConfigurationRepository(configurationApiService, configsDao);
  }
}
