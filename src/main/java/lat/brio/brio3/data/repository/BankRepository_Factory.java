/*
 * Supplies BankRepository objects; since they take no dependencies, create hands back one shared
 * INSTANCE.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

public final class BankRepository_Factory implements Factory<BankRepository> {
  private static final BankRepository_Factory INSTANCE = new BankRepository_Factory();

  @Override
  public BankRepository get() {
    return provideInstance();
  }

  public static BankRepository provideInstance() {
    // A fresh repository is returned on every call, even though the factory is shared.
    return new BankRepository();
  }

  public static BankRepository_Factory create() {
    return INSTANCE;
  }

  public static BankRepository newBankRepository() {
    return new BankRepository();
  }
}
