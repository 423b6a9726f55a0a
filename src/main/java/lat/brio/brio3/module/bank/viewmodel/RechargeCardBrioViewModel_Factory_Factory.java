/*
 * Supplies RechargeCardBrioViewModel.Factory objects to Dagger, each holding a ServiceRepository
 * drawn from a provider. get defers to the static provideInstance, which reads the provider and
 * builds the Factory. create wraps a provider in a new instance, while newFactory builds directly
 * from a repository already in hand, with no provider involved.
 */
package lat.brio.brio3.module.bank.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ServiceRepository;

public final class RechargeCardBrioViewModel_Factory_Factory implements Factory<RechargeCardBrioViewModel.Factory> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  public RechargeCardBrioViewModel_Factory_Factory(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public RechargeCardBrioViewModel.Factory get() {
    return provideInstance(serviceRepositoryProvider);
  }

  public static RechargeCardBrioViewModel.Factory provideInstance(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    // The repository is read only here, when a Factory is built, not when this class is
    // constructed, so building the instance does not yet resolve ServiceRepository; each call
    // reads the provider once and returns a fresh Factory.
    return new RechargeCardBrioViewModel.Factory(serviceRepositoryProvider.get());
  }

  public static RechargeCardBrioViewModel_Factory_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new RechargeCardBrioViewModel_Factory_Factory(serviceRepositoryProvider);
  }

  public static RechargeCardBrioViewModel.Factory newFactory(ServiceRepository serviceRepository) {
    return new RechargeCardBrioViewModel.Factory(serviceRepository);
  }
}
