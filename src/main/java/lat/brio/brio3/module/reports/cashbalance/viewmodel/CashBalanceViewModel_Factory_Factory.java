/*
 * Produces CashBalanceViewModel.Factory for Dagger from a single ReportsRepository provider. get()
 * routes through provideInstance, which resolves the provider and wraps the repository in a new
 * Factory on every call. newFactory() does the same with a repository supplied directly, and
 * create() builds this class for wiring.
 */
package lat.brio.brio3.module.reports.cashbalance.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ReportsRepository;

public final class CashBalanceViewModel_Factory_Factory implements Factory<CashBalanceViewModel.Factory> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public CashBalanceViewModel_Factory_Factory(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    // The provider is kept unchecked; a null provider fails only when get() runs.
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public CashBalanceViewModel.Factory get() {
    return provideInstance(reportsRepositoryProvider);
  }

  public static CashBalanceViewModel.Factory provideInstance(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new CashBalanceViewModel.Factory(reportsRepositoryProvider.get());
  }

  public static CashBalanceViewModel_Factory_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new CashBalanceViewModel_Factory_Factory(reportsRepositoryProvider);
  }

  public static CashBalanceViewModel.Factory newFactory(ReportsRepository reportsRepository) {
    return new CashBalanceViewModel.Factory(reportsRepository);
  }
}
