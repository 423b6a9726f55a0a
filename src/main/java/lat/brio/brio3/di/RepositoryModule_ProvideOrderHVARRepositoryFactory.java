/*
 * Supplies an OrderHVARRepository by delegating to the held module's provideOrderHVARRepository
 * through get, provideInstance and the proxy method, in that order. Nothing is cached, and the
 * module reference never changes after construction.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.OrderHVARRepository;

public final class RepositoryModule_ProvideOrderHVARRepositoryFactory implements Factory<OrderHVARRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideOrderHVARRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public OrderHVARRepository get() {
    return provideInstance(module);
  }

  public static OrderHVARRepository provideInstance(RepositoryModule module) {
    return proxyProvideOrderHVARRepository(module);
  }

  public static RepositoryModule_ProvideOrderHVARRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideOrderHVARRepositoryFactory(module);
  }

  public static OrderHVARRepository proxyProvideOrderHVARRepository(RepositoryModule instance) {
    // If the module returns null, a NullPointerException with the quoted text is thrown instead of
    // returning it.
    return Preconditions.checkNotNull(instance.provideOrderHVARRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
