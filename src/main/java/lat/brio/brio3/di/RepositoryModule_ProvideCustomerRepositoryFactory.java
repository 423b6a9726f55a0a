/*
 * Supplies CustomerRepository instances by forwarding each get call through provideInstance to the
 * module's provideCustomerRepository. The module reference is set once in the constructor and
 * never changes, so one factory always asks the same module.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.CustomerRepository;

public final class RepositoryModule_ProvideCustomerRepositoryFactory implements Factory<CustomerRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCustomerRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CustomerRepository get() {
    return provideInstance(module);
  }

  public static CustomerRepository provideInstance(RepositoryModule module) {
    return proxyProvideCustomerRepository(module);
  }

  public static RepositoryModule_ProvideCustomerRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideCustomerRepositoryFactory(module);
  }

  public static CustomerRepository proxyProvideCustomerRepository(RepositoryModule instance) {
    // Rejects a null result from the module by throwing a NullPointerException with the quoted
    // text.
    return Preconditions.checkNotNull(instance.provideCustomerRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
