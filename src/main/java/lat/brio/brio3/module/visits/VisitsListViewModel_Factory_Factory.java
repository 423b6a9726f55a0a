/*
 * Builds VisitsListViewModel.Factory objects for Dagger from a VisitsRepository provider. create
 * wraps the provider, get resolves it through provideInstance, and newFactory builds straight from
 * a repository already in hand.
 */
package lat.brio.brio3.module.visits;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.VisitsRepository;

public final class VisitsListViewModel_Factory_Factory implements Factory<VisitsListViewModel.Factory> {
  private final Provider<VisitsRepository> visitsRepositoryProvider;

  public VisitsListViewModel_Factory_Factory(
      Provider<VisitsRepository> visitsRepositoryProvider) {
    this.visitsRepositoryProvider = visitsRepositoryProvider;
  }

  @Override
  public VisitsListViewModel.Factory get() {
    // Every call returns a new Factory, holding whatever repository the provider hands out at that
    // moment; whether it is shared depends on the provider's scope.
    return provideInstance(visitsRepositoryProvider);
  }

  public static VisitsListViewModel.Factory provideInstance(
      Provider<VisitsRepository> visitsRepositoryProvider) {
    return new VisitsListViewModel.Factory(visitsRepositoryProvider.get());
  }

  public static VisitsListViewModel_Factory_Factory create(
      Provider<VisitsRepository> visitsRepositoryProvider) {
    return new VisitsListViewModel_Factory_Factory(visitsRepositoryProvider);
  }

  public static VisitsListViewModel.Factory newFactory(VisitsRepository visitsRepository) {
    return new VisitsListViewModel.Factory(visitsRepository);
  }
}
