/*
 * Produces InsuranceViewModel.Factory objects for Dagger from a provided ServiceRepository. The
 * constructor and create only keep the provider. Each get call fetches a repository and wraps it
 * in a new Factory, while newFactory builds one from a repository passed in directly.
 */
package lat.brio.brio3.module.service.insurance;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ServiceRepository;

public final class InsuranceViewModel_Factory_Factory implements Factory<InsuranceViewModel.Factory> {
  private final Provider<ServiceRepository> repositoryProvider;

  public InsuranceViewModel_Factory_Factory(Provider<ServiceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InsuranceViewModel.Factory get() {
    return provideInstance(repositoryProvider);
  }

  public static InsuranceViewModel.Factory provideInstance(
      Provider<ServiceRepository> repositoryProvider) {
    // The repository is obtained here, when a Factory is built, not when this class was
    // constructed.
    return new InsuranceViewModel.Factory(repositoryProvider.get());
  }

  public static InsuranceViewModel_Factory_Factory create(
      Provider<ServiceRepository> repositoryProvider) {
    return new InsuranceViewModel_Factory_Factory(repositoryProvider);
  }

  public static InsuranceViewModel.Factory newFactory(ServiceRepository repository) {
    return new InsuranceViewModel.Factory(repository);
  }
}
