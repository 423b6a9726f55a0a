/*
 * Injects a FondingBalanceInfoActivity with a FondeoInfoViewModel.Factory, the same factory type
 * given to FondeoInfoActivity. The provider is resolved once per injectMembers call, and the
 * result is written into the activity by the static setter.
 */
package lat.brio.brio3.module.service.fondeo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FondingBalanceInfoActivity_MembersInjector implements MembersInjector<FondingBalanceInfoActivity> {
  private final Provider<FondeoInfoViewModel.Factory> fondeoInfoFactoryProvider;

  public FondingBalanceInfoActivity_MembersInjector(
      Provider<FondeoInfoViewModel.Factory> fondeoInfoFactoryProvider) {
    this.fondeoInfoFactoryProvider = fondeoInfoFactoryProvider;
  }

  public static MembersInjector<FondingBalanceInfoActivity> create(
      Provider<FondeoInfoViewModel.Factory> fondeoInfoFactoryProvider) {
    return new FondingBalanceInfoActivity_MembersInjector(fondeoInfoFactoryProvider);
  }

  @Override
  public void injectMembers(FondingBalanceInfoActivity instance) {
    injectFondeoInfoFactory(instance, fondeoInfoFactoryProvider.get());
  }

  public static void injectFondeoInfoFactory(FondingBalanceInfoActivity instance,
      FondeoInfoViewModel.Factory FondeoInfoFactory) {
    // The target field is spelled FondeoInfoFactory, with a capital F. The assignment only
    // compiles while the activity keeps a field of exactly that name, visible from this package.
    instance.FondeoInfoFactory = FondeoInfoFactory;
  }
}
