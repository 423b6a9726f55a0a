/*
 * Hands out the PartnersRepositoryImp type from the module's providePartnerRepository, asking the
 * module again on every get. The static methods let a caller holding the module reach the same
 * checked result without this factory.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.PartnersRepositoryImp;

public final class RepositoryModule_ProvidePartnerRepositoryFactory implements Factory<PartnersRepositoryImp> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidePartnerRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public PartnersRepositoryImp get() {
    return provideInstance(module);
  }

  public static PartnersRepositoryImp provideInstance(RepositoryModule module) {
    return proxyProvidePartnerRepository(module);
  }

  public static RepositoryModule_ProvidePartnerRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidePartnerRepositoryFactory(module);
  }

  public static PartnersRepositoryImp proxyProvidePartnerRepository(RepositoryModule instance) {
    // Fails with a NullPointerException and the quoted message when the module yields null.
    return Preconditions.checkNotNull(instance.providePartnerRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
