/*
 * Sets the historicalInventoryViewModelFactory field of a HistoricalInventoryFragment. The stored
 * provider is read only when injectMembers runs, and the static helper does the assignment. The
 * same helper can set the field with any Factory the caller supplies.
 */
package lat.brio.brio3.module.historicalinventory;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryViewModel;

public final class HistoricalInventoryFragment_MembersInjector implements MembersInjector<HistoricalInventoryFragment> {
  private final Provider<HistoricalInventoryViewModel.Factory> historicalInventoryViewModelFactoryProvider;

  public HistoricalInventoryFragment_MembersInjector(
      Provider<HistoricalInventoryViewModel.Factory> historicalInventoryViewModelFactoryProvider) {
    // Stored unread. Resolving happens on each injectMembers call, not here.
    this.historicalInventoryViewModelFactoryProvider = historicalInventoryViewModelFactoryProvider;
  }

  public static MembersInjector<HistoricalInventoryFragment> create(
      Provider<HistoricalInventoryViewModel.Factory> historicalInventoryViewModelFactoryProvider) {
    // Only wraps the constructor behind the MembersInjector type.
    return new HistoricalInventoryFragment_MembersInjector(historicalInventoryViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HistoricalInventoryFragment instance) {
    // Reads the provider anew each time, so repeated injection replaces the field with the
    // provider's current result.
    injectHistoricalInventoryViewModelFactory(instance, historicalInventoryViewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so it cannot be private. It must keep the name
   * historicalInventoryViewModelFactory, or this line has to change.
   */
  public static void injectHistoricalInventoryViewModelFactory(HistoricalInventoryFragment instance,
      HistoricalInventoryViewModel.Factory historicalInventoryViewModelFactory) {
    // No null check, so a null Factory is stored unchanged.
    instance.historicalInventoryViewModelFactory = historicalInventoryViewModelFactory;
  }
}
