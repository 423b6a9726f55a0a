/*
 * Builds FundingRetirementInputDialogViewModel instances directly from an accounts funding
 * repository, a profile repository and a cash drawer repository. Unlike
 * AutoFondeoViewModel_Factory_Factory, which yields a nested Factory, this class produces the view
 * model itself. FundingRetirementInputDialog's injector receives
 * FundingRetirementInputDialogViewModel.Factory instead. get hands the three stored providers to
 * provideInstance, which reads them and calls the view model constructor.
 * newFundingRetirementInputDialogViewModel does the same from objects that are already built.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AccountsFundingRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.ProfileRepository;

public final class FundingRetirementInputDialogViewModel_Factory implements Factory<FundingRetirementInputDialogViewModel> {
  /**
   * The three providers follow the order of the view model constructor's arguments: accounts
   * funding, profile, then cash drawer.
   */
  private final Provider<AccountsFundingRepository> accountsFundingRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  public FundingRetirementInputDialogViewModel_Factory(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    this.accountsFundingRepositoryProvider = accountsFundingRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
  }

  @Override
  public FundingRetirementInputDialogViewModel get() {
    // Every get returns a new view model. Nothing here caches or scopes it, so any lifetime rule
    // must come from whoever calls get.
    return provideInstance(accountsFundingRepositoryProvider, profileRepositoryProvider, cashDrawerRepositoryProvider);
  }

  public static FundingRetirementInputDialogViewModel provideInstance(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    return new FundingRetirementInputDialogViewModel(accountsFundingRepositoryProvider.get(), profileRepositoryProvider.get(), cashDrawerRepositoryProvider.get());
  }

  public static FundingRetirementInputDialogViewModel_Factory create(
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    return new FundingRetirementInputDialogViewModel_Factory(accountsFundingRepositoryProvider, profileRepositoryProvider, cashDrawerRepositoryProvider);
  }

  public static FundingRetirementInputDialogViewModel newFundingRetirementInputDialogViewModel(
      AccountsFundingRepository accountsFundingRepository,
      ProfileRepository profileRepository, CashDrawerRepository cashDrawerRepository) {
    return new FundingRetirementInputDialogViewModel(accountsFundingRepository, profileRepository, cashDrawerRepository);
  }
}
