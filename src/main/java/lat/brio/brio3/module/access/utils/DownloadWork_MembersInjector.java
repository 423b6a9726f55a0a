/*
 * Sets the configurationRepository field of an existing DownloadWork object from a provider.
 * injectMembers() reads the provider once per call and hands the value to
 * injectConfigurationRepository, which assigns it. The static setter can also be used on its own
 * with a ready repository.
 */
package lat.brio.brio3.module.access.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ConfigurationRepository;

public final class DownloadWork_MembersInjector implements MembersInjector<DownloadWork> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public DownloadWork_MembersInjector(
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static MembersInjector<DownloadWork> create(
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new DownloadWork_MembersInjector(configurationRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadWork instance) {
    // The provider is asked on every injection, so the repository each DownloadWork receives
    // depends on that provider.
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  public static void injectConfigurationRepository(DownloadWork instance,
      ConfigurationRepository configurationRepository) {
    // Plain field assignment with no null check; the field must be reachable from this package.
    instance.configurationRepository = configurationRepository;
  }
}
