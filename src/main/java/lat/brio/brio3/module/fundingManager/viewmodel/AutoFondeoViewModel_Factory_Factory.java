/*
 * Constructs AutoFondeoViewModel.Factory objects from five dependencies: the autofondeo, service,
 * reports and accounts funding repositories, plus a TransactionsService. The constructor or create
 * stores one provider per dependency. get delegates to provideInstance, which reads every provider
 * and passes the results to the factory constructor in a fixed order. newFactory performs the same
 * construction for callers that already hold all five objects.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.TransactionsService;
import lat.brio.brio3.data.repository.AccountsFundingRepository;
import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.ReportsRepository;
import lat.brio.brio3.data.repository.ServiceRepository;

public final class AutoFondeoViewModel_Factory_Factory implements Factory<AutoFondeoViewModel.Factory> {
  /**
   * The five provider fields follow the order of the factory constructor's arguments, and every
   * method in this class repeats that order.
   */
  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  private final Provider<TransactionsService> transactionsServiceProvider;

  /**
   * Although it is called simply repositoryProvider, this field carries the ServiceRepository.
   * Keep it distinct from the other repository providers when editing argument lists.
   */
  private final Provider<ServiceRepository> repositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<AccountsFundingRepository> accountsFundingRepositoryProvider;

  public AutoFondeoViewModel_Factory_Factory(
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider,
      Provider<TransactionsService> transactionsServiceProvider,
      Provider<ServiceRepository> repositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
    this.transactionsServiceProvider = transactionsServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.accountsFundingRepositoryProvider = accountsFundingRepositoryProvider;
  }

  @Override
  public AutoFondeoViewModel.Factory get() {
    return provideInstance(autoFondeoRepositoryProvider, transactionsServiceProvider, repositoryProvider, reportsRepositoryProvider, accountsFundingRepositoryProvider);
  }

  public static AutoFondeoViewModel.Factory provideInstance(
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider,
      Provider<TransactionsService> transactionsServiceProvider,
      Provider<ServiceRepository> repositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    // Java evaluates arguments left to right, so if a later provider throws, the earlier ones have
    // already been queried and no factory is built.
    return new AutoFondeoViewModel.Factory(autoFondeoRepositoryProvider.get(), transactionsServiceProvider.get(), repositoryProvider.get(), reportsRepositoryProvider.get(), accountsFundingRepositoryProvider.get());
  }

  public static AutoFondeoViewModel_Factory_Factory create(
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider,
      Provider<TransactionsService> transactionsServiceProvider,
      Provider<ServiceRepository> repositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<AccountsFundingRepository> accountsFundingRepositoryProvider) {
    return new AutoFondeoViewModel_Factory_Factory(autoFondeoRepositoryProvider, transactionsServiceProvider, repositoryProvider, reportsRepositoryProvider, accountsFundingRepositoryProvider);
  }

  public static AutoFondeoViewModel.Factory newFactory(AutoFondeoRepository autoFondeoRepository,
      TransactionsService transactionsService, ServiceRepository repository,
      ReportsRepository reportsRepository,
      AccountsFundingRepository accountsFundingRepository) {
    // This method uses no providers at all. It is meant for callers that have already built all
    // five dependencies.
    return new AutoFondeoViewModel.Factory(autoFondeoRepository, transactionsService, repository, reportsRepository, accountsFundingRepository);
  }
}
