/*
 * Persists the line items of pending sales in product_pending_list_sales. Each row holds a
 * product's quantity, amount, prices and optional promotion, and is tied to a sale through
 * saleTransactionId. Whole-entity writes go through adapters built once in the constructor. The
 * two targeted statements reuse shared compiled SQL, which each call acquires, binds, runs and
 * releases. Rows can be moved to another saleTransactionId one at a time, and all rows of one
 * saleTransactionId can be removed at once.
 */
package lat.brio.brio3.data.local.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import lat.brio.brio3.data.local.transaction.ProductPendingSale;

/**
 * Room implementation of PendingProductListSaleDao over product_pending_list_sales. Every write
 * runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingProductListSaleDao_Impl implements PendingProductListSaleDao {
  private final RoomDatabase __db;

  // Insert adapter with a REPLACE clause, so saving a row whose id already exists overwrites that
  // row instead of failing.
  private final EntityInsertionAdapter<ProductPendingSale> __insertionAdapterOfProductPendingSale;

  private final EntityDeletionOrUpdateAdapter<ProductPendingSale> __deletionAdapterOfProductPendingSale;

  private final EntityDeletionOrUpdateAdapter<ProductPendingSale> __updateAdapterOfProductPendingSale;

  // Compiled once and reused: acquire hands out the shared statement, or a fresh one when another
  // caller holds it, so every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSaleTransactionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCompletedProductsSales;

  public PendingProductListSaleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductPendingSale = new EntityInsertionAdapter<ProductPendingSale>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for an id of 0, so SQLite assigns the next key.
        return "INSERT OR REPLACE INTO `product_pending_list_sales` (`id`,`saleTransactionId`,`productId`,`sku`,`quantity`,`amount`,`productType`,`purchasePrice`,`salePrice`,`promotionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductPendingSale value) {
        // Any non-zero id is written as given, so an item with id 12 overwrites row 12 if that row
        // exists.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSaleTransactionId());
        // Boxed columns (productId, sku, productType, promotionId) may be null and are then bound
        // as SQL NULL; quantity, amount and both prices are primitives and are always bound.
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProductId());
        }
        if (value.getSku() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSku());
        }
        stmt.bindDouble(5, value.getQuantity());
        stmt.bindDouble(6, value.getAmount());
        if (value.getProductType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductType());
        }
        stmt.bindDouble(8, value.getPurchasePrice());
        stmt.bindDouble(9, value.getSalePrice());
        if (value.getPromotionId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPromotionId());
        }
      }
    };
    this.__deletionAdapterOfProductPendingSale = new EntityDeletionOrUpdateAdapter<ProductPendingSale>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `product_pending_list_sales` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductPendingSale value) {
        // Only the id is bound, so every other field of the item is ignored when deleting.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProductPendingSale = new EntityDeletionOrUpdateAdapter<ProductPendingSale>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `product_pending_list_sales` SET `id` = ?,`saleTransactionId` = ?,`productId` = ?,`sku` = ?,`quantity` = ?,`amount` = ?,`productType` = ?,`purchasePrice` = ?,`salePrice` = ?,`promotionId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductPendingSale value) {
        // The same ten bindings as the insert, followed by the id again for the WHERE clause at
        // index 11.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSaleTransactionId());
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProductId());
        }
        if (value.getSku() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSku());
        }
        stmt.bindDouble(5, value.getQuantity());
        stmt.bindDouble(6, value.getAmount());
        if (value.getProductType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductType());
        }
        stmt.bindDouble(8, value.getPurchasePrice());
        stmt.bindDouble(9, value.getSalePrice());
        if (value.getPromotionId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPromotionId());
        }
        // Indexes 1 and 11 both take getId, so an update rewrites a row under its existing key and
        // never moves it; an unknown id matches nothing and raises no error.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfUpdateSaleTransactionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE product_pending_list_sales SET saleTransactionId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCompletedProductsSales = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product_pending_list_sales WHERE saleTransactionId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final ProductPendingSale item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns SQLite's row id for the stored row; for an id of 0 this is the key SQLite has just
      // assigned, which the caller needs in order to refer to the new row.
      long _result = __insertionAdapterOfProductPendingSale.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final ProductPendingSale... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction, so if any insert throws, none of them are kept; an empty
      // array commits without writing.
      __insertionAdapterOfProductPendingSale.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProductPendingSale item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone, and an id that is not in the table deletes nothing.
      __deletionAdapterOfProductPendingSale.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProductPendingSale item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If OR ABORT hits a constraint, handle throws before setTransactionSuccessful, and
      // endTransaction then rolls the change back.
      __updateAdapterOfProductPendingSale.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSaleTransactionId(final int saleTransactionId, final int idPendingProduct) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts; the release in finally returns the shared
    // statement even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSaleTransactionId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, saleTransactionId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idPendingProduct);
    __db.beginTransaction();
    try {
      // Changes saleTransactionId only on the row whose id equals idPendingProduct; the
      // affected-row count is discarded, so a missing row goes unnoticed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSaleTransactionId.release(_stmt);
    }
  }

  @Override
  public void deleteCompletedProductsSales(final int saleTransactionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCompletedProductsSales.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, saleTransactionId);
    __db.beginTransaction();
    try {
      // Removes every line item carrying this saleTransactionId, for example all five rows of a
      // sale, including rows that were moved there earlier with updateSaleTransactionId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCompletedProductsSales.release(_stmt);
    }
  }
}
