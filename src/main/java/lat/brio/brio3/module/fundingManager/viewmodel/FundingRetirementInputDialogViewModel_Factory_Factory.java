/*
 * Supplies FundingRetirementInputDialogViewModel.Factory objects to Dagger from three repository
 * providers. The constructor only stores the providers. Repositories are fetched when get() runs,
 * and each call wraps the three in a new Factory object. create() is the static way to build this
 * class. newFactory() skips the providers and takes repositories the caller already holds.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AccountsFundingRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.ProfileRepository;

public final class FundingRetirementInputDialogViewModel_Factory_Factory implements Factory<FundingRetirementInputDialogViewModel.Factory> {
  private final Provider<AccountsFundingRepository> accountsFundingRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  public FundingRetirementInputDialogViewModel_Factory_Factory(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    this.accountsFundingRepositoryProvider = accountsFundingRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
  }

  @Override
  public FundingRetirementInputDialogViewModel.Factory get() {
    // Delegates to the static provideInstance, so this instance and a caller holding only the
    // providers build the Factory the same way.
    return provideInstance(accountsFundingRepositoryProvider, profileRepositoryProvider, cashDrawerRepositoryProvider);
  }

  public static FundingRetirementInputDialogViewModel.Factory provideInstance(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    // The providers are read in the order accounts funding, profile, cash drawer, which must match
    // the Factory constructor's parameter order. Each call resolves every provider again, so two
    // get() calls give two distinct Factory objects, each holding whatever repositories the
    // providers returned at that moment.
    return new FundingRetirementInputDialogViewModel.Factory(accountsFundingRepositoryProvider.get(), profileRepositoryProvider.get(), cashDrawerRepositoryProvider.get());
  }

  /**
   * Only wraps the constructor. No provider is read until get() is called on the result.
   */
  public static FundingRetirementInputDialogViewModel_Factory_Factory create(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    return new FundingRetirementInputDialogViewModel_Factory_Factory(accountsFundingRepositoryProvider, profileRepositoryProvider, cashDrawerRepositoryProvider);
  }

  /**
   * Uses the given repositories directly, with no provider lookup and no null check, so a null
   * argument is passed into the Factory unchanged.
   */
  public static FundingRetirementInputDialogViewModel.Factory newFactory(
      AccountsFundingRepository accountsFundingRepository, ProfileRepository profileRepository,
      CashDrawerRepository cashDrawerRepository) {
    return new FundingRetirementInputDialogViewModel.Factory(accountsFundingRepository, profileRepository, cashDrawerRepository);
  }
}
