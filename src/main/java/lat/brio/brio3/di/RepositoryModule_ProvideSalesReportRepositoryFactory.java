/*
 * Gives Dagger a SalesReportRepository by delegating to RepositoryModule; the static create and
 * provideInstance let callers build the factory, or get a repository from a module, without going
 * through an existing instance.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.SalesReportRepository;

public final class RepositoryModule_ProvideSalesReportRepositoryFactory implements Factory<SalesReportRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideSalesReportRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public SalesReportRepository get() {
    return provideInstance(module);
  }

  public static SalesReportRepository provideInstance(RepositoryModule module) {
    return proxyProvideSalesReportRepository(module);
  }

  public static RepositoryModule_ProvideSalesReportRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideSalesReportRepositoryFactory(module);
  }

  /**
   * A null from provideSalesReportRepository makes checkNotNull throw NullPointerException here
   * instead of handing null on.
   */
  public static SalesReportRepository proxyProvideSalesReportRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSalesReportRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
