/*
 * Builds AccountFundingViewModel.Factory objects from an AccountsFundingRepository, acting as the
 * provider that AccountFundingFragment's injector reads. get forwards to provideInstance, which
 * takes a repository from the stored provider and constructs a new factory. newFactory does the
 * same construction from a repository the caller already has.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AccountsFundingRepository;

public final class AccountFundingViewModel_Factory_Factory implements Factory<AccountFundingViewModel.Factory> {
  private final Provider<AccountsFundingRepository> accountsFundingRepositoryProvider;

  public AccountFundingViewModel_Factory_Factory(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    this.accountsFundingRepositoryProvider = accountsFundingRepositoryProvider;
  }

  @Override
  public AccountFundingViewModel.Factory get() {
    // Every get builds a new factory with `new`, so any sharing must come from whatever wraps this
    // provider.
    return provideInstance(accountsFundingRepositoryProvider);
  }

  public static AccountFundingViewModel.Factory provideInstance(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    return new AccountFundingViewModel.Factory(accountsFundingRepositoryProvider.get());
  }

  public static AccountFundingViewModel_Factory_Factory create(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    return new AccountFundingViewModel_Factory_Factory(accountsFundingRepositoryProvider);
  }

  public static AccountFundingViewModel.Factory newFactory(
      AccountsFundingRepository accountsFundingRepository) {
    return new AccountFundingViewModel.Factory(accountsFundingRepository);
  }
}
