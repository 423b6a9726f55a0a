/*
 * Provides TransactionsRepository to Dagger through RepositoryModule.provideTransactionRepository;
 * get() and provideInstance both end in the proxy method, which is the only place the module is
 * called.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.TransactionsRepository;

public final class RepositoryModule_ProvideTransactionRepositoryFactory implements Factory<TransactionsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideTransactionRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public TransactionsRepository get() {
    return provideInstance(module);
  }

  public static TransactionsRepository provideInstance(RepositoryModule module) {
    return proxyProvideTransactionRepository(module);
  }

  public static RepositoryModule_ProvideTransactionRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideTransactionRepositoryFactory(module);
  }

  /**
   * If the module method returns null, checkNotNull throws NullPointerException carrying the
   * message below, so injection fails at this point rather than later at a caller.
   */
  public static TransactionsRepository proxyProvideTransactionRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTransactionRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
