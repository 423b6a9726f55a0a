/*
 * Supplies InventoryRepository objects through Dagger's Factory interface, built from a product
 * DAO and an identity DAO taken from two Provider handles. get() delegates to the static
 * provideInstance, which resolves both providers at that moment and passes them in constructor
 * order. create() makes a factory from the providers, and newInventoryRepository builds directly
 * from resolved DAOs.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.local.room.ProductDao;

public final class InventoryRepository_Factory implements Factory<InventoryRepository> {
  private final Provider<ProductDao> productDaoProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  public InventoryRepository_Factory(Provider<ProductDao> productDaoProvider,
      Provider<IdentityDao> identityDaoProvider) {
    this.productDaoProvider = productDaoProvider;
    this.identityDaoProvider = identityDaoProvider;
  }

  @Override
  public InventoryRepository get() {
    return provideInstance(productDaoProvider, identityDaoProvider);
  }

  public static InventoryRepository provideInstance(Provider<ProductDao> productDaoProvider,
      Provider<IdentityDao> identityDaoProvider) {
    // The providers are resolved on each call, so two get() calls make two repositories.
    return new InventoryRepository(productDaoProvider.get(), identityDaoProvider.get());
  }

  public static InventoryRepository_Factory create(Provider<ProductDao> productDaoProvider,
      Provider<IdentityDao> identityDaoProvider) {
    return new InventoryRepository_Factory(productDaoProvider, identityDaoProvider);
  }

  public static InventoryRepository newInventoryRepository(ProductDao productDao,
      IdentityDao identityDao) {
    return new InventoryRepository(productDao, identityDao);
  }
}
