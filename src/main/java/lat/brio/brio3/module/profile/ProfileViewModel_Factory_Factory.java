/*
 * Builds ProfileViewModel.Factory objects, the type injected into ProfileActivity, from four
 * repository providers: profile, employee, catalogs and reports. The constructor and create() only
 * store the providers, so nothing is fetched until get() runs. get() hands all four to
 * provideInstance, which reads each provider once and calls the Factory constructor. newFactory
 * does the same with repositories the caller already holds.
 */
package lat.brio.brio3.module.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CatalogsRepository;
import lat.brio.brio3.data.repository.EmployeeRepository;
import lat.brio.brio3.data.repository.ProfileRepository;
import lat.brio.brio3.data.repository.ReportsRepository;

public final class ProfileViewModel_Factory_Factory implements Factory<ProfileViewModel.Factory> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  /**
   * Only stores the four providers and reads none of them, so a provider whose target is not ready
   * yet causes no failure at construction time.
   */
  public ProfileViewModel_Factory_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.catalogsRepositoryProvider = catalogsRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public ProfileViewModel.Factory get() {
    return provideInstance(profileRepositoryProvider, employeeRepositoryProvider, catalogsRepositoryProvider, reportsRepositoryProvider);
  }

  public static ProfileViewModel.Factory provideInstance(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    // Java evaluates these arguments left to right, so the profile repository is obtained first
    // and the reports repository last. Any side effects of obtaining them happen in that order,
    // and each call builds a new Factory.
    return new ProfileViewModel.Factory(profileRepositoryProvider.get(), employeeRepositoryProvider.get(), catalogsRepositoryProvider.get(), reportsRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new ProfileViewModel_Factory_Factory(profileRepositoryProvider, employeeRepositoryProvider, catalogsRepositoryProvider, reportsRepositoryProvider);
  }

  /**
   * Meant for callers that already hold all four repositories; it bypasses the providers entirely.
   */
  public static ProfileViewModel.Factory newFactory(ProfileRepository profileRepository,
      EmployeeRepository employeeRepository, CatalogsRepository catalogsRepository,
      ReportsRepository reportsRepository) {
    return new ProfileViewModel.Factory(profileRepository, employeeRepository, catalogsRepository, reportsRepository);
  }
}
