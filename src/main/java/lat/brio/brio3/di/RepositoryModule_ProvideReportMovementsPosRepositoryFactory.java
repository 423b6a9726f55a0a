/*
 * Supplies a ReportMovementsPosRepository to Dagger by asking a RepositoryModule for it. get()
 * passes through provideInstance to the proxy method, which calls the module and rejects a null
 * result, so every path that yields a repository goes through that one null check.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.ReportMovementsPosRepository;

public final class RepositoryModule_ProvideReportMovementsPosRepositoryFactory implements Factory<ReportMovementsPosRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideReportMovementsPosRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ReportMovementsPosRepository get() {
    return provideInstance(module);
  }

  public static ReportMovementsPosRepository provideInstance(RepositoryModule module) {
    return proxyProvideReportMovementsPosRepository(module);
  }

  public static RepositoryModule_ProvideReportMovementsPosRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideReportMovementsPosRepositoryFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message when the module
   * returns null, so a null never reaches an injection site.
   */
  public static ReportMovementsPosRepository proxyProvideReportMovementsPosRepository(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideReportMovementsPosRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
