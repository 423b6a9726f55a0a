/*
 * Builds CreditClientsViewModel.Factory objects for Dagger from seven repository providers. The
 * constructor only stores the providers, so nothing is resolved until get() runs. get() hands the
 * providers to provideInstance, which asks each one once and passes the results to the Factory
 * constructor in a fixed order. create wraps providers the same way the constructor does.
 * newFactory takes repositories that are already resolved, for callers that do not go through
 * providers.
 */
package lat.brio.brio3.module.creditclients.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CreditClientRepository;
import lat.brio.brio3.data.repository.InOutConceptsRepository;
import lat.brio.brio3.data.repository.PartnersRepositoryImp;
import lat.brio.brio3.data.repository.ReportsRepository;
import lat.brio.brio3.data.repository.StoreRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class CreditClientsViewModel_Factory_Factory implements Factory<CreditClientsViewModel.Factory> {
  /**
   * This provider is keyed by exactly PartnersRepositoryImp, so the graph must bind that type; a
   * binding for some other type does not satisfy it.
   */
  private final Provider<PartnersRepositoryImp> partnersRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<CreditClientRepository> creditClientRepositoryProvider;

  public CreditClientsViewModel_Factory_Factory(
      Provider<PartnersRepositoryImp> partnersRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<CreditClientRepository> creditClientRepositoryProvider) {
    // Storing the providers does not call them, so building this object creates no repository. A
    // null provider goes unnoticed here and only fails with a NullPointerException once get()
    // dereferences it.
    this.partnersRepositoryProvider = partnersRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.creditClientRepositoryProvider = creditClientRepositoryProvider;
  }

  @Override
  public CreditClientsViewModel.Factory get() {
    // Each call builds a new Factory, because this class keeps no instance between calls.
    return provideInstance(partnersRepositoryProvider, storeRepositoryProvider, authRepositoryProvider, inOutConceptsRepositoryProvider, transactionsRepositoryProvider, reportsRepositoryProvider, creditClientRepositoryProvider);
  }

  public static CreditClientsViewModel.Factory provideInstance(
      Provider<PartnersRepositoryImp> partnersRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<CreditClientRepository> creditClientRepositoryProvider) {
    // The providers are resolved left to right in argument order, partners first and credit
    // clients last. If one get() throws, the providers after it are never called and no Factory is
    // built.
    return new CreditClientsViewModel.Factory(partnersRepositoryProvider.get(), storeRepositoryProvider.get(), authRepositoryProvider.get(), inOutConceptsRepositoryProvider.get(), transactionsRepositoryProvider.get(), reportsRepositoryProvider.get(), creditClientRepositoryProvider.get());
  }

  public static CreditClientsViewModel_Factory_Factory create(
      Provider<PartnersRepositoryImp> partnersRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<CreditClientRepository> creditClientRepositoryProvider) {
    return new CreditClientsViewModel_Factory_Factory(partnersRepositoryProvider, storeRepositoryProvider, authRepositoryProvider, inOutConceptsRepositoryProvider, transactionsRepositoryProvider, reportsRepositoryProvider, creditClientRepositoryProvider);
  }

  /**
   * Bypasses every provider and calls the Factory constructor with the seven repositories as
   * given. It shares no state with get() or provideInstance.
   */
  public static CreditClientsViewModel.Factory newFactory(PartnersRepositoryImp partnersRepository,
      StoreRepository storeRepository, AuthRepository authRepository,
      InOutConceptsRepository inOutConceptsRepository,
      TransactionsRepository transactionsRepository, ReportsRepository reportsRepository,
      CreditClientRepository creditClientRepository) {
    return new CreditClientsViewModel.Factory(partnersRepository, storeRepository, authRepository, inOutConceptsRepository, transactionsRepository, reportsRepository, creditClientRepository);
  }
}
