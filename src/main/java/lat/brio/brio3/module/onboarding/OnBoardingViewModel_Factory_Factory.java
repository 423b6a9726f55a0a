/*
 * Produces OnBoardingViewModel.Factory instances for Dagger from a provider of
 * OnBoardingRepository. get forwards to the static provideInstance, which calls the provider once
 * and constructs a fresh Factory with the result, so each get returns a new object. create wraps a
 * provider in this class, while newFactory builds a Factory directly from a repository without any
 * provider.
 */
package lat.brio.brio3.module.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.OnBoardingRepository;

public final class OnBoardingViewModel_Factory_Factory implements Factory<OnBoardingViewModel.Factory> {
  private final Provider<OnBoardingRepository> onBoardingRepositoryProvider;

  public OnBoardingViewModel_Factory_Factory(
      Provider<OnBoardingRepository> onBoardingRepositoryProvider) {
    this.onBoardingRepositoryProvider = onBoardingRepositoryProvider;
  }

  @Override
  public OnBoardingViewModel.Factory get() {
    return provideInstance(onBoardingRepositoryProvider);
  }

  public static OnBoardingViewModel.Factory provideInstance(
      Provider<OnBoardingRepository> onBoardingRepositoryProvider) {
    return new OnBoardingViewModel.Factory(onBoardingRepositoryProvider.get());
  }

  public static OnBoardingViewModel_Factory_Factory create(
      Provider<OnBoardingRepository> onBoardingRepositoryProvider) {
    return new OnBoardingViewModel_Factory_Factory(onBoardingRepositoryProvider);
  }

  public static OnBoardingViewModel.Factory newFactory(
      OnBoardingRepository onBoardingRepository) {
    return new OnBoardingViewModel.Factory(onBoardingRepository);
  }
}
