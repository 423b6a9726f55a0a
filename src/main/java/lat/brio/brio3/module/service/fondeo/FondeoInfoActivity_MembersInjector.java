/*
 * Supplies a FondeoInfoActivity with a FondeoInfoViewModel.Factory. The constructor and create
 * only keep the provider. Each injectMembers call asks the provider for a factory and hands it to
 * the static setter, which writes the activity's field directly, so that field must be visible
 * from this package.
 */
package lat.brio.brio3.module.service.fondeo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FondeoInfoActivity_MembersInjector implements MembersInjector<FondeoInfoActivity> {
  private final Provider<FondeoInfoViewModel.Factory> fondeoFactoryProvider;

  public FondeoInfoActivity_MembersInjector(Provider<FondeoInfoViewModel.Factory> fondeoFactoryProvider) {
    this.fondeoFactoryProvider = fondeoFactoryProvider;
  }

  public static MembersInjector<FondeoInfoActivity> create(
      Provider<FondeoInfoViewModel.Factory> fondeoFactoryProvider) {
    return new FondeoInfoActivity_MembersInjector(fondeoFactoryProvider);
  }

  @Override
  public void injectMembers(FondeoInfoActivity instance) {
    injectFondeoFactory(instance, fondeoFactoryProvider.get());
  }

  public static void injectFondeoFactory(FondeoInfoActivity instance,
      FondeoInfoViewModel.Factory fondeoFactory) {
    // Plain assignment with no null check, so whatever the provider returned is stored as is.
    instance.fondeoFactory = fondeoFactory;
  }
}
