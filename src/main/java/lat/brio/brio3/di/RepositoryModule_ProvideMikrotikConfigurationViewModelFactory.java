/*
 * Supplies a MikrotikConfigurationViewModel.Factory, not a repository, from the RepositoryModule
 * it holds. Calls pass from get through provideInstance to the proxy method, which invokes
 * provideMikrotikConfigurationViewModel and rejects null; the module is asked afresh on every
 * call.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationViewModel;

public final class RepositoryModule_ProvideMikrotikConfigurationViewModelFactory implements Factory<MikrotikConfigurationViewModel.Factory> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideMikrotikConfigurationViewModelFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public MikrotikConfigurationViewModel.Factory get() {
    return provideInstance(module);
  }

  public static MikrotikConfigurationViewModel.Factory provideInstance(RepositoryModule module) {
    return proxyProvideMikrotikConfigurationViewModel(module);
  }

  public static RepositoryModule_ProvideMikrotikConfigurationViewModelFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideMikrotikConfigurationViewModelFactory(module);
  }

  /**
   * Static form of the lookup for callers holding the module; a null from the module becomes a
   * NullPointerException with the quoted message.
   */
  public static MikrotikConfigurationViewModel.Factory proxyProvideMikrotikConfigurationViewModel(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideMikrotikConfigurationViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
