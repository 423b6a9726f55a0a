/*
 * Builds ServiceCompanyViewModel instances straight from a ServiceRepository provider. This
 * differs from ServiceCompanyViewModel_Factory_Factory, which produces the Factory type that the
 * dialogs and HomeServicesFragment receive. Each get() resolves the provider and constructs a new
 * view model.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ServiceRepository;

public final class ServiceCompanyViewModel_Factory implements Factory<ServiceCompanyViewModel> {
  private final Provider<ServiceRepository> repositoryProvider;

  public ServiceCompanyViewModel_Factory(Provider<ServiceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ServiceCompanyViewModel get() {
    return provideInstance(repositoryProvider);
  }

  public static ServiceCompanyViewModel provideInstance(
      Provider<ServiceRepository> repositoryProvider) {
    // A separate view model object is created for every request, and none is kept by this class.
    return new ServiceCompanyViewModel(repositoryProvider.get());
  }

  public static ServiceCompanyViewModel_Factory create(
      Provider<ServiceRepository> repositoryProvider) {
    return new ServiceCompanyViewModel_Factory(repositoryProvider);
  }

  /**
   * Constructs the view model from an already resolved repository, skipping the provider.
   */
  public static ServiceCompanyViewModel newServiceCompanyViewModel(ServiceRepository repository) {
    return new ServiceCompanyViewModel(repository);
  }
}
