/*
 * Supplies BuyCardBrioViewModel.Factory objects to Dagger, each built around a ServiceRepository
 * taken from a provider. Dagger keeps an instance of this class and calls get, which hands off to
 * the static provideInstance. create wraps a provider in a new instance, while newFactory skips
 * providers and takes a repository the caller already has.
 */
package lat.brio.brio3.module.bank.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ServiceRepository;

public final class BuyCardBrioViewModel_Factory_Factory implements Factory<BuyCardBrioViewModel.Factory> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  public BuyCardBrioViewModel_Factory_Factory(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public BuyCardBrioViewModel.Factory get() {
    // The provider is asked again on each call and no Factory is kept here, so every call yields a
    // new Factory; whether they share one repository depends on the provider's own scope.
    return provideInstance(serviceRepositoryProvider);
  }

  public static BuyCardBrioViewModel.Factory provideInstance(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new BuyCardBrioViewModel.Factory(serviceRepositoryProvider.get());
  }

  public static BuyCardBrioViewModel_Factory_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new BuyCardBrioViewModel_Factory_Factory(serviceRepositoryProvider);
  }

  public static BuyCardBrioViewModel.Factory newFactory(ServiceRepository serviceRepository) {
    return new BuyCardBrioViewModel.Factory(serviceRepository);
  }
}
