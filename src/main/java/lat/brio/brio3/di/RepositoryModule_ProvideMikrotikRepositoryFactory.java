/*
 * Supplies the MikrotikRepositoryImp type from the module's provideMikrotikRepository. get,
 * provideInstance and the proxy method form one chain whose only added step is the null check at
 * its end.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.MikrotikRepositoryImp;

public final class RepositoryModule_ProvideMikrotikRepositoryFactory implements Factory<MikrotikRepositoryImp> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideMikrotikRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  /**
   * Every get asks the module again; the factory keeps no instance of its own between calls.
   */
  @Override
  public MikrotikRepositoryImp get() {
    return provideInstance(module);
  }

  public static MikrotikRepositoryImp provideInstance(RepositoryModule module) {
    return proxyProvideMikrotikRepository(module);
  }

  public static RepositoryModule_ProvideMikrotikRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideMikrotikRepositoryFactory(module);
  }

  public static MikrotikRepositoryImp proxyProvideMikrotikRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideMikrotikRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
