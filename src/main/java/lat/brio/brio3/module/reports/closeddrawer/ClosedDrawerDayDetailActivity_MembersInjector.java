/*
 * Fills the closedDrawerDayDetailViewModelFactory field of a ClosedDrawerDayDetailActivity with a
 * value from a Dagger provider. create() builds the injector, and injectMembers resolves the
 * provider once per call. The static injector performs the actual assignment and can also be
 * called on its own with a Factory already in hand.
 */
package lat.brio.brio3.module.reports.closeddrawer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClosedDrawerDayDetailActivity_MembersInjector implements MembersInjector<ClosedDrawerDayDetailActivity> {
  private final Provider<ClosedDrawerDayDetailViewModel.Factory> closedDrawerDayDetailViewModelFactoryProvider;

  public ClosedDrawerDayDetailActivity_MembersInjector(
      Provider<ClosedDrawerDayDetailViewModel.Factory> closedDrawerDayDetailViewModelFactoryProvider) {
    this.closedDrawerDayDetailViewModelFactoryProvider = closedDrawerDayDetailViewModelFactoryProvider;
  }

  public static MembersInjector<ClosedDrawerDayDetailActivity> create(
      Provider<ClosedDrawerDayDetailViewModel.Factory> closedDrawerDayDetailViewModelFactoryProvider) {
    return new ClosedDrawerDayDetailActivity_MembersInjector(closedDrawerDayDetailViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ClosedDrawerDayDetailActivity instance) {
    injectClosedDrawerDayDetailViewModelFactory(instance, closedDrawerDayDetailViewModelFactoryProvider.get());
  }

  public static void injectClosedDrawerDayDetailViewModelFactory(
      ClosedDrawerDayDetailActivity instance,
      ClosedDrawerDayDetailViewModel.Factory closedDrawerDayDetailViewModelFactory) {
    // This is a direct field write, so the field cannot be private; repeat calls replace the
    // previous Factory.
    instance.closedDrawerDayDetailViewModelFactory = closedDrawerDayDetailViewModelFactory;
  }
}
