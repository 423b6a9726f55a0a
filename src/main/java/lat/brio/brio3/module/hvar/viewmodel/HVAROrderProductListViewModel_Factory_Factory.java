/*
 * Supplies HVAROrderProductListViewModel.Factory objects to Dagger from a single
 * OrderHVARRepository provider. get delegates to provideInstance, which resolves the provider and
 * constructs a new Factory each time, while newFactory takes an already resolved repository and
 * create wires the provider once.
 */
package lat.brio.brio3.module.hvar.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.OrderHVARRepository;

public final class HVAROrderProductListViewModel_Factory_Factory implements Factory<HVAROrderProductListViewModel.Factory> {
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  public HVAROrderProductListViewModel_Factory_Factory(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
  }

  @Override
  public HVAROrderProductListViewModel.Factory get() {
    return provideInstance(orderHVARRepositoryProvider);
  }

  public static HVAROrderProductListViewModel.Factory provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    // The repository is fetched at call time, not when this factory is created, so the provider's
    // binding decides whether instances are shared.
    return new HVAROrderProductListViewModel.Factory(orderHVARRepositoryProvider.get());
  }

  public static HVAROrderProductListViewModel_Factory_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider) {
    return new HVAROrderProductListViewModel_Factory_Factory(orderHVARRepositoryProvider);
  }

  public static HVAROrderProductListViewModel.Factory newFactory(
      OrderHVARRepository orderHVARRepository) {
    return new HVAROrderProductListViewModel.Factory(orderHVARRepository);
  }
}
