/*
 * Supplies ReportsRepository objects through Dagger's Factory interface from one Provider of
 * ReportsApiService. get() delegates to provideInstance, which resolves the service and passes it
 * to the constructor. create() wraps a provider in a new factory, and newReportsRepository builds
 * from a service that is already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.ReportsApiService;

public final class ReportsRepository_Factory implements Factory<ReportsRepository> {
  private final Provider<ReportsApiService> reportsApiServiceProvider;

  public ReportsRepository_Factory(Provider<ReportsApiService> reportsApiServiceProvider) {
    this.reportsApiServiceProvider = reportsApiServiceProvider;
  }

  @Override
  public ReportsRepository get() {
    return provideInstance(reportsApiServiceProvider);
  }

  public static ReportsRepository provideInstance(
      Provider<ReportsApiService> reportsApiServiceProvider) {
    // Each call makes a new repository, because the factory stores only the provider.
    return new ReportsRepository(reportsApiServiceProvider.get());
  }

  public static ReportsRepository_Factory create(
      Provider<ReportsApiService> reportsApiServiceProvider) {
    return new ReportsRepository_Factory(reportsApiServiceProvider);
  }

  public static ReportsRepository newReportsRepository(ReportsApiService reportsApiService) {
    return new ReportsRepository(reportsApiService);
  }
}
