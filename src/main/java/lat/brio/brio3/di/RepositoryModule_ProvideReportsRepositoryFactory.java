/*
 * Hands Dagger a ReportsRepository taken from RepositoryModule, with get(), provideInstance and
 * the proxy method forming one chain that ends in a single call to provideReportsRepository.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ReportsRepository;

public final class RepositoryModule_ProvideReportsRepositoryFactory implements Factory<ReportsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideReportsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  /**
   * Keeps no copy of the result: every call reaches the module method anew, so whether callers
   * share one repository rests on that method.
   */
  @Override
  public ReportsRepository get() {
    return provideInstance(module);
  }

  public static ReportsRepository provideInstance(RepositoryModule module) {
    return proxyProvideReportsRepository(module);
  }

  public static RepositoryModule_ProvideReportsRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideReportsRepositoryFactory(module);
  }

  public static ReportsRepository proxyProvideReportsRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideReportsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
