/*
 * Builds ChargeInventoryRepository objects from four dependencies: an inventory log API service, a
 * reports API service, a products service and the trade DAO. create puts the four providers into a
 * new factory. get passes the stored providers to provideInstance, which resolves them in
 * declaration order and calls the four-argument constructor. newChargeInventoryRepository does the
 * same construction for dependencies that are already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.InventoryLogApiService;
import lat.brio.brio3.data.remote.ProductsService;
import lat.brio.brio3.data.remote.ReportsApiService;

public final class ChargeInventoryRepository_Factory implements Factory<ChargeInventoryRepository> {
  /**
   * The three remote services and the DAO are kept as providers, so none is looked up until a
   * repository is requested.
   */
  private final Provider<InventoryLogApiService> inventoryLogApiServiceProvider;

  private final Provider<ReportsApiService> reportsApiServiceProvider;

  private final Provider<ProductsService> productsServiceProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public ChargeInventoryRepository_Factory(
      Provider<InventoryLogApiService> inventoryLogApiServiceProvider,
      Provider<ReportsApiService> reportsApiServiceProvider,
      Provider<ProductsService> productsServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    this.inventoryLogApiServiceProvider = inventoryLogApiServiceProvider;
    this.reportsApiServiceProvider = reportsApiServiceProvider;
    this.productsServiceProvider = productsServiceProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public ChargeInventoryRepository get() {
    // Every get yields a distinct repository instance, since provideInstance ends in a constructor
    // call.
    return provideInstance(inventoryLogApiServiceProvider, reportsApiServiceProvider, productsServiceProvider, tradeDaoProvider);
  }

  public static ChargeInventoryRepository provideInstance(
      Provider<InventoryLogApiService> inventoryLogApiServiceProvider,
      Provider<ReportsApiService> reportsApiServiceProvider,
      Provider<ProductsService> productsServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    // Resolution runs inventory log, reports, products, then trade DAO; an exception from one
    // provider stops the later ones from being called.
    return new ChargeInventoryRepository(inventoryLogApiServiceProvider.get(), reportsApiServiceProvider.get(), productsServiceProvider.get(), tradeDaoProvider.get());
  }

  public static ChargeInventoryRepository_Factory create(
      Provider<InventoryLogApiService> inventoryLogApiServiceProvider,
      Provider<ReportsApiService> reportsApiServiceProvider,
      Provider<ProductsService> productsServiceProvider, Provider<TradeDao> tradeDaoProvider) {
    return new ChargeInventoryRepository_Factory(inventoryLogApiServiceProvider, reportsApiServiceProvider, productsServiceProvider, tradeDaoProvider);
  }

  public static ChargeInventoryRepository newChargeInventoryRepository(
      InventoryLogApiService inventoryLogApiService, ReportsApiService reportsApiService,
      ProductsService productsService, TradeDao tradeDao) {
    return new ChargeInventoryRepository(inventoryLogApiService, reportsApiService, productsService, tradeDao);
  }
}
