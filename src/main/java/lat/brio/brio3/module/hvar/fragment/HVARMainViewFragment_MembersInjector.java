/*
 * Injects an HVARMainViewModel.Factory into an HVARMainViewFragment's hvarMainViewModel field,
 * pulling it from a Provider inside injectMembers and writing it through a static helper.
 */
package lat.brio.brio3.module.hvar.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.viewmodel.HVARMainViewModel;

public final class HVARMainViewFragment_MembersInjector implements MembersInjector<HVARMainViewFragment> {
  private final Provider<HVARMainViewModel.Factory> hvarMainViewModelProvider;

  public HVARMainViewFragment_MembersInjector(
      Provider<HVARMainViewModel.Factory> hvarMainViewModelProvider) {
    this.hvarMainViewModelProvider = hvarMainViewModelProvider;
  }

  public static MembersInjector<HVARMainViewFragment> create(
      Provider<HVARMainViewModel.Factory> hvarMainViewModelProvider) {
    return new HVARMainViewFragment_MembersInjector(hvarMainViewModelProvider);
  }

  @Override
  public void injectMembers(HVARMainViewFragment instance) {
    injectHvarMainViewModel(instance, hvarMainViewModelProvider.get());
  }

  public static void injectHvarMainViewModel(HVARMainViewFragment instance,
      HVARMainViewModel.Factory hvarMainViewModel) {
    // Direct field assignment, so the field must stay non-private and visible from this package;
    // it holds a factory despite its view-model name.
    instance.hvarMainViewModel = hvarMainViewModel;
  }
}
