/*
 * Builds AccountStatementViewModel.Factory for Dagger from providers of the reports, store and
 * AutoFondeo repositories. The constructor keeps the three providers. get() passes them to
 * provideInstance, which calls get() on each in that order and feeds the results to a new Factory.
 * Nothing is cached, so every get() yields a separate Factory instance. create() wraps providers
 * as a binding, and newFactory() skips the providers when the repositories are already built.
 */
package lat.brio.brio3.module.reports.accountstatement;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.ReportsRepository;
import lat.brio.brio3.data.repository.StoreRepository;

public final class AccountStatementViewModel_Factory_Factory implements Factory<AccountStatementViewModel.Factory> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public AccountStatementViewModel_Factory_Factory(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // The providers are stored unchecked; a null provider surfaces as a NullPointerException only
    // at the first get().
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public AccountStatementViewModel.Factory get() {
    return provideInstance(reportsRepositoryProvider, storeRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static AccountStatementViewModel.Factory provideInstance(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // Providers are resolved left to right, reports before store before AutoFondeo, so any work
    // those providers do runs in that order.
    return new AccountStatementViewModel.Factory(reportsRepositoryProvider.get(), storeRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static AccountStatementViewModel_Factory_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new AccountStatementViewModel_Factory_Factory(reportsRepositoryProvider, storeRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static AccountStatementViewModel.Factory newFactory(ReportsRepository reportsRepository,
      StoreRepository storeRepository, AutoFondeoRepository autoFondeoRepository) {
    return new AccountStatementViewModel.Factory(reportsRepository, storeRepository, autoFondeoRepository);
  }
}
