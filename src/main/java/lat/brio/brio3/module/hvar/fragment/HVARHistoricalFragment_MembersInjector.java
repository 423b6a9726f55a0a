/*
 * Fills the view-model factory field of an HVARHistoricalFragment through Dagger's MembersInjector
 * contract. The injector holds a Provider, and each injectMembers call asks it for a factory and
 * hands that to the static helper, which writes the field; the fragment must already exist, since
 * nothing here constructs it.
 */
package lat.brio.brio3.module.hvar.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel;

public final class HVARHistoricalFragment_MembersInjector implements MembersInjector<HVARHistoricalFragment> {
  private final Provider<HVARHistoricalViewModel.Factory> hvarHistoricalViewModelFactoryProvider;

  public HVARHistoricalFragment_MembersInjector(
      Provider<HVARHistoricalViewModel.Factory> hvarHistoricalViewModelFactoryProvider) {
    this.hvarHistoricalViewModelFactoryProvider = hvarHistoricalViewModelFactoryProvider;
  }

  public static MembersInjector<HVARHistoricalFragment> create(
      Provider<HVARHistoricalViewModel.Factory> hvarHistoricalViewModelFactoryProvider) {
    return new HVARHistoricalFragment_MembersInjector(hvarHistoricalViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HVARHistoricalFragment instance) {
    // Calls get on every injection, so whether fragments share one factory or each receive their
    // own depends on how the provider is bound.
    injectHvarHistoricalViewModelFactory(instance, hvarHistoricalViewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so hvarHistoricalViewModelFactory must stay visible to this package.
   */
  public static void injectHvarHistoricalViewModelFactory(
      HVARHistoricalFragment instance, HVARHistoricalViewModel.Factory hvarHistoricalViewModelFactory) {
    instance.hvarHistoricalViewModelFactory = hvarHistoricalViewModelFactory;
  }
}
