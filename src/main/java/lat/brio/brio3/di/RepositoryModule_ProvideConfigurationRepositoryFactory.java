/*
 * Hands out a ConfigurationRepository by asking the stored RepositoryModule for one each time it
 * is requested. create and the constructor only capture the module; the lookup itself happens
 * later, through get, provideInstance and the proxy method.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ConfigurationRepository;

public final class RepositoryModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideConfigurationRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ConfigurationRepository get() {
    return provideInstance(module);
  }

  public static ConfigurationRepository provideInstance(RepositoryModule module) {
    return proxyProvideConfigurationRepository(module);
  }

  public static RepositoryModule_ProvideConfigurationRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideConfigurationRepositoryFactory(module);
  }

  public static ConfigurationRepository proxyProvideConfigurationRepository(
      RepositoryModule instance) {
    // A null return from the module fails here with a NullPointerException carrying the quoted
    // message, instead of being passed on.
    return Preconditions.checkNotNull(instance.provideConfigurationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
