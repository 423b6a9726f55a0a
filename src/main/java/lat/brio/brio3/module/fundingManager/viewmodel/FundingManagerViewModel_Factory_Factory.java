/*
 * Produces FundingManagerViewModel.Factory objects, each wrapping an AccountsFundingRepository,
 * for FundingHistoryFragment's injector to use. get calls provideInstance, which reads the stored
 * repository provider and constructs a new factory every time. newFactory builds one from a
 * repository the caller supplies.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AccountsFundingRepository;

public final class FundingManagerViewModel_Factory_Factory implements Factory<FundingManagerViewModel.Factory> {
  private final Provider<AccountsFundingRepository> accountsFundingRepositoryProvider;

  public FundingManagerViewModel_Factory_Factory(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    this.accountsFundingRepositoryProvider = accountsFundingRepositoryProvider;
  }

  @Override
  public FundingManagerViewModel.Factory get() {
    return provideInstance(accountsFundingRepositoryProvider);
  }

  public static FundingManagerViewModel.Factory provideInstance(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    // The repository is fetched at this moment, so a provider that returns a fresh repository each
    // time gives every factory its own repository.
    return new FundingManagerViewModel.Factory(accountsFundingRepositoryProvider.get());
  }

  public static FundingManagerViewModel_Factory_Factory create(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    return new FundingManagerViewModel_Factory_Factory(accountsFundingRepositoryProvider);
  }

  public static FundingManagerViewModel.Factory newFactory(
      AccountsFundingRepository accountsFundingRepository) {
    return new FundingManagerViewModel.Factory(accountsFundingRepository);
  }
}
