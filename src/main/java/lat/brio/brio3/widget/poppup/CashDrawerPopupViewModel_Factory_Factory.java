/*
 * Dagger factory for the nested CashDrawerPopupViewModel.Factory type, not for the view model
 * itself. It stores providers for the cash drawer, store and AutoFondeo repositories. get hands
 * them to provideInstance, which resolves each provider once and passes the three values, in that
 * order, to the nested Factory's constructor. The static create and newFactory methods offer the
 * same build from providers or from repositories already in hand.
 */
package lat.brio.brio3.widget.poppup;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.StoreRepository;

public final class CashDrawerPopupViewModel_Factory_Factory implements Factory<CashDrawerPopupViewModel.Factory> {
  /**
   * All three providers are final and set once by the constructor; a null provider fails only
   * later, when get calls it.
   */
  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  private final Provider<StoreRepository> storeRepositoryProvider;

  private final Provider<AutoFondeoRepository> autoFondeoRepositoryProvider;

  public CashDrawerPopupViewModel_Factory_Factory(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.autoFondeoRepositoryProvider = autoFondeoRepositoryProvider;
  }

  @Override
  public CashDrawerPopupViewModel.Factory get() {
    return provideInstance(cashDrawerRepositoryProvider, storeRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static CashDrawerPopupViewModel.Factory provideInstance(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    // A new nested Factory is built on every call, and each one holds the repository instances
    // supplied at that moment.
    return new CashDrawerPopupViewModel.Factory(cashDrawerRepositoryProvider.get(), storeRepositoryProvider.get(), autoFondeoRepositoryProvider.get());
  }

  public static CashDrawerPopupViewModel_Factory_Factory create(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider,
      Provider<StoreRepository> storeRepositoryProvider,
      Provider<AutoFondeoRepository> autoFondeoRepositoryProvider) {
    return new CashDrawerPopupViewModel_Factory_Factory(cashDrawerRepositoryProvider, storeRepositoryProvider, autoFondeoRepositoryProvider);
  }

  public static CashDrawerPopupViewModel.Factory newFactory(
      CashDrawerRepository cashDrawerRepository, StoreRepository storeRepository,
      AutoFondeoRepository autoFondeoRepository) {
    return new CashDrawerPopupViewModel.Factory(cashDrawerRepository, storeRepository, autoFondeoRepository);
  }
}
