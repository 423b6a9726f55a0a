/*
 * Supplies HVARHistoricalViewModel.Factory objects to Dagger, built from an OrderHVARRepository
 * and a ProfileRepository. The instance get path and the static provideInstance path both resolve
 * the two providers and call the same constructor; newFactory skips providers for callers that
 * already hold the repositories, and create wires the providers once.
 */
package lat.brio.brio3.module.hvar.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProfileRepository;

public final class HVARHistoricalViewModel_Factory_Factory implements Factory<HVARHistoricalViewModel.Factory> {
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public HVARHistoricalViewModel_Factory_Factory(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public HVARHistoricalViewModel.Factory get() {
    return provideInstance(orderHVARRepositoryProvider, profileRepositoryProvider);
  }

  public static HVARHistoricalViewModel.Factory provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    // Resolves the providers in argument order, order repository first, so a failing provider
    // stops the call before the constructor runs; a new Factory is built on each call.
    return new HVARHistoricalViewModel.Factory(orderHVARRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static HVARHistoricalViewModel_Factory_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new HVARHistoricalViewModel_Factory_Factory(orderHVARRepositoryProvider, profileRepositoryProvider);
  }

  public static HVARHistoricalViewModel.Factory newFactory(OrderHVARRepository orderHVARRepository,
      ProfileRepository profileRepository) {
    return new HVARHistoricalViewModel.Factory(orderHVARRepository, profileRepository);
  }
}
