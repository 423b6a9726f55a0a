/*
 * Supplies a PromotionsRepository through the module method provideProdmotionsRepository. Requests
 * go from get to provideInstance to the proxy method, and each one calls the module afresh, so no
 * repository is held here.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.PromotionsRepository;

public final class RepositoryModule_ProvideProdmotionsRepositoryFactory implements Factory<PromotionsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideProdmotionsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public PromotionsRepository get() {
    return provideInstance(module);
  }

  public static PromotionsRepository provideInstance(RepositoryModule module) {
    return proxyProvideProdmotionsRepository(module);
  }

  public static RepositoryModule_ProvideProdmotionsRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideProdmotionsRepositoryFactory(module);
  }

  public static PromotionsRepository proxyProvideProdmotionsRepository(RepositoryModule instance) {
    // Throws a NullPointerException with the quoted message if the module returns null, so callers
    // never receive null.
    return Preconditions.checkNotNull(instance.provideProdmotionsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
