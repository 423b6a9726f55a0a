/*
 * Builds VisitsListViewModel instances for Dagger from a VisitsRepository provider: get delegates
 * to provideInstance, which resolves the provider and calls the constructor.
 * newVisitsListViewModel takes a repository directly and skips the provider.
 */
package lat.brio.brio3.module.visits;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.VisitsRepository;

public final class VisitsListViewModel_Factory implements Factory<VisitsListViewModel> {
  private final Provider<VisitsRepository> visitsRepositoryProvider;

  public VisitsListViewModel_Factory(Provider<VisitsRepository> visitsRepositoryProvider) {
    this.visitsRepositoryProvider = visitsRepositoryProvider;
  }

  @Override
  public VisitsListViewModel get() {
    // Nothing is cached here, so each call yields a new view model and a fresh provider lookup.
    return provideInstance(visitsRepositoryProvider);
  }

  public static VisitsListViewModel provideInstance(
      Provider<VisitsRepository> visitsRepositoryProvider) {
    return new VisitsListViewModel(visitsRepositoryProvider.get());
  }

  public static VisitsListViewModel_Factory create(
      Provider<VisitsRepository> visitsRepositoryProvider) {
    return new VisitsListViewModel_Factory(visitsRepositoryProvider);
  }

  public static VisitsListViewModel newVisitsListViewModel(VisitsRepository visitsRepository) {
    return new VisitsListViewModel(visitsRepository);
  }
}
