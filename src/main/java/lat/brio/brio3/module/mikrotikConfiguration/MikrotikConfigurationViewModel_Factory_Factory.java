/*
 * Produces MikrotikConfigurationViewModel.Factory objects, the type MikrotikConfigurationFragment
 * receives, each built around one MikrotikRepositoryImp. get() delegates to provideInstance, which
 * resolves the provider and constructs a new Factory. newFactory builds one from a repository the
 * caller already has, and create wraps a provider into a new instance of this class.
 */
package lat.brio.brio3.module.mikrotikConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.MikrotikRepositoryImp;

public final class MikrotikConfigurationViewModel_Factory_Factory implements Factory<MikrotikConfigurationViewModel.Factory> {
  private final Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider;

  public MikrotikConfigurationViewModel_Factory_Factory(
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider) {
    this.mikrotikRepositoryProvider = mikrotikRepositoryProvider;
  }

  @Override
  public MikrotikConfigurationViewModel.Factory get() {
    return provideInstance(mikrotikRepositoryProvider);
  }

  public static MikrotikConfigurationViewModel.Factory provideInstance(
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider) {
    // Each call makes a distinct Factory; whether its repository is shared depends on what the
    // provider returns.
    return new MikrotikConfigurationViewModel.Factory(mikrotikRepositoryProvider.get());
  }

  public static MikrotikConfigurationViewModel_Factory_Factory create(
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider) {
    return new MikrotikConfigurationViewModel_Factory_Factory(mikrotikRepositoryProvider);
  }

  public static MikrotikConfigurationViewModel.Factory newFactory(
      MikrotikRepositoryImp mikrotikRepository) {
    return new MikrotikConfigurationViewModel.Factory(mikrotikRepository);
  }
}
