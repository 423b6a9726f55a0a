/*
 * Produces CashDrawViewModel.Factory objects, the type injected into the cash-draw activity and
 * dialog, from one cash drawer repository reached through a stored provider. get() delegates to
 * provideInstance, which resolves the provider and constructs a new Factory. newFactory does the
 * same with a repository already in hand.
 */
package lat.brio.brio3.module.admonbox;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.CashDrawerRepository;

public final class CashDrawViewModel_Factory_Factory implements Factory<CashDrawViewModel.Factory> {
  private final Provider<CashDrawerRepository> cashDrawerRepositoryProvider;

  public CashDrawViewModel_Factory_Factory(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    this.cashDrawerRepositoryProvider = cashDrawerRepositoryProvider;
  }

  @Override
  public CashDrawViewModel.Factory get() {
    return provideInstance(cashDrawerRepositoryProvider);
  }

  public static CashDrawViewModel.Factory provideInstance(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    // Nothing is cached, so each call yields a new Factory.
    return new CashDrawViewModel.Factory(cashDrawerRepositoryProvider.get());
  }

  public static CashDrawViewModel_Factory_Factory create(
      Provider<CashDrawerRepository> cashDrawerRepositoryProvider) {
    return new CashDrawViewModel_Factory_Factory(cashDrawerRepositoryProvider);
  }

  public static CashDrawViewModel.Factory newFactory(
      CashDrawerRepository cashDrawerRepository) {
    return new CashDrawViewModel.Factory(cashDrawerRepository);
  }
}
