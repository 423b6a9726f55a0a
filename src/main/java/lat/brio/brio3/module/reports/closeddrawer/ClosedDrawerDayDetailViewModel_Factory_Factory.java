/*
 * Builds ClosedDrawerDayDetailViewModel.Factory for Dagger from a ReportsRepository provider and
 * an AuthRepository provider. The constructor holds both providers. Each get() goes through
 * provideInstance, which resolves reports then auth and returns a fresh Factory, with no caching
 * between calls. newFactory() takes both repositories directly, and create() builds this class for
 * wiring.
 */
package lat.brio.brio3.module.reports.closeddrawer;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.ReportsRepository;

public final class ClosedDrawerDayDetailViewModel_Factory_Factory implements Factory<ClosedDrawerDayDetailViewModel.Factory> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public ClosedDrawerDayDetailViewModel_Factory_Factory(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    // Neither provider is checked here; a null one throws a NullPointerException when get() first
    // resolves it.
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ClosedDrawerDayDetailViewModel.Factory get() {
    return provideInstance(reportsRepositoryProvider, authRepositoryProvider);
  }

  public static ClosedDrawerDayDetailViewModel.Factory provideInstance(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    // Reports is resolved before auth, matching the Factory constructor order.
    return new ClosedDrawerDayDetailViewModel.Factory(reportsRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ClosedDrawerDayDetailViewModel_Factory_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ClosedDrawerDayDetailViewModel_Factory_Factory(reportsRepositoryProvider, authRepositoryProvider);
  }

  public static ClosedDrawerDayDetailViewModel.Factory newFactory(
      ReportsRepository reportsRepository, AuthRepository authRepository) {
    return new ClosedDrawerDayDetailViewModel.Factory(reportsRepository, authRepository);
  }
}
