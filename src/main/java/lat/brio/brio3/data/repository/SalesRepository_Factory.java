/*
 * Builds SalesRepository instances for Dagger from a SalesDao provider and a PaymentDao provider.
 * create stores the providers, and they are resolved only when get() runs provideInstance, which
 * returns a new repository on each call. newSalesRepository does the same construction with the
 * DAOs already in hand.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.PaymentDao;
import lat.brio.brio3.data.local.room.SalesDao;

public final class SalesRepository_Factory implements Factory<SalesRepository> {
  private final Provider<SalesDao> salesDaoProvider;

  private final Provider<PaymentDao> paymentDaoProvider;

  public SalesRepository_Factory(Provider<SalesDao> salesDaoProvider,
      Provider<PaymentDao> paymentDaoProvider) {
    this.salesDaoProvider = salesDaoProvider;
    this.paymentDaoProvider = paymentDaoProvider;
  }

  @Override
  public SalesRepository get() {
    return provideInstance(salesDaoProvider, paymentDaoProvider);
  }

  public static SalesRepository provideInstance(Provider<SalesDao> salesDaoProvider,
      Provider<PaymentDao> paymentDaoProvider) {
    // Arguments are evaluated left to right, so SalesDao is obtained before PaymentDao, and if
    // either provider throws, no repository is made.
    return new SalesRepository(salesDaoProvider.get(), paymentDaoProvider.get());
  }

  public static SalesRepository_Factory create(Provider<SalesDao> salesDaoProvider,
      Provider<PaymentDao> paymentDaoProvider) {
    return new SalesRepository_Factory(salesDaoProvider, paymentDaoProvider);
  }

  public static SalesRepository newSalesRepository(SalesDao salesDao, PaymentDao paymentDao) {
    return new SalesRepository(salesDao, paymentDao);
  }
}
