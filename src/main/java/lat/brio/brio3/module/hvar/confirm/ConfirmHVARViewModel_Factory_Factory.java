/*
 * Builds ConfirmHVARViewModel.Factory objects from three repositories for Dagger. An instance
 * keeps providers for OrderHVARRepository, EmployeeRepository and ProfileRepository and resolves
 * them on every get. create wraps given providers into such an instance, while newFactory skips
 * providers and takes repositories that are already built.
 */
package lat.brio.brio3.module.hvar.confirm;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.EmployeeRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProfileRepository;

public final class ConfirmHVARViewModel_Factory_Factory implements Factory<ConfirmHVARViewModel.Factory> {
  /**
   * None of the three providers is resolved and cached here; each is asked again on every get.
   */
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public ConfirmHVARViewModel_Factory_Factory(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public ConfirmHVARViewModel.Factory get() {
    // Delegates to the static form, so the instance path and the static path build the factory the
    // same way.
    return provideInstance(orderHVARRepositoryProvider, employeeRepositoryProvider, profileRepositoryProvider);
  }

  public static ConfirmHVARViewModel.Factory provideInstance(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    // Java evaluates arguments left to right, so the order repository is obtained first, then the
    // employee one, then the profile one. If one get throws, the later ones are not called and no
    // factory is made.
    return new ConfirmHVARViewModel.Factory(orderHVARRepositoryProvider.get(), employeeRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static ConfirmHVARViewModel_Factory_Factory create(
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new ConfirmHVARViewModel_Factory_Factory(orderHVARRepositoryProvider, employeeRepositoryProvider, profileRepositoryProvider);
  }

  /**
   * For callers that already hold the three repositories; no provider lookup happens.
   */
  public static ConfirmHVARViewModel.Factory newFactory(OrderHVARRepository orderHVARRepository,
      EmployeeRepository employeeRepository, ProfileRepository profileRepository) {
    return new ConfirmHVARViewModel.Factory(orderHVARRepository, employeeRepository, profileRepository);
  }
}
