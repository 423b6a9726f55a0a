/*
 * Builds RateViewModel.Factory objects for Dagger from providers of OrderHVARRepository and
 * PartnersRepositoryImp. The constructor only stores the providers. Each get() resolves both
 * providers and passes the results to a new Factory, so nothing is cached and every call yields a
 * separate instance. create() wraps providers for use as a binding, while newFactory() takes
 * repositories that are already built and bypasses the providers.
 */
package lat.brio.brio3.module.rate.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.PartnersRepositoryImp;

public final class RateViewModel_Factory_Factory implements Factory<RateViewModel.Factory> {
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<PartnersRepositoryImp> partnersRepositoryProvider;

  public RateViewModel_Factory_Factory(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<PartnersRepositoryImp> partnersRepositoryProvider) {
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
    this.partnersRepositoryProvider = partnersRepositoryProvider;
  }

  @Override
  public RateViewModel.Factory get() {
    // Routing through the static method gives get() and static callers one shared construction
    // path.
    return provideInstance(orderHVARRepositoryProvider, partnersRepositoryProvider);
  }

  public static RateViewModel.Factory provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<PartnersRepositoryImp> partnersRepositoryProvider) {
    // OrderHVARRepository is resolved before PartnersRepositoryImp, in the order the Factory
    // constructor takes them.
    return new RateViewModel.Factory(orderHVARRepositoryProvider.get(), partnersRepositoryProvider.get());
  }

  public static RateViewModel_Factory_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<PartnersRepositoryImp> partnersRepositoryProvider) {
    return new RateViewModel_Factory_Factory(orderHVARRepositoryProvider, partnersRepositoryProvider);
  }

  public static RateViewModel.Factory newFactory(OrderHVARRepository orderHVARRepository,
      PartnersRepositoryImp partnersRepository) {
    return new RateViewModel.Factory(orderHVARRepository, partnersRepository);
  }
}
