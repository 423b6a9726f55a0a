/*
 * Supplies WalletConfigurationViewModel.Factory objects to Dagger from a single
 * AutoFondeoRepository provider. get() resolves that provider and wraps the result in a new
 * Factory each time. create() builds this class, and newFactory() builds the Factory from a
 * repository the caller already has.
 */
package lat.brio.brio3.module.fundingManager.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;

public final class WalletConfigurationViewModel_Factory_Factory implements Factory<WalletConfigurationViewModel.Factory> {
  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public WalletConfigurationViewModel_Factory_Factory(
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public WalletConfigurationViewModel.Factory get() {
    return provideInstance(autoFondeoRepositoryProvider);
  }

  public static WalletConfigurationViewModel.Factory provideInstance(
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // The provider is resolved once per call. Repeated get() calls yield separate Factory objects
    // that may share one repository if the provider returns the same instance.
    return new WalletConfigurationViewModel.Factory(autoFondeoRepositoryProvider.get());
  }

  public static WalletConfigurationViewModel_Factory_Factory create(
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new WalletConfigurationViewModel_Factory_Factory(autoFondeoRepositoryProvider);
  }

  public static WalletConfigurationViewModel.Factory newFactory(
      AutoFondeoRepository autoFondeoRepository) {
    // Skips the provider entirely and stores the given repository, null included.
    return new WalletConfigurationViewModel.Factory(autoFondeoRepository);
  }
}
