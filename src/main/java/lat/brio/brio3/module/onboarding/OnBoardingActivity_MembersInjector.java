/*
 * Sets the view-model factory on an OnBoardingActivity that has already been created, following
 * Dagger's MembersInjector contract. injectMembers takes one factory from the stored provider and
 * passes it to the static setter, which assigns the activity's field directly. That static setter
 * can also be called on its own when a factory is already in hand.
 */
package lat.brio.brio3.module.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardingActivity_MembersInjector implements MembersInjector<OnBoardingActivity> {
  private final Provider<OnBoardingViewModel.Factory> onBoardingViewModelFactoryProvider;

  public OnBoardingActivity_MembersInjector(
      Provider<OnBoardingViewModel.Factory> onBoardingViewModelFactoryProvider) {
    this.onBoardingViewModelFactoryProvider = onBoardingViewModelFactoryProvider;
  }

  public static MembersInjector<OnBoardingActivity> create(
      Provider<OnBoardingViewModel.Factory> onBoardingViewModelFactoryProvider) {
    return new OnBoardingActivity_MembersInjector(onBoardingViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OnBoardingActivity instance) {
    injectOnBoardingViewModelFactory(instance, onBoardingViewModelFactoryProvider.get());
  }

  public static void injectOnBoardingViewModelFactory(OnBoardingActivity instance,
      OnBoardingViewModel.Factory onBoardingViewModelFactory) {
    instance.onBoardingViewModelFactory = onBoardingViewModelFactory;
  }
}
