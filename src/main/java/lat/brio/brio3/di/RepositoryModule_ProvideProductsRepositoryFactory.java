/*
 * Supplies a ProductsRepository by routing each get through provideInstance to the proxy method,
 * which calls the module's provideProductsRepository. The module is set once at construction and
 * no result is cached between calls.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ProductsRepository;

public final class RepositoryModule_ProvideProductsRepositoryFactory implements Factory<ProductsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideProductsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ProductsRepository get() {
    return provideInstance(module);
  }

  public static ProductsRepository provideInstance(RepositoryModule module) {
    return proxyProvideProductsRepository(module);
  }

  public static RepositoryModule_ProvideProductsRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideProductsRepositoryFactory(module);
  }

  public static ProductsRepository proxyProvideProductsRepository(RepositoryModule instance) {
    // A null from the module stops here as a NullPointerException carrying the quoted text.
    return Preconditions.checkNotNull(instance.provideProductsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
