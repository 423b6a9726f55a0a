/*
 * Supplies RequestRecharguesViewModel.Factory objects to Dagger, built from configuration,
 * transactions and in/out concepts repositories. The three providers are kept unread until get().
 * Then provideInstance asks each for a repository and passes all three into a new Factory.
 * create() builds this class from providers, while newFactory() builds the Factory straight from
 * repository instances.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ConfigurationRepository;
import lat.brio.brio3.data.repository.InOutConceptsRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;

public final class RequestRecharguesViewModel_Factory_Factory implements Factory<RequestRecharguesViewModel.Factory> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<TransactionsRepository> transactionsRepositoryProvider;

  private final Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider;

  public RequestRecharguesViewModel_Factory_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.transactionsRepositoryProvider = transactionsRepositoryProvider;
    this.inOutConceptsRepositoryProvider = inOutConceptsRepositoryProvider;
  }

  @Override
  public RequestRecharguesViewModel.Factory get() {
    // Passes the stored providers rather than resolved repositories, so the lookup happens inside
    // provideInstance on every call.
    return provideInstance(configurationRepositoryProvider, transactionsRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  public static RequestRecharguesViewModel.Factory provideInstance(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // Argument order is configuration, transactions, in/out concepts, matching the Factory
    // constructor. Swapping two providers of different types would fail to compile, but the order
    // must still track any change to that constructor. A fresh Factory is made per call, even when
    // the providers return the same repository instances.
    return new RequestRecharguesViewModel.Factory(configurationRepositoryProvider.get(), transactionsRepositoryProvider.get(), inOutConceptsRepositoryProvider.get());
  }

  public static RequestRecharguesViewModel_Factory_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TransactionsRepository> transactionsRepositoryProvider,
      Provider<InOutConceptsRepository> inOutConceptsRepositoryProvider) {
    // Equivalent to calling the constructor. Kept static so callers need no instance to start
    // with.
    return new RequestRecharguesViewModel_Factory_Factory(configurationRepositoryProvider, transactionsRepositoryProvider, inOutConceptsRepositoryProvider);
  }

  public static RequestRecharguesViewModel.Factory newFactory(
      ConfigurationRepository configurationRepository,
      TransactionsRepository transactionsRepository,
      InOutConceptsRepository inOutConceptsRepository) {
    // Takes repositories already resolved, so nothing here is lazy. Whatever is passed, null
    // included, goes into the Factory as is.
    return new RequestRecharguesViewModel.Factory(configurationRepository, transactionsRepository, inOutConceptsRepository);
  }
}
