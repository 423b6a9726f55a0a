/*
 * Creates FundingMenuViewModel.Factory objects from a TransactionsRepository, a
 * CashDrawerRepository and an AuthRepository; this is the factory type that FundingMenuFragment
 * and HomeFundingFragment receive. The three providers are stored at construction. get forwards
 * them to provideInstance, which reads each one and passes the values to the factory constructor.
 * newFactory takes repositories that are already built.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class FundingMenuViewModel_Factory_Factory implements Factory<FundingMenuViewModel.Factory> {
  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  /**
   * The field is named partnerRepositoryProvider but is typed as AuthRepository. It supplies the
   * factory's third argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  public FundingMenuViewModel_Factory_Factory(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
  }

  @Override
  public FundingMenuViewModel.Factory get() {
    // Here, in provideInstance and in newFactory, the arguments follow the factory constructor's
    // order: transactions, cash drawer, then the auth repository.
    return provideInstance(transactionsRepositoryProvider, cashDrawerRepositoryProvider, partnerRepositoryProvider);
  }

  public static FundingMenuViewModel.Factory provideInstance(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    // Each get yields a new factory, using the dependencies the providers return at that moment.
    return new FundingMenuViewModel.Factory(transactionsRepositoryProvider.get(), cashDrawerRepositoryProvider.get(), partnerRepositoryProvider.get());
  }

  public static FundingMenuViewModel_Factory_Factory create(
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    return new FundingMenuViewModel_Factory_Factory(transactionsRepositoryProvider, cashDrawerRepositoryProvider, partnerRepositoryProvider);
  }

  public static FundingMenuViewModel.Factory newFactory(
      TransactionsRepository transactionsRepository,
      CashDrawerRepository cashDrawerRepository, AuthRepository partnerRepository) {
    return new FundingMenuViewModel.Factory(transactionsRepository, cashDrawerRepository, partnerRepository);
  }
}
