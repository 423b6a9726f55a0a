/*
 * Produces ServiceCompanyViewModel.Factory, the value injected into the serviceFactory fields of
 * the service company dialogs and HomeServicesFragment. get() delegates to provideInstance, which
 * resolves the ServiceRepository provider and wraps the result in a new Factory on every call.
 */
package lat.brio.brio3.module.service.dialog;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ServiceRepository;

public final class ServiceCompanyViewModel_Factory_Factory implements Factory<ServiceCompanyViewModel.Factory> {
  private final Provider<ServiceRepository> repositoryProvider;

  public ServiceCompanyViewModel_Factory_Factory(Provider<ServiceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ServiceCompanyViewModel.Factory get() {
    return provideInstance(repositoryProvider);
  }

  public static ServiceCompanyViewModel.Factory provideInstance(
      Provider<ServiceRepository> repositoryProvider) {
    // Since nothing is cached, each injected dialog receives its own Factory unless a surrounding
    // scope reuses one.
    return new ServiceCompanyViewModel.Factory(repositoryProvider.get());
  }

  public static ServiceCompanyViewModel_Factory_Factory create(
      Provider<ServiceRepository> repositoryProvider) {
    return new ServiceCompanyViewModel_Factory_Factory(repositoryProvider);
  }

  /**
   * For callers that hold a ServiceRepository and need a Factory without a provider.
   */
  public static ServiceCompanyViewModel.Factory newFactory(ServiceRepository repository) {
    return new ServiceCompanyViewModel.Factory(repository);
  }
}
