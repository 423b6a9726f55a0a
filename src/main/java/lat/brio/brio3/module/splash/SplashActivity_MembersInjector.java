/*
 * Fills the splashViewModelFactory field of an existing SplashActivity through Dagger member
 * injection. injectMembers takes one SplashViewModel.Factory from the stored provider and passes
 * it to the static setter, which can also be called directly with a factory already built.
 */
package lat.brio.brio3.module.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Kept for the injector's whole life; it is asked for a value once per injectMembers call.
   */
  private final Provider<SplashViewModel.Factory> splashViewModelFactoryProvider;

  public SplashActivity_MembersInjector(
      Provider<SplashViewModel.Factory> splashViewModelFactoryProvider) {
    this.splashViewModelFactoryProvider = splashViewModelFactoryProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashViewModel.Factory> splashViewModelFactoryProvider) {
    return new SplashActivity_MembersInjector(splashViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSplashViewModelFactory(instance, splashViewModelFactoryProvider.get());
  }

  public static void injectSplashViewModelFactory(SplashActivity instance,
      SplashViewModel.Factory splashViewModelFactory) {
    // Plain field write, so the activity's field cannot be private and this setter must stay in
    // the activity's package.
    instance.splashViewModelFactory = splashViewModelFactory;
  }
}
