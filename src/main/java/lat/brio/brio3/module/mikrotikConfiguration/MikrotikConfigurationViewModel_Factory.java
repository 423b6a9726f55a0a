/*
 * Creates MikrotikConfigurationViewModel instances from a MikrotikRepositoryImp. get() calls the
 * static provideInstance, which resolves the repository provider and constructs a new view model
 * on each call. newMikrotikConfigurationViewModel takes a repository directly, and create wraps a
 * provider into a new factory object.
 */
package lat.brio.brio3.module.mikrotikConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.MikrotikRepositoryImp;

public final class MikrotikConfigurationViewModel_Factory implements Factory<MikrotikConfigurationViewModel> {
  private final Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider;

  public MikrotikConfigurationViewModel_Factory(
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider) {
    this.mikrotikRepositoryProvider = mikrotikRepositoryProvider;
  }

  @Override
  public MikrotikConfigurationViewModel get() {
    return provideInstance(mikrotikRepositoryProvider);
  }

  public static MikrotikConfigurationViewModel provideInstance(
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider) {
    // The provider is resolved on each call, and its result goes to the constructor without a null
    // check.
    return new MikrotikConfigurationViewModel(mikrotikRepositoryProvider.get());
  }

  public static MikrotikConfigurationViewModel_Factory create(
      Provider<MikrotikRepositoryImp> mikrotikRepositoryProvider) {
    return new MikrotikConfigurationViewModel_Factory(mikrotikRepositoryProvider);
  }

  public static MikrotikConfigurationViewModel newMikrotikConfigurationViewModel(
      MikrotikRepositoryImp mikrotikRepository) {
    return new MikrotikConfigurationViewModel(mikrotikRepository);
  }
}
