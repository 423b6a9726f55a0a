/*
 * Dagger factory that builds a CashDrawerPopupViewModel from the cash drawer, store and AutoFondeo
 * repositories. The instance holds three providers; get asks each provider for a value and passes
 * the three values to the constructor in that order, so every call yields a new view model. Static
 * create wraps providers in a factory, while newCashDrawerPopupViewModel skips providers and takes
 * repositories already in hand.
 */
package lat.brio.brio3.widget.poppup;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.StoreRepository;

public final class CashDrawerPopupViewModel_Factory implements Factory<CashDrawerPopupViewModel> {
  /**
   * Providers are stored rather than their values, so each get resolves the repositories again.
   * Whether the same repository comes back each time depends on the provider's scope.
   */
  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public CashDrawerPopupViewModel_Factory(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public CashDrawerPopupViewModel get() {
    return provideInstance(cashDrawerRepositoryProvider, storeRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static CashDrawerPopupViewModel provideInstance(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // Argument order must match the view model constructor: cash drawer, then store, then
    // AutoFondeo repository. Swapping two would not compile, since the three types differ.
    return new CashDrawerPopupViewModel(cashDrawerRepositoryProvider.get(), storeRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static CashDrawerPopupViewModel_Factory create(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new CashDrawerPopupViewModel_Factory(cashDrawerRepositoryProvider, storeRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static CashDrawerPopupViewModel newCashDrawerPopupViewModel(
      CashDrawerRepository cashDrawerRepository, StoreRepository storeRepository,
      AutoFondeoRepository autoFondeoRepository) {
    return new CashDrawerPopupViewModel(cashDrawerRepository, storeRepository, autoFondeoRepository);
  }
}
