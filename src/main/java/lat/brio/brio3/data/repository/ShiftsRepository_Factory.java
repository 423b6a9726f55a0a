/*
 * Builds ShiftsRepository instances for Dagger from a single ShiftsApiService provider, held in
 * the field shiftsRepositoryProvider. get() and provideInstance resolve that provider on each call
 * and wrap the result in a new repository. create stores the provider unresolved, and
 * newShiftsRepository takes the service directly.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.ShiftsApiService;

public final class ShiftsRepository_Factory implements Factory<ShiftsRepository> {
  private final Provider<ShiftsApiService> shiftsRepositoryProvider;

  public ShiftsRepository_Factory(Provider<ShiftsApiService> shiftsRepositoryProvider) {
    this.shiftsRepositoryProvider = shiftsRepositoryProvider;
  }

  @Override
  public ShiftsRepository get() {
    return provideInstance(shiftsRepositoryProvider);
  }

  public static ShiftsRepository provideInstance(
      Provider<ShiftsApiService> shiftsRepositoryProvider) {
    // The provider is resolved here, at call time, not when the factory is created.
    return new ShiftsRepository(shiftsRepositoryProvider.get());
  }

  public static ShiftsRepository_Factory create(
      Provider<ShiftsApiService> shiftsRepositoryProvider) {
    return new ShiftsRepository_Factory(shiftsRepositoryProvider);
  }

  public static ShiftsRepository newShiftsRepository(ShiftsApiService shiftsRepository) {
    return new ShiftsRepository(shiftsRepository);
  }
}
