/*
 * Supplies InsuranceDetailViewModel.Factory objects to Dagger, building each one around a
 * ServiceRepository taken from a provider. The provider is only stored at construction and is
 * queried when get runs, and each get call builds a new Factory. newFactory does the same
 * construction for a caller that already holds a repository.
 */
package lat.brio.brio3.module.service.insurance;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ServiceRepository;

public final class InsuranceDetailViewModel_Factory_Factory implements Factory<InsuranceDetailViewModel.Factory> {
  private final Provider<ServiceRepository> repositoryProvider;

  public InsuranceDetailViewModel_Factory_Factory(Provider<ServiceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InsuranceDetailViewModel.Factory get() {
    // Passes the provider rather than its value, so the repository lookup happens inside
    // provideInstance on every call.
    return provideInstance(repositoryProvider);
  }

  public static InsuranceDetailViewModel.Factory provideInstance(
      Provider<ServiceRepository> repositoryProvider) {
    return new InsuranceDetailViewModel.Factory(repositoryProvider.get());
  }

  public static InsuranceDetailViewModel_Factory_Factory create(
      Provider<ServiceRepository> repositoryProvider) {
    return new InsuranceDetailViewModel_Factory_Factory(repositoryProvider);
  }

  public static InsuranceDetailViewModel.Factory newFactory(ServiceRepository repository) {
    return new InsuranceDetailViewModel.Factory(repository);
  }
}
