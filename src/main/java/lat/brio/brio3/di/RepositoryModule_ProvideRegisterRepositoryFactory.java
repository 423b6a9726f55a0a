/*
 * Produces a RegisterRepository whenever get is called, by asking the held module's
 * provideRegisterRepository through provideInstance and the proxy method. The factory keeps no
 * repository of its own; whether instances are shared is up to the module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.RegisterRepository;

public final class RepositoryModule_ProvideRegisterRepositoryFactory implements Factory<RegisterRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideRegisterRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public RegisterRepository get() {
    return provideInstance(module);
  }

  public static RegisterRepository provideInstance(RepositoryModule module) {
    return proxyProvideRegisterRepository(module);
  }

  public static RepositoryModule_ProvideRegisterRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideRegisterRepositoryFactory(module);
  }

  public static RegisterRepository proxyProvideRegisterRepository(RepositoryModule instance) {
    // Rejects a null from the module with a NullPointerException and the quoted message.
    return Preconditions.checkNotNull(instance.provideRegisterRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
