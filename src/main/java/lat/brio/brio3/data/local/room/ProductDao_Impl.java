/*
 * Maps ProductEntity objects to and from the Products table and answers product lookups, some
 * joined with the measure unit, brand, category, family, presentation and supplier tables. Writes
 * go through one of three entity adapters or a shared single-purpose statement; each runs inside a
 * transaction on the shared database and hands its compiled statement back afterwards. Reads bind
 * arguments into a pooled query, resolve column indexes by name and rebuild each row: 0/1 integers
 * become Booleans, the seven inventory columns become an embedded InventoryDetails unless all of
 * them are NULL, and asciiProductName is set after construction. Results come back directly, as
 * RxJava Singles, as LiveData that reruns when watched tables change, or as paging factories whose
 * data sources are rebuilt after invalidation. Most of the queries for visible products also leave
 * out two fixed SKU values.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import lat.brio.brio3.data.local.catalog.MeasureUnit;
import lat.brio.brio3.data.local.inventory.InventoryProductDetail;
import lat.brio.brio3.data.local.product.FavoriteProduct;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductAndCatalogs;
import lat.brio.brio3.data.local.product.ProductEntity;

/**
 * Room implementation of ProductDao, backed by the Products table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  // Database that every adapter, shared statement and query in this class runs against. Write
  // methods open and close transactions on it, and the LiveData and paging results use its
  // invalidation tracker to learn when Products or a joined table changes.
  private final RoomDatabase __db;

  // Inserts a whole ProductEntity with INSERT OR REPLACE. save, saveAll, insertOrUpdate and
  // saveProducts all use this one adapter, so its column list and binding order apply to every
  // insert path.
  private final EntityInsertionAdapter<ProductEntity> __insertionAdapterOfProductEntity;

  // Deletes a product by matching its sku and nothing else. delete(ProductEntity) uses it, while
  // deleteProduct(String) uses a separate shared statement with the same WHERE clause.
  private final EntityDeletionOrUpdateAdapter<ProductEntity> __deletionAdapterOfProductEntity;

  // Rewrites every column of the row whose sku equals the entity's sku; only update(ProductEntity)
  // uses it.
  private final EntityDeletionOrUpdateAdapter<ProductEntity> __updateAdapterOfProductEntity;

  // Reusable compiled statement that sets only the favorite flag of one sku; updateFavoriteState
  // acquires and releases it on each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavoriteState;

  // Reusable statement that sets only the visible flag of one sku; used by updateVisibilityStatus.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVisibilityStatus;

  // Reusable statement that overwrites purchasePrice for one sku; used by updatePurchasePrice.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePurchasePrice;

  // Reusable statement that overwrites salePrice for one sku; used by updateSalePrice.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSalePrice;

  // Reusable statement that overwrites stock for one sku. updateStock and updateInventoryStock
  // both acquire this same object.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStock;

  // Reusable statement that writes stock, purchasePrice and salePrice of one sku in a single
  // UPDATE, so the three values change together or not at all.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStockAndPurchasePrice;

  // Reusable statement that overwrites minStock for one sku; used by updateMinStock.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMinStock;

  // Reusable statement that sets quantitySold on rows matched by id and productType together, not
  // by sku.
  private final SharedSQLiteStatement __preparedStmtOfUpdateQuantitySoldByProductId;

  // Reusable statement that replaces the image column of one sku; used by setPicture.
  private final SharedSQLiteStatement __preparedStmtOfSetPicture;

  // Reusable statement that deletes the row with a given sku; used by deleteProduct.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProduct;

  // Builds every adapter and shared statement once, from the given database. At this point each
  // object only holds its SQL text; the compiled statement is obtained when a write method
  // acquires it, so the constructor runs no SQL.
  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductEntity = new EntityInsertionAdapter<ProductEntity>(__db) {
      // The column order in this INSERT fixes the placeholder numbers that bind uses:
      // asciiProductName is 1, id 2, sku 3, storeId 5, and the seven embedded inventory columns,
      // favorite through minStock, are 21 to 27.
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new row collides with an existing one on a primary key or
        // unique constraint, SQLite deletes the old row and writes the new one. Inserting a
        // product whose key already exists therefore overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `Products` (`asciiProductName`,`id`,`sku`,`brandId`,`storeId`,`bulk`,`familyId`,`image`,`fillingId`,`content`,`status`,`barCode`,`productType`,`productName`,`description`,`measurementUnitId`,`categoryId`,`supplierId`,`suggestedPrice`,`promotionPrice`,`favorite`,`visible`,`quantitySold`,`stock`,`salePrice`,`purchasePrice`,`minStock`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the 27 placeholders. Each nullable getter is tested first, so a
      // null field is stored as SQL NULL instead of failing on unboxing. The indexes must stay in
      // step with the column list in createQuery.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProductEntity value) {
        if (value.getAsciiProductName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAsciiProductName());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        if (value.getBrandId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBrandId());
        }
        // storeId has no null branch and is always bound as a long, unlike the other id fields.
        stmt.bindLong(5, value.getStoreId());
        // Booleans are stored as integers: true becomes 1, false becomes 0 and null stays NULL. A
        // bulk product is therefore written with bulk = 1, which is the value the BULK = 1 filter
        // in queryVisibleBulkProducts looks for.
        final Integer _tmp;
        if (value.getBulk() == null) {
          _tmp = null;
        } else {
          _tmp = value.getBulk() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getFamilyId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getFamilyId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        if (value.getFillingId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFillingId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContent());
        }
        // status follows the same Boolean-to-integer rule as bulk and goes into placeholder 11.
        final Integer _tmp_1;
        if (value.getStatus() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getStatus() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        if (value.getBarCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBarCode());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProductType());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getMeasurementUnitId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMeasurementUnitId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCategoryId());
        }
        if (value.getSupplierId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSupplierId());
        }
        // Prices are bound as doubles and stored as SQLite REAL values; a null suggested or
        // promotion price stays NULL.
        if (value.getSuggestedPrice() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getSuggestedPrice());
        }
        if (value.getPromotionPrice() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getPromotionPrice());
        }
        // The embedded InventoryDetails object is spread over columns 21 to 27. When the entity
        // has none, each of those columns is written as NULL.
        final InventoryDetails _tmpInventoryDetails = value.getInventoryDetails();
        if (_tmpInventoryDetails != null) {
          // favorite uses the same 1/0/NULL encoding, which is what the favorite = 1 filter in
          // queryFavoriteAndVisibleProducts tests.
          final Integer _tmp_2;
          if (_tmpInventoryDetails.getFavorite() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpInventoryDetails.getFavorite() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmp_2);
          }
          // visible is encoded the same way. Only rows written with 1 here are returned by the
          // queries that filter on visible = 1, so both false and null hide a product from them.
          final Integer _tmp_3;
          if (_tmpInventoryDetails.getVisible() == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmpInventoryDetails.getVisible() ? 1 : 0;
          }
          if (_tmp_3 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmp_3);
          }
          // quantitySold, stock, salePrice, purchasePrice and minStock are all written as doubles;
          // queryVisibleProducts sorts on quantitySold.
          if (_tmpInventoryDetails.getQuantitySold() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindDouble(23, _tmpInventoryDetails.getQuantitySold());
          }
          if (_tmpInventoryDetails.getStock() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindDouble(24, _tmpInventoryDetails.getStock());
          }
          if (_tmpInventoryDetails.getSalePrice() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindDouble(25, _tmpInventoryDetails.getSalePrice());
          }
          if (_tmpInventoryDetails.getPurchasePrice() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindDouble(26, _tmpInventoryDetails.getPurchasePrice());
          }
          if (_tmpInventoryDetails.getMinStock() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindDouble(27, _tmpInventoryDetails.getMinStock());
          }
        } else {
          // Writing seven NULLs keeps the round trip consistent, because the read paths rebuild
          // InventoryDetails as null exactly when all seven of these columns are NULL.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
      }
    };
    this.__deletionAdapterOfProductEntity = new EntityDeletionOrUpdateAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // The row to delete is found by sku alone. Two entity objects with the same sku delete the
        // same row, and every other field of the passed entity is ignored.
        return "DELETE FROM `Products` WHERE `sku` = ?";
      }

      // A null sku binds NULL, and sku = NULL is never true in SQL, so deleting an entity that has
      // no sku removes nothing.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProductEntity value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
    this.__updateAdapterOfProductEntity = new EntityDeletionOrUpdateAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT writes all 27 columns and then uses a 28th placeholder for the WHERE
        // clause. If the new values break a constraint, the statement is aborted and its changes
        // are undone.
        return "UPDATE OR ABORT `Products` SET `asciiProductName` = ?,`id` = ?,`sku` = ?,`brandId` = ?,`storeId` = ?,`bulk` = ?,`familyId` = ?,`image` = ?,`fillingId` = ?,`content` = ?,`status` = ?,`barCode` = ?,`productType` = ?,`productName` = ?,`description` = ?,`measurementUnitId` = ?,`categoryId` = ?,`supplierId` = ?,`suggestedPrice` = ?,`promotionPrice` = ?,`favorite` = ?,`visible` = ?,`quantitySold` = ?,`stock` = ?,`salePrice` = ?,`purchasePrice` = ?,`minStock` = ? WHERE `sku` = ?";
      }

      // Placeholders 1 to 27 are bound exactly as in the insertion adapter, so a column added to
      // one adapter has to be added at the same position in the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProductEntity value) {
        if (value.getAsciiProductName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAsciiProductName());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        if (value.getBrandId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBrandId());
        }
        // storeId is again bound without a null branch.
        stmt.bindLong(5, value.getStoreId());
        final Integer _tmp;
        if (value.getBulk() == null) {
          _tmp = null;
        } else {
          _tmp = value.getBulk() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getFamilyId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getFamilyId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        if (value.getFillingId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFillingId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContent());
        }
        final Integer _tmp_1;
        if (value.getStatus() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getStatus() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        if (value.getBarCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBarCode());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProductType());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getMeasurementUnitId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMeasurementUnitId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCategoryId());
        }
        if (value.getSupplierId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSupplierId());
        }
        if (value.getSuggestedPrice() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getSuggestedPrice());
        }
        if (value.getPromotionPrice() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getPromotionPrice());
        }
        // When the entity has no inventory details, the update also sets all seven inventory
        // columns to NULL, replacing whatever stock, prices or flags the stored row held.
        final InventoryDetails _tmpInventoryDetails = value.getInventoryDetails();
        if (_tmpInventoryDetails != null) {
          final Integer _tmp_2;
          if (_tmpInventoryDetails.getFavorite() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpInventoryDetails.getFavorite() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmp_2);
          }
          final Integer _tmp_3;
          if (_tmpInventoryDetails.getVisible() == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmpInventoryDetails.getVisible() ? 1 : 0;
          }
          if (_tmp_3 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmp_3);
          }
          if (_tmpInventoryDetails.getQuantitySold() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindDouble(23, _tmpInventoryDetails.getQuantitySold());
          }
          if (_tmpInventoryDetails.getStock() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindDouble(24, _tmpInventoryDetails.getStock());
          }
          if (_tmpInventoryDetails.getSalePrice() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindDouble(25, _tmpInventoryDetails.getSalePrice());
          }
          if (_tmpInventoryDetails.getPurchasePrice() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindDouble(26, _tmpInventoryDetails.getPurchasePrice());
          }
          if (_tmpInventoryDetails.getMinStock() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindDouble(27, _tmpInventoryDetails.getMinStock());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // Placeholder 28 repeats the sku as the WHERE key, so the row found by the entity's sku
        // has its sku column written back with the same value. An entity with a null sku updates
        // no row.
        if (value.getSku() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getSku());
        }
      }
    };
    // Placeholder 1 is the new favorite value and placeholder 2 the sku, matching the binding
    // order in updateFavoriteState.
    this.__preparedStmtOfUpdateFavoriteState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET favorite = ? WHERE sku = ?";
        return _query;
      }
    };
    // Placeholder 1 is the visible value and placeholder 2 the sku.
    this.__preparedStmtOfUpdateVisibilityStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET visible = ? WHERE sku = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new purchase price and placeholder 2 the sku.
    this.__preparedStmtOfUpdatePurchasePrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET purchasePrice = ? WHERE sku = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new sale price and placeholder 2 the sku.
    this.__preparedStmtOfUpdateSalePrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET salePrice = ? WHERE sku = ?";
        return _query;
      }
    };
    // updateStock and updateInventoryStock both use this statement, so both write an absolute
    // stock value instead of adding to the current one.
    this.__preparedStmtOfUpdateStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET stock = ? WHERE sku = ?";
        return _query;
      }
    };
    // Placeholders are bound in the order stock, purchasePrice, salePrice, sku. Passing two of the
    // doubles in the wrong order stores a value in the wrong column without any error.
    this.__preparedStmtOfUpdateStockAndPurchasePrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET stock = ?, purchasePrice = ?, salePrice = ? WHERE sku = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new minimum stock and placeholder 2 the sku.
    this.__preparedStmtOfUpdateMinStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET minStock = ? WHERE sku = ?";
        return _query;
      }
    };
    // Unlike the other updates, this one matches on id and productType together, so it changes
    // every row that shares both values.
    this.__preparedStmtOfUpdateQuantitySoldByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET quantitySold = ? WHERE id = ? AND productType = ?";
        return _query;
      }
    };
    // Placeholder 1 is the image value, which may be NULL to clear it; placeholder 2 is the sku.
    this.__preparedStmtOfSetPicture = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET image = ? WHERE sku = ?";
        return _query;
      }
    };
    // Deletes by sku alone, so no full entity is needed.
    this.__preparedStmtOfDeleteProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Products WHERE sku = ?";
        return _query;
      }
    };
  }

  // Inserts one product in its own transaction and returns the row id the insert reports. Because
  // of OR REPLACE, saving a product whose key already exists replaces that row.
  @Override
  public long save(final ProductEntity product) {
    // Room's check that this blocking method is not called from inside a suspending transaction.
    // It runs before any work, so nothing has started if the check fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProductEntity.insertAndReturnId(product);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction is in finally so the transaction is always closed: it commits if marked
      // successful and rolls back otherwise.
      __db.endTransaction();
    }
  }

  // Inserts any number of products inside one transaction, so if one row fails, none of the
  // earlier rows from the same call are kept. An empty array commits an empty transaction.
  @Override
  public void saveAll(final ProductEntity... products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductEntity.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same INSERT OR REPLACE as save but does not return the row id. The update behaviour
  // comes from the OR REPLACE conflict rule, not from an UPDATE statement.
  @Override
  public void insertOrUpdate(final ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductEntity.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of saveAll: every product in the list is written in one transaction, and either all
  // of them persist or none do.
  @Override
  public void saveProducts(final List<ProductEntity> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductEntity.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose sku equals the entity's sku. The row count returned by handle is
  // discarded, so deleting a product that is not stored raises no error.
  @Override
  public void delete(final ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProductEntity.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row that matches the entity's sku with every field of the entity. No row is
  // inserted when the sku is not stored, and the returned count is discarded.
  @Override
  public void update(final ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProductEntity.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the favorite flag of one sku in four steps: acquire the shared statement, bind, execute
  // inside a transaction, then release. Release comes last so the statement is never handed back
  // while it is still bound and executing.
  @Override
  public void updateFavoriteState(final String productSku, final boolean favoriteState) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. Every path through this method has to give
    // it back through release, which is why release is in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavoriteState.acquire();
    int _argIndex = 1;
    // The flag is stored as 1 or 0, the encoding that the favorite = 1 filters expect.
    final int _tmp = favoriteState ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null sku binds NULL, which matches no row, so the call changes nothing.
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is not checked, so an unknown sku finishes normally with zero
      // rows changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so the statement goes back to
      // its shared slot only after its work has been committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfUpdateFavoriteState.release(_stmt);
    }
  }

  // Sets the visible flag of one sku to 1 or 0. Setting it to false removes the product from every
  // query here that filters on visible = 1.
  @Override
  public void updateVisibilityStatus(final String productSku, final boolean visibilityStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVisibilityStatus.acquire();
    int _argIndex = 1;
    final int _tmp = visibilityStatus ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVisibilityStatus.release(_stmt);
    }
  }

  // Overwrites the purchase price of one sku. For example, updatePurchasePrice("A1", 12.5) leaves
  // purchasePrice at 12.5 whatever it held before.
  @Override
  public void updatePurchasePrice(final String productSku, final double purchasePrice) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePurchasePrice.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, purchasePrice);
    _argIndex = 2;
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePurchasePrice.release(_stmt);
    }
  }

  // Overwrites the sale price of one sku, using the same acquire, bind, transaction, release
  // sequence as the other single-column updates.
  @Override
  public void updateSalePrice(final String productSku, final double salePrice) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSalePrice.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, salePrice);
    _argIndex = 2;
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSalePrice.release(_stmt);
    }
  }

  // Replaces the stock of one sku with the given value and does not add to it: a stock of 10
  // followed by updateStock(sku, 3) leaves 3, not 13.
  @Override
  public void updateStock(final String productSku, final double stock) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStock.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, stock);
    _argIndex = 2;
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStock.release(_stmt);
    }
  }

  // Writes the stock, purchase price and sale price of one product in one statement. The string
  // argument fills the sku placeholder, so it must hold the product's sku.
  @Override
  public void updateStockAndPurchasePrice(String productId, double stock, double purchasePrice,
      double salePrice) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStockAndPurchasePrice.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, stock);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, purchasePrice);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, salePrice);
    _argIndex = 4;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    // All three columns change in a single UPDATE inside one transaction, so the new stock is
    // never stored together with the old prices.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStockAndPurchasePrice.release(_stmt);
    }
  }

  // Overwrites minStock; the string argument is compared with the sku column.
  @Override
  public void updateMinStock(String productId, double minStock) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMinStock.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, minStock);
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMinStock.release(_stmt);
    }
  }

  // Does exactly the same write as updateStock through the same shared statement: the stock of the
  // row whose sku equals the string argument becomes productStock.
  @Override
  public void updateInventoryStock(String productId, double productStock) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStock.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, productStock);
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStock.release(_stmt);
    }
  }

  // Replaces quantitySold with the given integer on rows whose id equals productId. The string
  // argument fills the productType placeholder, so only rows whose productType equals that string
  // change.
  @Override
  public void updateQuantitySoldByProductId(int productId, String productSku, int quantity) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuantitySoldByProductId.acquire();
    int _argIndex = 1;
    // The int quantity is bound as a long, so the column holds a whole number. Readers fetch it
    // with getDouble, so 4 reads back as 4.0.
    _stmt.bindLong(_argIndex, quantity);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    _argIndex = 3;
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuantitySoldByProductId.release(_stmt);
    }
  }

  // Stores the image value for one product. The image is bound first and the string argument
  // second as the sku, and a null image clears the column.
  @Override
  public void setPicture(String productId, String productImage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPicture.acquire();
    int _argIndex = 1;
    if (productImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productImage);
    }
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPicture.release(_stmt);
    }
  }

  // Deletes by sku through a shared statement, so callers can remove a product when they only know
  // its sku.
  @Override
  public void deleteProduct(String productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProduct.acquire();
    int _argIndex = 1;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProduct.release(_stmt);
    }
  }

  // Returns the first product whose sku equals the argument, whether or not it is visible, or null
  // when none matches.
  @Override
  public ProductEntity query(String productSku) {
    // LIMIT 1 stops after the first match; if more than one row carried the same sku, only one of
    // them would be returned.
    final String _sql = "SELECT * FROM Products WHERE sku = ? LIMIT 1";
    // Takes a pooled query object sized for one argument. It goes back to the pool through release
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productSku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productSku);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil not to copy the cursor into memory first, and null means no
    // cancellation signal. The query runs on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the row is read. getColumnIndexOrThrow
      // throws if the result lacks any of these columns.
      final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
      final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
      final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
      final ProductEntity _result;
      // moveToFirst returns false on an empty result, which is how an unknown sku becomes a null
      // return instead of an exception.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        // Integer columns that may be NULL are checked with isNull first, because getInt cannot
        // report NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpSku;
        // getString returns null for a NULL column, so text fields need no separate null check.
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final Integer _tmpBrandId;
        if (_cursor.isNull(_cursorIndexOfBrandId)) {
          _tmpBrandId = null;
        } else {
          _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
        }
        final int _tmpStoreId;
        // storeId is read as a primitive int with no NULL check, matching its unconditional
        // binding on insert.
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final Boolean _tmpBulk;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBulk)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBulk);
        }
        // Stored integers become Booleans: NULL stays null, 0 becomes false, and any other value,
        // 2 included, becomes true.
        _tmpBulk = _tmp == null ? null : _tmp != 0;
        final Integer _tmpFamilyId;
        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
          _tmpFamilyId = null;
        } else {
          _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
        }
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final Integer _tmpFillingId;
        if (_cursor.isNull(_cursorIndexOfFillingId)) {
          _tmpFillingId = null;
        } else {
          _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
        }
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Boolean _tmpStatus;
        final Integer _tmp_1;
        // status is decoded the same way as bulk.
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        }
        _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpBarCode;
        _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
        final String _tmpProductType;
        _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmpMeasurementUnitId;
        // The foreign-key-like ids for measure unit, category and supplier keep null when their
        // column is NULL, so a product with no category carries a null categoryId, not 0.
        if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
          _tmpMeasurementUnitId = null;
        } else {
          _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
        }
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        final Integer _tmpSupplierId;
        if (_cursor.isNull(_cursorIndexOfSupplierId)) {
          _tmpSupplierId = null;
        } else {
          _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
        }
        // Prices keep null for NULL columns instead of defaulting to 0.0, so callers can tell a
        // missing price from a zero price.
        final Double _tmpSuggestedPrice;
        if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
          _tmpSuggestedPrice = null;
        } else {
          _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
        }
        final Double _tmpPromotionPrice;
        if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
          _tmpPromotionPrice = null;
        } else {
          _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
        }
        // The embedded details are built when at least one of the seven inventory columns has a
        // value. For example, stock = 5 with the other six NULL gives an InventoryDetails with
        // stock 5.0 and null prices and flags.
        final InventoryDetails _tmpInventoryDetails;
        if (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock)) {
          _tmpInventoryDetails = null;
        } else {
          final Double _tmpStock;
          if (_cursor.isNull(_cursorIndexOfStock)) {
            _tmpStock = null;
          } else {
            _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
          }
          final Double _tmpSalePrice;
          if (_cursor.isNull(_cursorIndexOfSalePrice)) {
            _tmpSalePrice = null;
          } else {
            _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
          }
          final Double _tmpPurchasePrice;
          if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null;
          } else {
            _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
          }
          final Double _tmpMinStock;
          if (_cursor.isNull(_cursorIndexOfMinStock)) {
            _tmpMinStock = null;
          } else {
            _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
          }
          // The InventoryDetails constructor takes stock, salePrice, purchasePrice and minStock in
          // that order. favorite, visible and quantitySold are not constructor arguments and are
          // filled through setters afterwards.
          _tmpInventoryDetails = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
          final Boolean _tmpFavorite;
          final Integer _tmp_2;
          // favorite is decoded with the same 1/0/NULL rule as the product's other Boolean columns
          // before it goes to its setter.
          if (_cursor.isNull(_cursorIndexOfFavorite)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
          }
          _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
          _tmpInventoryDetails.setFavorite(_tmpFavorite);
          final Boolean _tmpVisible;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfVisible)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
          }
          _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
          _tmpInventoryDetails.setVisible(_tmpVisible);
          final Double _tmpQuantitySold;
          // quantitySold is read as a double even though updateQuantitySoldByProductId stores
          // whole numbers.
          if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
            _tmpQuantitySold = null;
          } else {
            _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
          }
          _tmpInventoryDetails.setQuantitySold(_tmpQuantitySold);
        }
        // The ProductEntity constructor takes twenty values in a fixed order, with the inventory
        // details placed just before promotionPrice. asciiProductName is not among them.
        _result = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetails,_tmpPromotionPrice);
        // asciiProductName has no constructor argument, so it is copied onto the entity once the
        // entity exists.
        _result.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen in finally, so an
      // exception while mapping the row cannot leak either.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a product by numeric id and product type together. Both must match: id 7 with type
  // "A" does not find a row with id 7 and type "B".
  @Override
  public ProductEntity queryById(int productId, String productType) {
    final String _sql = "SELECT * FROM Products WHERE id = ? AND productType = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    // A null productType binds NULL, and productType = NULL never matches, so the method then
    // returns null.
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
      final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
      final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
      final ProductEntity _result;
      // From here the mapping follows the same rules as query(String): null for no row, nullable
      // numbers checked with isNull, and inventory details present when any of the seven columns
      // has a value.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final Integer _tmpBrandId;
        if (_cursor.isNull(_cursorIndexOfBrandId)) {
          _tmpBrandId = null;
        } else {
          _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
        }
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final Boolean _tmpBulk;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBulk)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBulk);
        }
        _tmpBulk = _tmp == null ? null : _tmp != 0;
        final Integer _tmpFamilyId;
        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
          _tmpFamilyId = null;
        } else {
          _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
        }
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final Integer _tmpFillingId;
        if (_cursor.isNull(_cursorIndexOfFillingId)) {
          _tmpFillingId = null;
        } else {
          _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
        }
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Boolean _tmpStatus;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        }
        _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpBarCode;
        _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
        final String _tmpProductType;
        _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmpMeasurementUnitId;
        if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
          _tmpMeasurementUnitId = null;
        } else {
          _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
        }
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        final Integer _tmpSupplierId;
        if (_cursor.isNull(_cursorIndexOfSupplierId)) {
          _tmpSupplierId = null;
        } else {
          _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
        }
        final Double _tmpSuggestedPrice;
        if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
          _tmpSuggestedPrice = null;
        } else {
          _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
        }
        final Double _tmpPromotionPrice;
        if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
          _tmpPromotionPrice = null;
        } else {
          _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
        }
        final InventoryDetails _tmpInventoryDetails;
        // The test uses &&, so it holds only when all seven inventory columns are NULL; one
        // non-null column is enough to build the details.
        if (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock)) {
          _tmpInventoryDetails = null;
        } else {
          final Double _tmpStock;
          if (_cursor.isNull(_cursorIndexOfStock)) {
            _tmpStock = null;
          } else {
            _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
          }
          final Double _tmpSalePrice;
          if (_cursor.isNull(_cursorIndexOfSalePrice)) {
            _tmpSalePrice = null;
          } else {
            _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
          }
          final Double _tmpPurchasePrice;
          if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null;
          } else {
            _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
          }
          final Double _tmpMinStock;
          if (_cursor.isNull(_cursorIndexOfMinStock)) {
            _tmpMinStock = null;
          } else {
            _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
          }
          _tmpInventoryDetails = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
          final Boolean _tmpFavorite;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfFavorite)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
          }
          _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
          _tmpInventoryDetails.setFavorite(_tmpFavorite);
          final Boolean _tmpVisible;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfVisible)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
          }
          _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
          _tmpInventoryDetails.setVisible(_tmpVisible);
          final Double _tmpQuantitySold;
          if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
            _tmpQuantitySold = null;
          } else {
            _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
          }
          _tmpInventoryDetails.setQuantitySold(_tmpQuantitySold);
        }
        // The same constructor argument order as in query(String); both methods have to change
        // together if ProductEntity's constructor changes.
        _result = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetails,_tmpPromotionPrice);
        _result.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits a list of every product with visible = 1 through a Single. There is no ORDER BY, so the
  // list follows whatever order SQLite returns, and no matching rows give an empty list, not an
  // error.
  @Override
  public Single<List<ProductEntity>> queryAll() {
    // Rows whose visible is 0 or NULL are left out. Unlike most of the visible-product queries
    // here, this one does not exclude the two fixed SKU values.
    final String _sql = "SELECT * FROM Products WHERE visible = 1";
    // The statement takes no arguments and is bound once, so every subscription reruns exactly the
    // same SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs the callable when the Single is subscribed, on whatever thread the
    // subscription uses. It does not watch the table, so later changes are not delivered.
    return RxRoom.createSingle(new Callable<List<ProductEntity>>() {
      @Override
      public List<ProductEntity> call() throws Exception {
        // A new cursor is opened on each call of the callable and closed in the finally block
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
          final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
          final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
          final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
          final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
          // The list is sized from the cursor's row count so it does not need to grow while it is
          // filled.
          final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances to each row and
          // ends the loop after the last one.
          while(_cursor.moveToNext()) {
            final ProductEntity _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final Integer _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
            }
            final int _tmpStoreId;
            // storeId is a primitive int and has no NULL branch, as in the single-row readers.
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final Boolean _tmpBulk;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfBulk)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfBulk);
            }
            // Same Boolean decoding as elsewhere: 0 is false, any other stored number is true,
            // NULL is null.
            _tmpBulk = _tmp == null ? null : _tmp != 0;
            final Integer _tmpFamilyId;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamilyId = null;
            } else {
              _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final Integer _tmpFillingId;
            if (_cursor.isNull(_cursorIndexOfFillingId)) {
              _tmpFillingId = null;
            } else {
              _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
            }
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final Boolean _tmpStatus;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            }
            _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpBarCode;
            _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
            final String _tmpProductType;
            _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Integer _tmpMeasurementUnitId;
            if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
              _tmpMeasurementUnitId = null;
            } else {
              _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
            }
            final Integer _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            }
            final Integer _tmpSupplierId;
            if (_cursor.isNull(_cursorIndexOfSupplierId)) {
              _tmpSupplierId = null;
            } else {
              _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
            }
            final Double _tmpSuggestedPrice;
            if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
              _tmpSuggestedPrice = null;
            } else {
              _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
            }
            final Double _tmpPromotionPrice;
            if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
              _tmpPromotionPrice = null;
            } else {
              _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
            }
            // The test is negated here but has the same effect as in query(String): details exist
            // when any inventory column is non-null.
            final InventoryDetails _tmpInventoryDetailsClass;
            if (! (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
              final Double _tmpStock;
              if (_cursor.isNull(_cursorIndexOfStock)) {
                _tmpStock = null;
              } else {
                _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
              }
              final Double _tmpSalePrice;
              if (_cursor.isNull(_cursorIndexOfSalePrice)) {
                _tmpSalePrice = null;
              } else {
                _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
              }
              final Double _tmpPurchasePrice;
              if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
                _tmpPurchasePrice = null;
              } else {
                _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
              }
              final Double _tmpMinStock;
              if (_cursor.isNull(_cursorIndexOfMinStock)) {
                _tmpMinStock = null;
              } else {
                _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
              }
              // The four constructor values are stock, salePrice, purchasePrice and minStock; the
              // remaining three inventory fields are set on the next lines.
              _tmpInventoryDetailsClass = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
              final Boolean _tmpFavorite;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfFavorite)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
              }
              _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
              _tmpInventoryDetailsClass.setFavorite(_tmpFavorite);
              final Boolean _tmpVisible;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfVisible)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
              }
              _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
              _tmpInventoryDetailsClass.setVisible(_tmpVisible);
              final Double _tmpQuantitySold;
              if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
                _tmpQuantitySold = null;
              } else {
                _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
              }
              _tmpInventoryDetailsClass.setQuantitySold(_tmpQuantitySold);
            } else {
              _tmpInventoryDetailsClass = null;
            }
            // Each row becomes a new ProductEntity; no entity is shared between rows.
            _item = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetailsClass,_tmpPromotionPrice);
            final String _tmpAsciiProductName;
            _tmpAsciiProductName = _cursor.getString(_cursorIndexOfAsciiProductName);
            // asciiProductName is read into a local and set after construction, as in the other
            // readers.
            _item.setAsciiProductName(_tmpAsciiProductName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound so another subscription can
          // run it again.
          _cursor.close();
        }
      }

      // The statement is released when the callable object is garbage-collected, and after that
      // point no subscription can run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the product with the given sku together with its measure unit, or null when no row
  // matches. Visibility is not checked.
  @Override
  public ProductAndCatalogs getSingleProduct(String productCode) {
    // The LEFT JOIN keeps a product even when it has no measure unit; the unit columns are then
    // NULL and the unit object comes out null.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE sku = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
      final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
      final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
      // The three measure unit columns come from the joined table and are looked up by name like
      // the product columns.
      final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureUnitId");
      final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(_cursor, "measureName");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final ProductAndCatalogs _result;
      if(_cursor.moveToFirst()) {
        final ProductEntity _tmpProductEntity;
        // The product is built unless all 27 product columns are NULL. The row matched sku = ?
        // with a non-null argument, so its sku is non-null and a product is always built in that
        // case.
        if (! (_cursor.isNull(_cursorIndexOfAsciiProductName) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfBrandId) && _cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfBulk) && _cursor.isNull(_cursorIndexOfFamilyId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfFillingId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfBarCode) && _cursor.isNull(_cursorIndexOfProductType) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfMeasurementUnitId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfSupplierId) && _cursor.isNull(_cursorIndexOfSuggestedPrice) && _cursor.isNull(_cursorIndexOfPromotionPrice) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final String _tmpSku;
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
          final Integer _tmpBrandId;
          if (_cursor.isNull(_cursorIndexOfBrandId)) {
            _tmpBrandId = null;
          } else {
            _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
          }
          final int _tmpStoreId;
          _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
          final Boolean _tmpBulk;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfBulk)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfBulk);
          }
          _tmpBulk = _tmp == null ? null : _tmp != 0;
          final Integer _tmpFamilyId;
          if (_cursor.isNull(_cursorIndexOfFamilyId)) {
            _tmpFamilyId = null;
          } else {
            _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
          }
          final String _tmpImage;
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
          final Integer _tmpFillingId;
          if (_cursor.isNull(_cursorIndexOfFillingId)) {
            _tmpFillingId = null;
          } else {
            _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
          }
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
          final Boolean _tmpStatus;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
          }
          _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpBarCode;
          _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
          final String _tmpProductType;
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
          final String _tmpProductName;
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final Integer _tmpMeasurementUnitId;
          if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
            _tmpMeasurementUnitId = null;
          } else {
            _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
          }
          final Integer _tmpCategoryId;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
          }
          final Integer _tmpSupplierId;
          if (_cursor.isNull(_cursorIndexOfSupplierId)) {
            _tmpSupplierId = null;
          } else {
            _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
          }
          final Double _tmpSuggestedPrice;
          if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
            _tmpSuggestedPrice = null;
          } else {
            _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
          }
          final Double _tmpPromotionPrice;
          if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
            _tmpPromotionPrice = null;
          } else {
            _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
          }
          final InventoryDetails _tmpInventoryDetailsClass;
          if (! (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
            final Double _tmpStock;
            if (_cursor.isNull(_cursorIndexOfStock)) {
              _tmpStock = null;
            } else {
              _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
            }
            final Double _tmpSalePrice;
            if (_cursor.isNull(_cursorIndexOfSalePrice)) {
              _tmpSalePrice = null;
            } else {
              _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
            }
            final Double _tmpPurchasePrice;
            if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
              _tmpPurchasePrice = null;
            } else {
              _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
            }
            final Double _tmpMinStock;
            if (_cursor.isNull(_cursorIndexOfMinStock)) {
              _tmpMinStock = null;
            } else {
              _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
            }
            // Constructor order stock, salePrice, purchasePrice, minStock; favorite, visible and
            // quantitySold are set below.
            _tmpInventoryDetailsClass = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
            final Boolean _tmpFavorite;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
            _tmpInventoryDetailsClass.setFavorite(_tmpFavorite);
            final Boolean _tmpVisible;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
            }
            _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
            _tmpInventoryDetailsClass.setVisible(_tmpVisible);
            final Double _tmpQuantitySold;
            if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
              _tmpQuantitySold = null;
            } else {
              _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
            }
            _tmpInventoryDetailsClass.setQuantitySold(_tmpQuantitySold);
          } else {
            _tmpInventoryDetailsClass = null;
          }
          // Same twenty-argument constructor order as in the other readers; asciiProductName is
          // set afterwards.
          _tmpProductEntity = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetailsClass,_tmpPromotionPrice);
          final String _tmpAsciiProductName;
          _tmpAsciiProductName = _cursor.getString(_cursorIndexOfAsciiProductName);
          // The ascii name is set only on the branch where a product was built.
          _tmpProductEntity.setAsciiProductName(_tmpAsciiProductName);
        }  else  {
          _tmpProductEntity = null;
        }
        final MeasureUnit _tmpMeasureUnitClass;
        // The measure unit is built when any of its three columns has a value, which after the
        // LEFT JOIN means a unit row matched the product's measurementUnitId.
        if (! (_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure))) {
          final int _tmpMeasureUnitId;
          // measureUnitId is read as a primitive int without a null check.
          _tmpMeasureUnitId = _cursor.getInt(_cursorIndexOfMeasureUnitId);
          final String _tmpMeasureName;
          _tmpMeasureName = _cursor.getString(_cursorIndexOfMeasureName);
          final String _tmpMeasure;
          _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
          _tmpMeasureUnitClass = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
        } else {
          _tmpMeasureUnitClass = null;
        }
        // The wrapper starts empty and is filled through setters, so either part may be null.
        _result = new ProductAndCatalogs();
        _result.setProduct(_tmpProductEntity);
        _result.setMeasurementeUnit(_tmpMeasureUnitClass);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observes one visible product by exact sku. The LiveData holds null while no row matches, while
  // the product is hidden, or when the sku is one of the two excluded values.
  @Override
  public LiveData<ProductEntity> findBySKU(final String sku) {
    // Because of the NOT IN list, a lookup for either fixed SKU value never returns a product,
    // even when a visible row with that sku exists.
    final String _sql = "SELECT * FROM Products WHERE sku = ? AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // The invalidation tracker reruns the callable whenever Products changes while the LiveData
    // has active observers. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Products"}, false, new Callable<ProductEntity>() {
      @Override
      public ProductEntity call() throws Exception {
        // Room runs this callable on a background executor, so the blocking query does not run on
        // the main thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
          final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
          final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
          final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
          final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
          final ProductEntity _result;
          // When no row matches, observers receive null like any other update.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final Integer _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
            }
            final int _tmpStoreId;
            // storeId is again read as a primitive int.
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final Boolean _tmpBulk;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfBulk)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfBulk);
            }
            _tmpBulk = _tmp == null ? null : _tmp != 0;
            final Integer _tmpFamilyId;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamilyId = null;
            } else {
              _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final Integer _tmpFillingId;
            if (_cursor.isNull(_cursorIndexOfFillingId)) {
              _tmpFillingId = null;
            } else {
              _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
            }
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final Boolean _tmpStatus;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            }
            _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpBarCode;
            _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
            final String _tmpProductType;
            _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Integer _tmpMeasurementUnitId;
            if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
              _tmpMeasurementUnitId = null;
            } else {
              _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
            }
            final Integer _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            }
            final Integer _tmpSupplierId;
            if (_cursor.isNull(_cursorIndexOfSupplierId)) {
              _tmpSupplierId = null;
            } else {
              _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
            }
            final Double _tmpSuggestedPrice;
            if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
              _tmpSuggestedPrice = null;
            } else {
              _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
            }
            final Double _tmpPromotionPrice;
            if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
              _tmpPromotionPrice = null;
            } else {
              _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
            }
            final InventoryDetails _tmpInventory;
            // Details stay null only when all seven inventory columns are NULL.
            if (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock)) {
              _tmpInventory = null;
            } else {
              final Double _tmpStock;
              if (_cursor.isNull(_cursorIndexOfStock)) {
                _tmpStock = null;
              } else {
                _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
              }
              final Double _tmpSalePrice;
              if (_cursor.isNull(_cursorIndexOfSalePrice)) {
                _tmpSalePrice = null;
              } else {
                _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
              }
              final Double _tmpPurchasePrice;
              if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
                _tmpPurchasePrice = null;
              } else {
                _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
              }
              final Double _tmpMinStock;
              if (_cursor.isNull(_cursorIndexOfMinStock)) {
                _tmpMinStock = null;
              } else {
                _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
              }
              _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
              // favorite and visible are read as Integer and converted to Boolean inline when
              // passed to the setters; NULL stays null and any nonzero value is true.
              final Integer _tmpFavorite;
              if (_cursor.isNull(_cursorIndexOfFavorite)) {
                _tmpFavorite = null;
              } else {
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
              }
              _tmpInventory.setFavorite(_tmpFavorite == null ? null : _tmpFavorite != 0);
              final Integer _tmpVisible;
              if (_cursor.isNull(_cursorIndexOfVisible)) {
                _tmpVisible = null;
              } else {
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
              }
              _tmpInventory.setVisible(_tmpVisible == null ? null : _tmpVisible != 0);
              final Double _tmpQuantitySold;
              if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
                _tmpQuantitySold = null;
              } else {
                _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
              }
              _tmpInventory.setQuantitySold(_tmpQuantitySold);
            }
            // Same constructor order as the other readers; the result is the value the LiveData
            // will hold.
            _result = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
            _result.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement is kept for the next rerun
          // caused by a table change.
          _cursor.close();
        }
      }

      // The statement goes back to the pool only when the callable is garbage-collected, after
      // which the LiveData can no longer rerun it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Pages through visible products with their measure units, most sold first. SQLite sorts NULL
  // below every number, so with DESC the products whose quantitySold is NULL come last.
  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryVisibleProducts() {
    // Rows with equal quantitySold have no second sort key, so the SQL does not fix their order
    // relative to each other.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY quantitySold DESC";
    // Every data source this factory creates reuses this one statement object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each call to create builds a new data source over the shared statement. The paging code
    // calls it again after the previous source is invalidated.
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // Both joined tables are listed, so renaming a measure unit refreshes the pages just as
        // changing a product does.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, new String[]{"Products","measure_unit_table"}) {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(cursor, "asciiProductName");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brandId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(cursor, "storeId");
            final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(cursor, "bulk");
            final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(cursor, "fillingId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(cursor, "barCode");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measurementUnitId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(cursor, "supplierId");
            final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(cursor, "suggestedPrice");
            final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(cursor, "promotionPrice");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(cursor, "quantitySold");
            final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(cursor, "stock");
            final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(cursor, "salePrice");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(cursor, "purchasePrice");
            final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(cursor, "minStock");
            final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measureUnitId");
            final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(cursor, "measureName");
            final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            // One ProductAndCatalogs is collected per row, in cursor order, which follows the
            // ORDER BY.
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductEntity _item;
              // The product is left null only if every product column in the row is NULL; a single
              // value in any product column is enough to build it.
              if (cursor.isNull(_cursorIndexOfAsciiProductName) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfSku) && cursor.isNull(_cursorIndexOfBrandId) && cursor.isNull(_cursorIndexOfStoreId) && cursor.isNull(_cursorIndexOfBulk) && cursor.isNull(_cursorIndexOfFamilyId) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfFillingId) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfBarCode) && cursor.isNull(_cursorIndexOfProductType) && cursor.isNull(_cursorIndexOfProductName) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfMeasurementUnitId) && cursor.isNull(_cursorIndexOfCategoryId) && cursor.isNull(_cursorIndexOfSupplierId) && cursor.isNull(_cursorIndexOfSuggestedPrice) && cursor.isNull(_cursorIndexOfPromotionPrice) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock)) {
                _item = null;
              } else {
                final Integer _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpSku;
                _tmpSku = cursor.getString(_cursorIndexOfSku);
                final Integer _tmpBrandId;
                if (cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = cursor.getInt(_cursorIndexOfBrandId);
                }
                final int _tmpStoreId;
                // storeId is read as a primitive int, with no NULL branch.
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                _tmpBulk = _tmp == null ? null : _tmp != 0;
                final Integer _tmpFamilyId;
                if (cursor.isNull(_cursorIndexOfFamilyId)) {
                  _tmpFamilyId = null;
                } else {
                  _tmpFamilyId = cursor.getInt(_cursorIndexOfFamilyId);
                }
                final String _tmpImage;
                _tmpImage = cursor.getString(_cursorIndexOfImage);
                final Integer _tmpFillingId;
                if (cursor.isNull(_cursorIndexOfFillingId)) {
                  _tmpFillingId = null;
                } else {
                  _tmpFillingId = cursor.getInt(_cursorIndexOfFillingId);
                }
                final String _tmpContent;
                _tmpContent = cursor.getString(_cursorIndexOfContent);
                final Boolean _tmpStatus;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfStatus);
                }
                _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpBarCode;
                _tmpBarCode = cursor.getString(_cursorIndexOfBarCode);
                final String _tmpProductType;
                _tmpProductType = cursor.getString(_cursorIndexOfProductType);
                final String _tmpProductName;
                _tmpProductName = cursor.getString(_cursorIndexOfProductName);
                final String _tmpDescription;
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                final Integer _tmpMeasurementUnitId;
                if (cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
                  _tmpMeasurementUnitId = null;
                } else {
                  _tmpMeasurementUnitId = cursor.getInt(_cursorIndexOfMeasurementUnitId);
                }
                final Integer _tmpCategoryId;
                if (cursor.isNull(_cursorIndexOfCategoryId)) {
                  _tmpCategoryId = null;
                } else {
                  _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpSupplierId;
                if (cursor.isNull(_cursorIndexOfSupplierId)) {
                  _tmpSupplierId = null;
                } else {
                  _tmpSupplierId = cursor.getInt(_cursorIndexOfSupplierId);
                }
                final Double _tmpSuggestedPrice;
                if (cursor.isNull(_cursorIndexOfSuggestedPrice)) {
                  _tmpSuggestedPrice = null;
                } else {
                  _tmpSuggestedPrice = cursor.getDouble(_cursorIndexOfSuggestedPrice);
                }
                final Double _tmpPromotionPrice;
                if (cursor.isNull(_cursorIndexOfPromotionPrice)) {
                  _tmpPromotionPrice = null;
                } else {
                  _tmpPromotionPrice = cursor.getDouble(_cursorIndexOfPromotionPrice);
                }
                final InventoryDetails _tmpInventory;
                if (cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock)) {
                  _tmpInventory = null;
                } else {
                  final Double _tmpStock;
                  if (cursor.isNull(_cursorIndexOfStock)) {
                    _tmpStock = null;
                  } else {
                    _tmpStock = cursor.getDouble(_cursorIndexOfStock);
                  }
                  final Double _tmpSalePrice;
                  if (cursor.isNull(_cursorIndexOfSalePrice)) {
                    _tmpSalePrice = null;
                  } else {
                    _tmpSalePrice = cursor.getDouble(_cursorIndexOfSalePrice);
                  }
                  final Double _tmpPurchasePrice;
                  if (cursor.isNull(_cursorIndexOfPurchasePrice)) {
                    _tmpPurchasePrice = null;
                  } else {
                    _tmpPurchasePrice = cursor.getDouble(_cursorIndexOfPurchasePrice);
                  }
                  final Double _tmpMinStock;
                  if (cursor.isNull(_cursorIndexOfMinStock)) {
                    _tmpMinStock = null;
                  } else {
                    _tmpMinStock = cursor.getDouble(_cursorIndexOfMinStock);
                  }
                  // Constructor order stock, salePrice, purchasePrice, minStock; favorite, visible
                  // and quantitySold follow through setters.
                  _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
                  final Integer _tmpFavorite;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmpFavorite = null;
                  } else {
                    _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite);
                  }
                  _tmpInventory.setFavorite(_tmpFavorite == null ? null : _tmpFavorite != 0);
                  final Integer _tmpVisible;
                  if (cursor.isNull(_cursorIndexOfVisible)) {
                    _tmpVisible = null;
                  } else {
                    _tmpVisible = cursor.getInt(_cursorIndexOfVisible);
                  }
                  _tmpInventory.setVisible(_tmpVisible == null ? null : _tmpVisible != 0);
                  final Double _tmpQuantitySold;
                  if (cursor.isNull(_cursorIndexOfQuantitySold)) {
                    _tmpQuantitySold = null;
                  } else {
                    _tmpQuantitySold = cursor.getDouble(_cursorIndexOfQuantitySold);
                  }
                  _tmpInventory.setQuantitySold(_tmpQuantitySold);
                }
                _item = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
                // The ascii name is set after construction, only for rows where a product was
                // built.
                _item.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              }
              final MeasureUnit _tmpMeasurementeUnit;
              // There is no measure unit when all three unit columns are NULL, which is what the
              // LEFT JOIN produces for a product without a matching unit.
              if (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure)) {
                _tmpMeasurementeUnit = null;
              } else {
                final int _tmpId_1;
                // measureUnitId is read as a primitive int.
                _tmpId_1 = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpName;
                _tmpName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _tmpMeasurementeUnit = new MeasureUnit(_tmpId_1,_tmpName,_tmpMeasure);
              }
              // A wrapper is added for every row, even when its product or unit is null.
              final ProductAndCatalogs _tmp_2 = new ProductAndCatalogs();
              _tmp_2.setProduct(_item);
              _tmp_2.setMeasurementeUnit(_tmpMeasurementeUnit);
              _result.add(_tmp_2);
            }
            return _result;
          }
        };
      }
    };
  }

  // Visible bulk products with their measure unit, most sold first.
  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryVisibleBulkProducts() {
    // BULK in the SQL refers to the bulk column, since SQLite column names are case-insensitive.
    // Rows with bulk 0 or NULL are left out, as are hidden rows and the two fixed SKU values.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE visible = 1 AND BULK = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY quantitySold DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // The table names are passed as varargs here instead of an array; either way the data
        // source watches the same two tables.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false,"Products","measure_unit_table") {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(cursor, "asciiProductName");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brandId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(cursor, "storeId");
            final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(cursor, "bulk");
            final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(cursor, "fillingId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(cursor, "barCode");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measurementUnitId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(cursor, "supplierId");
            final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(cursor, "suggestedPrice");
            final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(cursor, "promotionPrice");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(cursor, "quantitySold");
            final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(cursor, "stock");
            final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(cursor, "salePrice");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(cursor, "purchasePrice");
            final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(cursor, "minStock");
            final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measureUnitId");
            final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(cursor, "measureName");
            final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductAndCatalogs _item;
              final ProductEntity _tmpProduct;
              // Negated form of the all-NULL test: a product is built when any product column has
              // a value.
              if (! (cursor.isNull(_cursorIndexOfAsciiProductName) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfSku) && cursor.isNull(_cursorIndexOfBrandId) && cursor.isNull(_cursorIndexOfStoreId) && cursor.isNull(_cursorIndexOfBulk) && cursor.isNull(_cursorIndexOfFamilyId) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfFillingId) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfBarCode) && cursor.isNull(_cursorIndexOfProductType) && cursor.isNull(_cursorIndexOfProductName) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfMeasurementUnitId) && cursor.isNull(_cursorIndexOfCategoryId) && cursor.isNull(_cursorIndexOfSupplierId) && cursor.isNull(_cursorIndexOfSuggestedPrice) && cursor.isNull(_cursorIndexOfPromotionPrice) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock))) {
                final Integer _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpSku;
                _tmpSku = cursor.getString(_cursorIndexOfSku);
                final Integer _tmpBrandId;
                if (cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = cursor.getInt(_cursorIndexOfBrandId);
                }
                final int _tmpStoreId;
                // storeId is read without a null check.
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                _tmpBulk = _tmp == null ? null : _tmp != 0;
                final Integer _tmpFamilyId;
                if (cursor.isNull(_cursorIndexOfFamilyId)) {
                  _tmpFamilyId = null;
                } else {
                  _tmpFamilyId = cursor.getInt(_cursorIndexOfFamilyId);
                }
                final String _tmpImage;
                _tmpImage = cursor.getString(_cursorIndexOfImage);
                final Integer _tmpFillingId;
                if (cursor.isNull(_cursorIndexOfFillingId)) {
                  _tmpFillingId = null;
                } else {
                  _tmpFillingId = cursor.getInt(_cursorIndexOfFillingId);
                }
                final String _tmpContent;
                _tmpContent = cursor.getString(_cursorIndexOfContent);
                final Boolean _tmpStatus;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfStatus);
                }
                _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpBarCode;
                _tmpBarCode = cursor.getString(_cursorIndexOfBarCode);
                final String _tmpProductType;
                _tmpProductType = cursor.getString(_cursorIndexOfProductType);
                final String _tmpProductName;
                _tmpProductName = cursor.getString(_cursorIndexOfProductName);
                final String _tmpDescription;
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                final Integer _tmpMeasurementUnitId;
                if (cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
                  _tmpMeasurementUnitId = null;
                } else {
                  _tmpMeasurementUnitId = cursor.getInt(_cursorIndexOfMeasurementUnitId);
                }
                final Integer _tmpCategoryId;
                if (cursor.isNull(_cursorIndexOfCategoryId)) {
                  _tmpCategoryId = null;
                } else {
                  _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpSupplierId;
                if (cursor.isNull(_cursorIndexOfSupplierId)) {
                  _tmpSupplierId = null;
                } else {
                  _tmpSupplierId = cursor.getInt(_cursorIndexOfSupplierId);
                }
                final Double _tmpSuggestedPrice;
                if (cursor.isNull(_cursorIndexOfSuggestedPrice)) {
                  _tmpSuggestedPrice = null;
                } else {
                  _tmpSuggestedPrice = cursor.getDouble(_cursorIndexOfSuggestedPrice);
                }
                final Double _tmpPromotionPrice;
                if (cursor.isNull(_cursorIndexOfPromotionPrice)) {
                  _tmpPromotionPrice = null;
                } else {
                  _tmpPromotionPrice = cursor.getDouble(_cursorIndexOfPromotionPrice);
                }
                final InventoryDetails _tmpInventory;
                // Details are built when any of the seven inventory columns has a value.
                if (! (cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock))) {
                  final Double _tmpStock;
                  if (cursor.isNull(_cursorIndexOfStock)) {
                    _tmpStock = null;
                  } else {
                    _tmpStock = cursor.getDouble(_cursorIndexOfStock);
                  }
                  final Double _tmpSalePrice;
                  if (cursor.isNull(_cursorIndexOfSalePrice)) {
                    _tmpSalePrice = null;
                  } else {
                    _tmpSalePrice = cursor.getDouble(_cursorIndexOfSalePrice);
                  }
                  final Double _tmpPurchasePrice;
                  if (cursor.isNull(_cursorIndexOfPurchasePrice)) {
                    _tmpPurchasePrice = null;
                  } else {
                    _tmpPurchasePrice = cursor.getDouble(_cursorIndexOfPurchasePrice);
                  }
                  final Double _tmpMinStock;
                  if (cursor.isNull(_cursorIndexOfMinStock)) {
                    _tmpMinStock = null;
                  } else {
                    _tmpMinStock = cursor.getDouble(_cursorIndexOfMinStock);
                  }
                  // The same four-argument constructor; the other three inventory fields are set
                  // on the following lines.
                  _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
                  final Integer _tmp_2;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfFavorite);
                  }
                  _tmpInventory.setFavorite(_tmp_2 == null ? null : _tmp_2 != 0);
                  final Integer _tmp_3;
                  if (cursor.isNull(_cursorIndexOfVisible)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfVisible);
                  }
                  _tmpInventory.setVisible(_tmp_3 == null ? null : _tmp_3 != 0);
                  // quantitySold is read with an inline null check and passed straight to the
                  // setter.
                  _tmpInventory.setQuantitySold(cursor.isNull(_cursorIndexOfQuantitySold) ? null : cursor.getDouble(_cursorIndexOfQuantitySold));
                } else {
                  _tmpInventory = null;
                }
                _tmpProduct = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
                // The ascii name is copied onto the product after construction.
                _tmpProduct.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              } else {
                _tmpProduct = null;
              }
              final MeasureUnit _tmpMeasurementeUnit;
              // The measure unit is built when any of its three columns has a value.
              if (! (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure))) {
                final int _tmpMeasureUnitId;
                _tmpMeasureUnitId = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpMeasureName;
                _tmpMeasureName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _tmpMeasurementeUnit = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
              } else {
                _tmpMeasurementeUnit = null;
              }
              // Each row gets its own wrapper, filled through setters and added even when one part
              // is null.
              _item = new ProductAndCatalogs();
              _item.setProduct(_tmpProduct);
              _item.setMeasurementeUnit(_tmpMeasurementeUnit);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Pages through products that are both favorite and visible, with their measure units. Both
  // flags must be stored as 1, and the two fixed SKU values are excluded.
  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryFavoriteAndVisibleProducts() {
    // There is no ORDER BY, so rows are paged in whatever order SQLite produces for this query.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE favorite = 1 AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // Both joined tables are watched, so changing a favorite through updateFavoriteState
        // invalidates the current pages and a new data source reloads them.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, "Products","measure_unit_table") {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(cursor, "asciiProductName");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brandId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(cursor, "storeId");
            final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(cursor, "bulk");
            final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(cursor, "fillingId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(cursor, "barCode");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measurementUnitId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(cursor, "supplierId");
            final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(cursor, "suggestedPrice");
            final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(cursor, "promotionPrice");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(cursor, "quantitySold");
            final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(cursor, "stock");
            final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(cursor, "salePrice");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(cursor, "purchasePrice");
            final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(cursor, "minStock");
            final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measureUnitId");
            final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(cursor, "measureName");
            final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductEntity _item;
              // A product is built unless every product column is NULL.
              if (! (cursor.isNull(_cursorIndexOfAsciiProductName) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfSku) && cursor.isNull(_cursorIndexOfBrandId) && cursor.isNull(_cursorIndexOfStoreId) && cursor.isNull(_cursorIndexOfBulk) && cursor.isNull(_cursorIndexOfFamilyId) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfFillingId) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfBarCode) && cursor.isNull(_cursorIndexOfProductType) && cursor.isNull(_cursorIndexOfProductName) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfMeasurementUnitId) && cursor.isNull(_cursorIndexOfCategoryId) && cursor.isNull(_cursorIndexOfSupplierId) && cursor.isNull(_cursorIndexOfSuggestedPrice) && cursor.isNull(_cursorIndexOfPromotionPrice) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock))) {
                final Integer _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpSku;
                _tmpSku = cursor.getString(_cursorIndexOfSku);
                final Integer _tmpBrandId;
                if (cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = cursor.getInt(_cursorIndexOfBrandId);
                }
                final int _tmpStoreId;
                // storeId is read as a primitive int.
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                _tmpBulk = _tmp == null ? null : _tmp != 0;
                final Integer _tmpFamilyId;
                if (cursor.isNull(_cursorIndexOfFamilyId)) {
                  _tmpFamilyId = null;
                } else {
                  _tmpFamilyId = cursor.getInt(_cursorIndexOfFamilyId);
                }
                final String _tmpImage;
                _tmpImage = cursor.getString(_cursorIndexOfImage);
                final Integer _tmpFillingId;
                if (cursor.isNull(_cursorIndexOfFillingId)) {
                  _tmpFillingId = null;
                } else {
                  _tmpFillingId = cursor.getInt(_cursorIndexOfFillingId);
                }
                final String _tmpContent;
                _tmpContent = cursor.getString(_cursorIndexOfContent);
                final Boolean _tmpStatus;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfStatus);
                }
                _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpBarCode;
                _tmpBarCode = cursor.getString(_cursorIndexOfBarCode);
                final String _tmpProductType;
                _tmpProductType = cursor.getString(_cursorIndexOfProductType);
                final String _tmpProductName;
                _tmpProductName = cursor.getString(_cursorIndexOfProductName);
                final String _tmpDescription;
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                final Integer _tmpMeasurementUnitId;
                if (cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
                  _tmpMeasurementUnitId = null;
                } else {
                  _tmpMeasurementUnitId = cursor.getInt(_cursorIndexOfMeasurementUnitId);
                }
                final Integer _tmpCategoryId;
                if (cursor.isNull(_cursorIndexOfCategoryId)) {
                  _tmpCategoryId = null;
                } else {
                  _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpSupplierId;
                if (cursor.isNull(_cursorIndexOfSupplierId)) {
                  _tmpSupplierId = null;
                } else {
                  _tmpSupplierId = cursor.getInt(_cursorIndexOfSupplierId);
                }
                final Double _tmpSuggestedPrice;
                if (cursor.isNull(_cursorIndexOfSuggestedPrice)) {
                  _tmpSuggestedPrice = null;
                } else {
                  _tmpSuggestedPrice = cursor.getDouble(_cursorIndexOfSuggestedPrice);
                }
                final Double _tmpPromotionPrice;
                if (cursor.isNull(_cursorIndexOfPromotionPrice)) {
                  _tmpPromotionPrice = null;
                } else {
                  _tmpPromotionPrice = cursor.getDouble(_cursorIndexOfPromotionPrice);
                }
                // _tmpWarehouse holds the same embedded InventoryDetails as in the other readers,
                // built from the seven inventory columns.
                final InventoryDetails _tmpWarehouse;
                if (!(cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock))) {
                  final Double _tmpStock;
                  if (cursor.isNull(_cursorIndexOfStock)) {
                    _tmpStock = null;
                  } else {
                    _tmpStock = cursor.getDouble(_cursorIndexOfStock);
                  }
                  final Double _tmpSalePrice;
                  if (cursor.isNull(_cursorIndexOfSalePrice)) {
                    _tmpSalePrice = null;
                  } else {
                    _tmpSalePrice = cursor.getDouble(_cursorIndexOfSalePrice);
                  }
                  final Double _tmpPurchasePrice;
                  if (cursor.isNull(_cursorIndexOfPurchasePrice)) {
                    _tmpPurchasePrice = null;
                  } else {
                    _tmpPurchasePrice = cursor.getDouble(_cursorIndexOfPurchasePrice);
                  }
                  final Double _tmpMinStock;
                  if (cursor.isNull(_cursorIndexOfMinStock)) {
                    _tmpMinStock = null;
                  } else {
                    _tmpMinStock = cursor.getDouble(_cursorIndexOfMinStock);
                  }
                  // Constructor order is stock, salePrice, purchasePrice, minStock; favorite,
                  // visible and quantitySold follow through setters.
                  _tmpWarehouse = new InventoryDetails(_tmpStock, _tmpSalePrice, _tmpPurchasePrice, _tmpMinStock);
                  final Integer _tmp_2;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfFavorite);
                  }
                  _tmpWarehouse.setFavorite(_tmp_2 == null ? null : _tmp_2 != 0);
                  final Integer _tmp_3;
                  if (cursor.isNull(_cursorIndexOfVisible)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfVisible);
                  }
                  _tmpWarehouse.setVisible(_tmp_3 == null ? null : _tmp_3 != 0);
                  final Double _tmpQuantitySold;
                  if (cursor.isNull(_cursorIndexOfQuantitySold)) {
                    _tmpQuantitySold = null;
                  } else {
                    _tmpQuantitySold = cursor.getDouble(_cursorIndexOfQuantitySold);
                  }
                  _tmpWarehouse.setQuantitySold(_tmpQuantitySold);
                } else {
                  _tmpWarehouse = null;
                }
                _item = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpWarehouse,_tmpPromotionPrice);
                // The ascii name is set after construction, only where a product was built.
                _item.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              } else  {
                _item = null;
              }
              final MeasureUnit _item_1;
              // There is no measure unit when the LEFT JOIN found none and all three unit columns
              // are NULL.
              if (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure)) {
                _item_1 = null;
              } else {
                final int _tmpMeasureUnitId;
                _tmpMeasureUnitId = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpMeasureName;
                _tmpMeasureName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _item_1 = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
              }
              // A wrapper is filled through setters and added for every row.
              final ProductAndCatalogs _tmpItem = new ProductAndCatalogs();
              _tmpItem.setProduct(_item);
              _tmpItem.setMeasurementeUnit(_item_1);
              _result.add(_tmpItem);
            }
            return _result;
          }
        };
      }
    };
  }

  // Pages through visible products whose name starts with the given text, ordered by name. For
  // example, "Co" matches "Coffee" and, because SQLite's LIKE ignores case for ASCII letters, also
  // "cola".
  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryStartByName(String name) {
    // The pattern is built in SQL as the argument followed by '%', so a '%' or '_' inside the name
    // also acts as a wildcard, and a null name makes the pattern NULL so nothing matches. ORDER BY
    // productName uses SQLite's default binary comparison, so uppercase names sort before
    // lowercase ones: "Zinc" comes before "apple".
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE productName LIKE ? || '%' AND visible = 1  AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY productName ASC";
    // One argument, bound once and reused by every data source the factory creates; a different
    // search text needs a new factory.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // Both joined tables are watched, so changes to either refresh the results.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, new String[]{"Products","measure_unit_table"}) {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(cursor, "asciiProductName");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brandId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(cursor, "storeId");
            final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(cursor, "bulk");
            final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(cursor, "fillingId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(cursor, "barCode");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            // measurementUnitId here is the product's own column; the joined table's key is read
            // separately as measureUnitId below.
            final int _cursorIndexOfMeasurementeUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measurementUnitId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(cursor, "supplierId");
            final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(cursor, "suggestedPrice");
            final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(cursor, "promotionPrice");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(cursor, "quantitySold");
            final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(cursor, "stock");
            final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(cursor, "salePrice");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(cursor, "purchasePrice");
            final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(cursor, "minStock");
            final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measureUnitId");
            final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(cursor, "measureName");
            final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductAndCatalogs _item;
              final ProductEntity _tmpProduct;
              // A product is built unless every product column is NULL.
              if (! (cursor.isNull(_cursorIndexOfAsciiProductName) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfSku) && cursor.isNull(_cursorIndexOfBrandId) && cursor.isNull(_cursorIndexOfStoreId) && cursor.isNull(_cursorIndexOfBulk) && cursor.isNull(_cursorIndexOfFamilyId) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfFillingId) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfBarCode) && cursor.isNull(_cursorIndexOfProductType) && cursor.isNull(_cursorIndexOfProductName) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfMeasurementeUnitId) && cursor.isNull(_cursorIndexOfCategoryId) && cursor.isNull(_cursorIndexOfSupplierId) && cursor.isNull(_cursorIndexOfSuggestedPrice) && cursor.isNull(_cursorIndexOfPromotionPrice) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock))) {
                final Integer _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpSku;
                _tmpSku = cursor.getString(_cursorIndexOfSku);
                final Integer _tmpBrandId;
                if (cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = cursor.getInt(_cursorIndexOfBrandId);
                }
                final int _tmpStoreId;
                // storeId is read as a primitive int.
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                _tmpBulk = _tmp == null ? null : _tmp != 0;
                final Integer _tmpFamilyId;
                if (cursor.isNull(_cursorIndexOfFamilyId)) {
                  _tmpFamilyId = null;
                } else {
                  _tmpFamilyId = cursor.getInt(_cursorIndexOfFamilyId);
                }
                final String _tmpImage;
                _tmpImage = cursor.getString(_cursorIndexOfImage);
                final Integer _tmpFillingId;
                if (cursor.isNull(_cursorIndexOfFillingId)) {
                  _tmpFillingId = null;
                } else {
                  _tmpFillingId = cursor.getInt(_cursorIndexOfFillingId);
                }
                final String _tmpContent;
                _tmpContent = cursor.getString(_cursorIndexOfContent);
                final Boolean _tmpStatus;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfStatus);
                }
                _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpBarCode;
                _tmpBarCode = cursor.getString(_cursorIndexOfBarCode);
                final String _tmpProductType;
                _tmpProductType = cursor.getString(_cursorIndexOfProductType);
                final String _tmpProductName;
                _tmpProductName = cursor.getString(_cursorIndexOfProductName);
                final String _tmpDescription;
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                final Integer _tmpMeasurementeUnitId;
                if (cursor.isNull(_cursorIndexOfMeasurementeUnitId)) {
                  _tmpMeasurementeUnitId = null;
                } else {
                  _tmpMeasurementeUnitId = cursor.getInt(_cursorIndexOfMeasurementeUnitId);
                }
                final Integer _tmpCategoryId;
                if (cursor.isNull(_cursorIndexOfCategoryId)) {
                  _tmpCategoryId = null;
                } else {
                  _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpSupplierId;
                if (cursor.isNull(_cursorIndexOfSupplierId)) {
                  _tmpSupplierId = null;
                } else {
                  _tmpSupplierId = cursor.getInt(_cursorIndexOfSupplierId);
                }
                final Double _tmpSuggestedPrice;
                if (cursor.isNull(_cursorIndexOfSuggestedPrice)) {
                  _tmpSuggestedPrice = null;
                } else {
                  _tmpSuggestedPrice = cursor.getDouble(_cursorIndexOfSuggestedPrice);
                }
                final Double _tmpPromotionPrice;
                if (cursor.isNull(_cursorIndexOfPromotionPrice)) {
                  _tmpPromotionPrice = null;
                } else {
                  _tmpPromotionPrice = cursor.getDouble(_cursorIndexOfPromotionPrice);
                }
                final InventoryDetails _tmpInventory;
                // Details are null only when all seven inventory columns are NULL.
                if (cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock)) {
                  _tmpInventory = null;
                } else {
                  final Double _tmpStock;
                  if (cursor.isNull(_cursorIndexOfStock)) {
                    _tmpStock = null;
                  } else {
                    _tmpStock = cursor.getDouble(_cursorIndexOfStock);
                  }
                  final Double _tmpSalePrice;
                  if (cursor.isNull(_cursorIndexOfSalePrice)) {
                    _tmpSalePrice = null;
                  } else {
                    _tmpSalePrice = cursor.getDouble(_cursorIndexOfSalePrice);
                  }
                  final Double _tmpPurchasePrice;
                  if (cursor.isNull(_cursorIndexOfPurchasePrice)) {
                    _tmpPurchasePrice = null;
                  } else {
                    _tmpPurchasePrice = cursor.getDouble(_cursorIndexOfPurchasePrice);
                  }
                  final Double _tmpMinStock;
                  if (cursor.isNull(_cursorIndexOfMinStock)) {
                    _tmpMinStock = null;
                  } else {
                    _tmpMinStock = cursor.getDouble(_cursorIndexOfMinStock);
                  }
                  // Constructor order stock, salePrice, purchasePrice, minStock.
                  _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
                  final Integer _tmpFavorite;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmpFavorite = null;
                  } else {
                    _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite);
                  }
                  // favorite is converted inline: NULL stays null and a nonzero value becomes
                  // true.
                  _tmpInventory.setFavorite(_tmpFavorite == null ? null : _tmpFavorite != 0);
                  final Boolean _tmpVisible;
                  final Integer _tmp_2;
                  if (cursor.isNull(_cursorIndexOfVisible)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfVisible);
                  }
                  _tmpVisible = _tmp_2 == null ? null : _tmp_2 != 0;
                  _tmpInventory.setVisible(_tmpVisible);
                  final Double _tmpQuantitySold;
                  if (cursor.isNull(_cursorIndexOfQuantitySold)) {
                    _tmpQuantitySold = null;
                  } else {
                    _tmpQuantitySold = cursor.getDouble(_cursorIndexOfQuantitySold);
                  }
                  _tmpInventory.setQuantitySold(_tmpQuantitySold);
                }
                _tmpProduct = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementeUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
                // The product is built with the same twenty-argument order, and its ascii name is
                // set afterwards.
                _tmpProduct.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              } else {
                _tmpProduct = null;
              }
              final MeasureUnit _tmpMeasurementeUnit;
              // The measure unit is built when any of its three columns has a value.
              if (! (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure))) {
                final int _tmpMeasureUnitId;
                _tmpMeasureUnitId = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpMeasureName;
                _tmpMeasureName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _tmpMeasurementeUnit = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
              } else {
                _tmpMeasurementeUnit = null;
              }
              // A wrapper is added per row, so results stay in name order.
              _item = new ProductAndCatalogs();
              _item.setProduct(_tmpProduct);
              _item.setMeasurementeUnit(_tmpMeasurementeUnit);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged query of visible products whose names start with a digit, mapping each row
   * into a {@link ProductAndCatalogs}.
   */
  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryStartByNumber() {
    // The ten prefix tests cover the digits 0 to 9: "7 Up" matches, but " 7" with a leading space
    // does not. Names compare as text, so "10 pack" sorts before "9 pack".
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE (productName LIKE '0%' OR productName LIKE '1%' OR productName LIKE '2%' OR productName LIKE '3%' OR productName LIKE '4%' OR productName LIKE '5%' OR productName LIKE '6%' OR productName LIKE '7%' OR productName LIKE '8%' OR productName LIKE '9%') AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY productName ASC";
    // No arguments, so one statement serves every data source from the factory.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // The data source watches the Products and measure unit tables, so any write to them
        // invalidates the data source and the factory builds a fresh one. The false flag means
        // pages are not loaded inside a transaction.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, new String[]{"Products","measure_unit_table"}) {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(cursor, "asciiProductName");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(cursor, "brandId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(cursor, "storeId");
            final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(cursor, "bulk");
            final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(cursor, "fillingId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(cursor, "barCode");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "productType");
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measurementUnitId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(cursor, "supplierId");
            final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(cursor, "suggestedPrice");
            final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(cursor, "promotionPrice");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(cursor, "quantitySold");
            final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(cursor, "stock");
            final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(cursor, "salePrice");
            final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(cursor, "purchasePrice");
            final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(cursor, "minStock");
            final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measureUnitId");
            final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(cursor, "measureName");
            final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            // Rows are converted in cursor order, which follows productName ascending.
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductEntity _item_1;
              // The product is null only when every one of its columns is null
              if (cursor.isNull(_cursorIndexOfAsciiProductName) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfSku) && cursor.isNull(_cursorIndexOfBrandId) && cursor.isNull(_cursorIndexOfStoreId) && cursor.isNull(_cursorIndexOfBulk) && cursor.isNull(_cursorIndexOfFamilyId) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfFillingId) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfBarCode) && cursor.isNull(_cursorIndexOfProductType) && cursor.isNull(_cursorIndexOfProductName) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfMeasurementUnitId) && cursor.isNull(_cursorIndexOfCategoryId) && cursor.isNull(_cursorIndexOfSupplierId) && cursor.isNull(_cursorIndexOfSuggestedPrice) && cursor.isNull(_cursorIndexOfPromotionPrice) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock)) {
                _item_1 = null;
              } else {
                // From here the product is read column by column with the same null rules as the
                // other readers.
                final Integer _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpSku;
                _tmpSku = cursor.getString(_cursorIndexOfSku);
                final Integer _tmpBrandId;
                if (cursor.isNull(_cursorIndexOfBrandId)) {
                  _tmpBrandId = null;
                } else {
                  _tmpBrandId = cursor.getInt(_cursorIndexOfBrandId);
                }
                final int _tmpStoreId;
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                _tmpBulk = _tmp == null ? null : _tmp != 0;
                final Integer _tmpFamilyId;
                if (cursor.isNull(_cursorIndexOfFamilyId)) {
                  _tmpFamilyId = null;
                } else {
                  _tmpFamilyId = cursor.getInt(_cursorIndexOfFamilyId);
                }
                final String _tmpImage;
                _tmpImage = cursor.getString(_cursorIndexOfImage);
                final Integer _tmpFillingId;
                if (cursor.isNull(_cursorIndexOfFillingId)) {
                  _tmpFillingId = null;
                } else {
                  _tmpFillingId = cursor.getInt(_cursorIndexOfFillingId);
                }
                final String _tmpContent;
                _tmpContent = cursor.getString(_cursorIndexOfContent);
                final Boolean _tmpStatus;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfStatus);
                }
                _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpBarCode;
                _tmpBarCode = cursor.getString(_cursorIndexOfBarCode);
                final String _tmpProductType;
                _tmpProductType = cursor.getString(_cursorIndexOfProductType);
                final String _tmpProductName;
                _tmpProductName = cursor.getString(_cursorIndexOfProductName);
                final String _tmpDescription;
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                final Integer _tmpMeasurementUnitId;
                if (cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
                  _tmpMeasurementUnitId = null;
                } else {
                  _tmpMeasurementUnitId = cursor.getInt(_cursorIndexOfMeasurementUnitId);
                }
                final Integer _tmpCategoryId;
                if (cursor.isNull(_cursorIndexOfCategoryId)) {
                  _tmpCategoryId = null;
                } else {
                  _tmpCategoryId = cursor.getInt(_cursorIndexOfCategoryId);
                }
                final Integer _tmpSupplierId;
                if (cursor.isNull(_cursorIndexOfSupplierId)) {
                  _tmpSupplierId = null;
                } else {
                  _tmpSupplierId = cursor.getInt(_cursorIndexOfSupplierId);
                }
                final Double _tmpSuggestedPrice;
                if (cursor.isNull(_cursorIndexOfSuggestedPrice)) {
                  _tmpSuggestedPrice = null;
                } else {
                  _tmpSuggestedPrice = cursor.getDouble(_cursorIndexOfSuggestedPrice);
                }
                final Double _tmpPromotionPrice;
                if (cursor.isNull(_cursorIndexOfPromotionPrice)) {
                  _tmpPromotionPrice = null;
                } else {
                  _tmpPromotionPrice = cursor.getDouble(_cursorIndexOfPromotionPrice);
                }
                final InventoryDetails _tmpInventoryDetails;
                // The embedded inventory details are null only when all of their columns are null
                if (cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock)) {
                  _tmpInventoryDetails = null;
                } else {
                  final Double _tmpStock;
                  if (cursor.isNull(_cursorIndexOfStock)) {
                    _tmpStock = null;
                  } else {
                    _tmpStock = cursor.getDouble(_cursorIndexOfStock);
                  }
                  final Double _tmpSalePrice;
                  if (cursor.isNull(_cursorIndexOfSalePrice)) {
                    _tmpSalePrice = null;
                  } else {
                    _tmpSalePrice = cursor.getDouble(_cursorIndexOfSalePrice);
                  }
                  final Double _tmpPurchasePrice;
                  if (cursor.isNull(_cursorIndexOfPurchasePrice)) {
                    _tmpPurchasePrice = null;
                  } else {
                    _tmpPurchasePrice = cursor.getDouble(_cursorIndexOfPurchasePrice);
                  }
                  final Double _tmpMinStock;
                  if (cursor.isNull(_cursorIndexOfMinStock)) {
                    _tmpMinStock = null;
                  } else {
                    _tmpMinStock = cursor.getDouble(_cursorIndexOfMinStock);
                  }
                  // Constructor order stock, salePrice, purchasePrice, minStock; the remaining
                  // three inventory fields are set through setters below.
                  _tmpInventoryDetails = new InventoryDetails(_tmpStock, _tmpSalePrice, _tmpPurchasePrice, _tmpMinStock);
                  final Boolean _tmpFavorite;
                  final Integer _tmp_2;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfFavorite);
                  }
                  _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                  _tmpInventoryDetails.setFavorite(_tmpFavorite);
                  final Boolean _tmpVisible;
                  final Integer _tmp_3;
                  if (cursor.isNull(_cursorIndexOfVisible)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfVisible);
                  }
                  _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
                  _tmpInventoryDetails.setVisible(_tmpVisible);
                  final Double _tmpQuantitySold;
                  if (cursor.isNull(_cursorIndexOfQuantitySold)) {
                    _tmpQuantitySold = null;
                  } else {
                    _tmpQuantitySold = cursor.getDouble(_cursorIndexOfQuantitySold);
                  }
                  _tmpInventoryDetails.setQuantitySold(_tmpQuantitySold);
                }
                // The product is built with the same twenty-argument order, and asciiProductName
                // is copied after construction.
                _item_1 = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetails,_tmpPromotionPrice);
                final String _tmpAsciiProductName;
                _tmpAsciiProductName = cursor.getString(_cursorIndexOfAsciiProductName);
                _item_1.setAsciiProductName(_tmpAsciiProductName);
              }
              final MeasureUnit _tmpMeasurementeUnit;
              // The LEFT JOIN gives null measure columns for a product without a unit, and the
              // unit is then null.
              if (! (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure))) {
                // The unit id, name and measure are read inline in constructor order; the id is
                // read as a primitive int.
                _tmpMeasurementeUnit = new MeasureUnit(cursor.getInt(_cursorIndexOfMeasureUnitId),cursor.getString(_cursorIndexOfMeasureName),cursor.getString(_cursorIndexOfMeasure));
              } else {
                _tmpMeasurementeUnit = null;
              }
              // Each row gets its own wrapper, which may hold a null product or unit.
              final ProductAndCatalogs _item = new ProductAndCatalogs();
              _item.setProduct(_item_1);
              _item.setMeasurementeUnit(_tmpMeasurementeUnit);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Finds visible products whose asciiProductName, sku, productName or description contains the
  // filter and returns them with their measure units through a Single. For example, "ab" matches
  // sku "XAB-1", since LIKE ignores ASCII case.
  @Override
  public Single<List<ProductAndCatalogs>> queryByNameOrSku(String filterName) {
    // The same filter fills four placeholders. An empty filter gives the pattern '%%', which
    // matches any non-null value, so every visible, non-excluded product with at least one of the
    // four columns set is returned. A null filter makes all four patterns NULL and returns
    // nothing.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId"
        + " WHERE visible = 1  AND Products.sku NOT IN ('12345678', '0987654321') AND (asciiProductName LIKE '%' || ? || '%' OR sku              LIKE '%' || ? || '%' OR productName      LIKE '%' || ? || '%' OR description      LIKE '%' || ? || '%')";
    // Four argument slots, one for each LIKE test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (filterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterName);
    }
    // Placeholders 2 to 4 get the same string, so the one search term is tested against all four
    // columns.
    _argIndex = 2;
    if (filterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterName);
    }
    _argIndex = 3;
    if (filterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterName);
    }
    _argIndex = 4;
    if (filterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterName);
    }
    // The query runs on subscription. The result is not updated by later table changes, and with
    // no ORDER BY the order is whatever SQLite returns.
    return RxRoom.createSingle(new Callable<List<ProductAndCatalogs>>() {
      @Override
      public List<ProductAndCatalogs> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
          final int _cursorIndexOfIid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMeasurementeUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
          final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
          final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
          final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
          final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
          final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureUnitId");
          final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(_cursor, "measureName");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          // The list is sized from the cursor's row count.
          final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductEntity _tmpProduct;
            // A product is built unless every product column is NULL.
            if (! (_cursor.isNull(_cursorIndexOfAsciiProductName) && _cursor.isNull(_cursorIndexOfIid) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfBrandId) && _cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfBulk) && _cursor.isNull(_cursorIndexOfFamilyId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfFillingId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfBarCode) && _cursor.isNull(_cursorIndexOfProductType) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfMeasurementeUnitId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfSupplierId) && _cursor.isNull(_cursorIndexOfSuggestedPrice) && _cursor.isNull(_cursorIndexOfPromotionPrice) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
              final Integer _tmpId;
              if (_cursor.isNull(_cursorIndexOfIid)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getInt(_cursorIndexOfIid);
              }
              final String _tmpSku;
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
              final Integer _tmpBrandId;
              if (_cursor.isNull(_cursorIndexOfBrandId)) {
                _tmpBrandId = null;
              } else {
                _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
              }
              final int _tmpStoreId;
              // storeId is read without a null check.
              _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
              final Boolean _tmpBulk;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfBulk)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfBulk);
              }
              _tmpBulk = _tmp == null ? null : _tmp != 0;
              final Integer _tmpFamilyId;
              if (_cursor.isNull(_cursorIndexOfFamilyId)) {
                _tmpFamilyId = null;
              } else {
                _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
              }
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final Integer _tmpFillingId;
              if (_cursor.isNull(_cursorIndexOfFillingId)) {
                _tmpFillingId = null;
              } else {
                _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
              }
              final String _tmpContent;
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
              final Boolean _tmpStatus;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
              }
              _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpBarCode;
              _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
              final String _tmpProductType;
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
              final String _tmpProductName;
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final Integer _tmpMeasurementeUnitId;
              if (_cursor.isNull(_cursorIndexOfMeasurementeUnitId)) {
                _tmpMeasurementeUnitId = null;
              } else {
                _tmpMeasurementeUnitId = _cursor.getInt(_cursorIndexOfMeasurementeUnitId);
              }
              final Integer _tmpCategoryId;
              if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
              }
              final Integer _tmpSupplierId;
              if (_cursor.isNull(_cursorIndexOfSupplierId)) {
                _tmpSupplierId = null;
              } else {
                _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
              }
              final Double _tmpSuggestedPrice;
              if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
                _tmpSuggestedPrice = null;
              } else {
                _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
              }
              final Double _tmpPromotionPrice;
              if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
                _tmpPromotionPrice = null;
              } else {
                _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
              }
              final InventoryDetails _tmpInventoryDetails;
              // Details are null only when all seven inventory columns are NULL.
              if (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock)) {
                _tmpInventoryDetails = null;
              } else {
                final Double _tmpStock;
                if (_cursor.isNull(_cursorIndexOfStock)) {
                  _tmpStock = null;
                } else {
                  _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
                }
                final Double _tmpSalePrice;
                if (_cursor.isNull(_cursorIndexOfSalePrice)) {
                  _tmpSalePrice = null;
                } else {
                  _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
                }
                final Double _tmpPurchasePrice;
                if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
                  _tmpPurchasePrice = null;
                } else {
                  _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
                }
                final Double _tmpMinStock;
                if (_cursor.isNull(_cursorIndexOfMinStock)) {
                  _tmpMinStock = null;
                } else {
                  _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
                }
                // Constructor order stock, salePrice, purchasePrice, minStock.
                _tmpInventoryDetails = new InventoryDetails(_tmpStock, _tmpSalePrice, _tmpPurchasePrice, _tmpMinStock);
                final Boolean _tmpFavorite;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFavorite)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
                }
                _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
                _tmpInventoryDetails.setFavorite(_tmpFavorite);
                final Boolean _tmpVisible;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfVisible)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
                }
                _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
                _tmpInventoryDetails.setVisible(_tmpVisible);
                final Double _tmpQuantitySold;
                if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
                  _tmpQuantitySold = null;
                } else {
                  _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
                }
                _tmpInventoryDetails.setQuantitySold(_tmpQuantitySold);
              }
              _tmpProduct = new ProductEntity(_tmpId, _tmpSku, _tmpBrandId, _tmpStoreId, _tmpBulk, _tmpFamilyId, _tmpImage, _tmpFillingId, _tmpContent, _tmpStatus, _tmpBarCode, _tmpProductType, _tmpProductName, _tmpDescription, _tmpMeasurementeUnitId, _tmpCategoryId, _tmpSupplierId, _tmpSuggestedPrice, _tmpInventoryDetails, _tmpPromotionPrice);
              // The ascii name is set after construction.
              _tmpProduct.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
            } else {
              _tmpProduct = null;
            }
            final MeasureUnit _tmpMeasurementeUnit;
            // The unit is built when any of the three unit columns is set.
            if (! (_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure))) {
              final int _tmpIid;
              _tmpIid = _cursor.getInt(_cursorIndexOfMeasureUnitId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfMeasureName);
              final String _tmpMeasure;
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
              // The unit's id, name and measure go to its constructor in that order.
              _tmpMeasurementeUnit = new MeasureUnit(_tmpIid, _tmpName, _tmpMeasure);
            } else {
              _tmpMeasurementeUnit = null;
            }
            final ProductAndCatalogs _item = new ProductAndCatalogs();
            _item.setProduct(_tmpProduct);
            _item.setMeasurementeUnit(_tmpMeasurementeUnit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the visible product whose sku contains the argument and sorts first, with its unit, or
  // null. With skus "A120" and "0012", a search for "12" returns "0012", because "0012" sorts
  // before "A120".
  @Override
  public ProductAndCatalogs tryFindBySKU(String sku) {
    // The sku is matched as a substring, so a short fragment can hit many rows and only the lowest
    // sku is kept. A null argument makes the pattern NULL and the result null.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE sku LIKE '%' || ? || '%' AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY sku LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
      final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
      final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
      final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureUnitId");
      final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(_cursor, "measureName");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final ProductAndCatalogs _result;
      // No matching row gives null.
      if (_cursor.moveToFirst()) {
        final ProductEntity _tmpProduct;
        // Non-negated form of the all-NULL test: any product column with a value yields a product.
        if (_cursor.isNull(_cursorIndexOfAsciiProductName) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfBrandId) && _cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfBulk) && _cursor.isNull(_cursorIndexOfFamilyId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfFillingId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfBarCode) && _cursor.isNull(_cursorIndexOfProductType) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfMeasurementUnitId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfSupplierId) && _cursor.isNull(_cursorIndexOfSuggestedPrice) && _cursor.isNull(_cursorIndexOfPromotionPrice) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock)) {
          _tmpProduct = null;
        } else {
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final String _tmpSku;
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
          final Integer _tmpBrandId;
          if (_cursor.isNull(_cursorIndexOfBrandId)) {
            _tmpBrandId = null;
          } else {
            _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
          }
          final int _tmpStoreId;
          // storeId is read as a primitive int.
          _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
          final Boolean _tmpBulk;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfBulk)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfBulk);
          }
          _tmpBulk = _tmp == null ? null : _tmp != 0;
          final Integer _tmpFamilyId;
          if (_cursor.isNull(_cursorIndexOfFamilyId)) {
            _tmpFamilyId = null;
          } else {
            _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
          }
          final String _tmpImage;
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
          final Integer _tmpFillingId;
          if (_cursor.isNull(_cursorIndexOfFillingId)) {
            _tmpFillingId = null;
          } else {
            _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
          }
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
          final Boolean _tmpStatus;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
          }
          _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpBarCode;
          _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
          final String _tmpProductType;
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
          final String _tmpProductName;
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final Integer _tmpMeasurementUnitId;
          if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
            _tmpMeasurementUnitId = null;
          } else {
            _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
          }
          final Integer _tmpCategoryId;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
          }
          final Integer _tmpSupplierId;
          if (_cursor.isNull(_cursorIndexOfSupplierId)) {
            _tmpSupplierId = null;
          } else {
            _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
          }
          final Double _tmpSuggestedPrice;
          if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
            _tmpSuggestedPrice = null;
          } else {
            _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
          }
          final Double _tmpPromotionPrice;
          if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
            _tmpPromotionPrice = null;
          } else {
            _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
          }
          final InventoryDetails _tmpInventoryDetails;
          if (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock)) {
            _tmpInventoryDetails = null;
          } else {
            final Double _tmpStock;
            if (_cursor.isNull(_cursorIndexOfStock)) {
              _tmpStock = null;
            } else {
              _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
            }
            final Double _tmpSalePrice;
            if (_cursor.isNull(_cursorIndexOfSalePrice)) {
              _tmpSalePrice = null;
            } else {
              _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
            }
            final Double _tmpPurchasePrice;
            if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
              _tmpPurchasePrice = null;
            } else {
              _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
            }
            final Double _tmpMinStock;
            if (_cursor.isNull(_cursorIndexOfMinStock)) {
              _tmpMinStock = null;
            } else {
              _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
            }
            // Constructor order stock, salePrice, purchasePrice, minStock.
            _tmpInventoryDetails = new InventoryDetails(_tmpStock, _tmpSalePrice, _tmpPurchasePrice, _tmpMinStock);
            final Boolean _tmpFavorite;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
            _tmpInventoryDetails.setFavorite(_tmpFavorite);
            final Boolean _tmpVisible;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
            }
            _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
            _tmpInventoryDetails.setVisible(_tmpVisible);
            final Double _tmpQuantitySold;
            if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
              _tmpQuantitySold = null;
            } else {
              _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
            }
            _tmpInventoryDetails.setQuantitySold(_tmpQuantitySold);
          }
          _tmpProduct = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetails,_tmpPromotionPrice);
          // The ascii name is set after construction.
          _tmpProduct.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
        }
        final MeasureUnit _tmpMeasurementeUnit;
        // There is no unit when all three unit columns are NULL.
        if (_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure)) {
          _tmpMeasurementeUnit = null;
        } else {
          final int _tmpMeasureUnitId;
          _tmpMeasureUnitId = _cursor.getInt(_cursorIndexOfMeasureUnitId);
          final String _tmpMeasureName;
          _tmpMeasureName = _cursor.getString(_cursorIndexOfMeasureName);
          final String _tmpMeasure;
          _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
          _tmpMeasurementeUnit = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
        }
        _result = new ProductAndCatalogs();
        _result.setProduct(_tmpProduct);
        _result.setMeasurementeUnit(_tmpMeasurementeUnit);
      } else {
        _result = null;
      }
      // Either part of the wrapper may be null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Exact-sku counterpart of tryFindBySKU: returns the visible, non-excluded product whose sku
  // equals the argument, with its unit, or null.
  @Override
  public ProductAndCatalogs getBySKU(final String search) {
    // Columns are qualified with Products because the join brings in a second table. With an exact
    // match, the ORDER BY only matters if several rows share the sku.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE Products.sku = ? AND Products.visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY Products.sku LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAsciiProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "asciiProductName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBarCode = CursorUtil.getColumnIndexOrThrow(_cursor, "barCode");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierId");
      final int _cursorIndexOfSuggestedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedPrice");
      final int _cursorIndexOfPromotionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionPrice");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfQuantitySold = CursorUtil.getColumnIndexOrThrow(_cursor, "quantitySold");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
      final int _cursorIndexOfMinStock = CursorUtil.getColumnIndexOrThrow(_cursor, "minStock");
      final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureUnitId");
      final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(_cursor, "measureName");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final ProductAndCatalogs _result;
      // No matching row gives null.
      if(_cursor.moveToFirst()) {
        final ProductEntity _tmpProduct;
        // A product is built unless every product column is NULL.
        if (! (_cursor.isNull(_cursorIndexOfAsciiProductName) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfBrandId) && _cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfBulk) && _cursor.isNull(_cursorIndexOfFamilyId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfFillingId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfBarCode) && _cursor.isNull(_cursorIndexOfProductType) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfMeasurementUnitId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfSupplierId) && _cursor.isNull(_cursorIndexOfSuggestedPrice) && _cursor.isNull(_cursorIndexOfPromotionPrice) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final String _tmpSku;
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
          final Integer _tmpBrandId;
          if (_cursor.isNull(_cursorIndexOfBrandId)) {
            _tmpBrandId = null;
          } else {
            _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
          }
          final int _tmpStoreId;
          // storeId is read without a null check.
          _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
          final Boolean _tmpBulk;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfBulk)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfBulk);
          }
          _tmpBulk = _tmp == null ? null : _tmp != 0;
          final Integer _tmpFamilyId;
          if (_cursor.isNull(_cursorIndexOfFamilyId)) {
            _tmpFamilyId = null;
          } else {
            _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
          }
          final String _tmpImage;
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
          final Integer _tmpFillingId;
          if (_cursor.isNull(_cursorIndexOfFillingId)) {
            _tmpFillingId = null;
          } else {
            _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
          }
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
          final Boolean _tmpStatus;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
          }
          _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpBarCode;
          _tmpBarCode = _cursor.getString(_cursorIndexOfBarCode);
          final String _tmpProductType;
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
          final String _tmpProductName;
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final Integer _tmpMeasurementUnitId;
          if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
            _tmpMeasurementUnitId = null;
          } else {
            _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
          }
          final Integer _tmpCategoryId;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
          }
          final Integer _tmpSupplierId;
          if (_cursor.isNull(_cursorIndexOfSupplierId)) {
            _tmpSupplierId = null;
          } else {
            _tmpSupplierId = _cursor.getInt(_cursorIndexOfSupplierId);
          }
          final Double _tmpSuggestedPrice;
          if (_cursor.isNull(_cursorIndexOfSuggestedPrice)) {
            _tmpSuggestedPrice = null;
          } else {
            _tmpSuggestedPrice = _cursor.getDouble(_cursorIndexOfSuggestedPrice);
          }
          final Double _tmpPromotionPrice;
          if (_cursor.isNull(_cursorIndexOfPromotionPrice)) {
            _tmpPromotionPrice = null;
          } else {
            _tmpPromotionPrice = _cursor.getDouble(_cursorIndexOfPromotionPrice);
          }
          final InventoryDetails _tmpInventory;
          // Details are null only when all seven inventory columns are NULL.
          if ((_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
            _tmpInventory = null;
          } else {
            final Double _tmpStock;
            if (_cursor.isNull(_cursorIndexOfStock)) {
              _tmpStock = null;
            } else {
              _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
            }
            final Double _tmpSalePrice;
            if (_cursor.isNull(_cursorIndexOfSalePrice)) {
              _tmpSalePrice = null;
            } else {
              _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
            }
            final Double _tmpPurchasePrice;
            if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
              _tmpPurchasePrice = null;
            } else {
              _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
            }
            final Double _tmpMinStock;
            if (_cursor.isNull(_cursorIndexOfMinStock)) {
              _tmpMinStock = null;
            } else {
              _tmpMinStock = _cursor.getDouble(_cursorIndexOfMinStock);
            }
            // Constructor order stock, salePrice, purchasePrice, minStock.
            _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpInventory.setFavorite(_tmp_2 == null ? null : _tmp_2 != 0);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
            }
            _tmpInventory.setVisible(_tmp_3 == null ? null : _tmp_3 != 0);
            final Double _tmpQuantitySold;
            if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
              _tmpQuantitySold = null;
            } else {
              _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
            }
            _tmpInventory.setQuantitySold(_tmpQuantitySold);
          }
          _tmpProduct = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
          final String _tmpAsciiProductName;
          _tmpAsciiProductName = _cursor.getString(_cursorIndexOfAsciiProductName);
          // The ascii name is set after construction.
          _tmpProduct.setAsciiProductName(_tmpAsciiProductName);
        }  else  {
          _tmpProduct = null;
        }
        final MeasureUnit _tmpMeasurementeUnit;
        // There is no unit when all three unit columns are NULL; otherwise the unit's name and
        // measure are read into MeasureUnit's two string arguments.
        if ((_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure))) {
          _tmpMeasurementeUnit = null;
        } else {
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfMeasureUnitId);
          final String _tmpAttribute;
          _tmpAttribute = _cursor.getString(_cursorIndexOfMeasureName);
          final String _tmpDescription_1;
          _tmpDescription_1 = _cursor.getString(_cursorIndexOfMeasure);
          _tmpMeasurementeUnit = new MeasureUnit(_tmpId_1,_tmpAttribute,_tmpDescription_1);
        }
        _result = new ProductAndCatalogs();
        _result.setProduct(_tmpProduct);
        _result.setMeasurementeUnit(_tmpMeasurementeUnit);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observes a detailed view of one product joined with its brand, category, family, measure unit,
  // presentation and supplier. Unlike the sku lookups above, it does not filter out hidden
  // products or the two fixed SKU values.
  @Override
  public LiveData<InventoryProductDetail> getProductInventoryDetailBySku(final String sku) {
    // Each LEFT JOIN keeps the product when a catalog row is missing and leaves that catalog's
    // name NULL. ORDER BY salePrice DESC with LIMIT 1 keeps the highest-priced row when several
    // rows match.
    final String _sql = "SELECT * FROM Products LEFT JOIN brand_table ON Products.brandId = brand_table.brandId LEFT JOIN category_table ON Products.categoryId = category_table.categoryId LEFT JOIN family_table ON Products.familyId = family_table.familyId LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId LEFT JOIN presentation_table ON Products.fillingId = presentation_table.presentationId LEFT JOIN supplier_table ON Products.supplierId = supplier_table.supplierId WHERE Products.sku = ? order by salePrice desc LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // All seven tables are watched, so editing a brand or supplier name reruns the query just as a
    // product change does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Products","brand_table","category_table","family_table","measure_unit_table","presentation_table","supplier_table"}, false, new Callable<InventoryProductDetail>() {
      @Override
      public InventoryProductDetail call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the columns InventoryProductDetail needs are looked up; storeId, status,
          // quantitySold and minStock are not read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
          final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
          final int _cursorIndexOfBrandId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfFamilyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(_cursor, "measureName");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfPresentationName = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationName");
          final int _cursorIndexOfSupplierName = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierName");
          final InventoryProductDetail _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            // id is read as a primitive int with no null check.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final Integer _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
            }
            final Boolean _tmpBulk;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfBulk)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfBulk);
            }
            _tmpBulk = _tmp == null ? null : _tmp != 0;
            final Integer _tmpFamilyId;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamilyId = null;
            } else {
              _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final Integer _tmpFillingId;
            if (_cursor.isNull(_cursorIndexOfFillingId)) {
              _tmpFillingId = null;
            } else {
              _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
            }
            final String _tmpContent;
            // content, productName and description are read as strings, which come back null for
            // NULL columns.
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Integer _tmpMeasurementUnitId;
            if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
              _tmpMeasurementUnitId = null;
            } else {
              _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
            }
            final boolean _tmpFavorite;
            final int _tmp_1;
            // favorite and visible are read as primitive ints and turned into booleans, nonzero
            // meaning true; there is no null branch for them here.
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_1 != 0;
            final boolean _tmpVisible;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_2 != 0;
            final double _tmpStock;
            // stock is read as a primitive double, while the two prices keep a null branch.
            _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
            final Double _tmpSalePrice;
            if (_cursor.isNull(_cursorIndexOfSalePrice)) {
              _tmpSalePrice = null;
            } else {
              _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
            }
            final Double _tmpPurchasePrice;
            if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
              _tmpPurchasePrice = null;
            } else {
              _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
            }
            final Integer _tmpBrandId_1;
            if (_cursor.isNull(_cursorIndexOfBrandId_1)) {
              _tmpBrandId_1 = null;
            } else {
              _tmpBrandId_1 = _cursor.getInt(_cursorIndexOfBrandId_1);
            }
            final String _tmpBrandName;
            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            final Integer _tmpFamilyId_1;
            if (_cursor.isNull(_cursorIndexOfFamilyId_1)) {
              _tmpFamilyId_1 = null;
            } else {
              _tmpFamilyId_1 = _cursor.getInt(_cursorIndexOfFamilyId_1);
            }
            final String _tmpFamilyName;
            _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            final String _tmpMeasureName;
            _tmpMeasureName = _cursor.getString(_cursorIndexOfMeasureName);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final String _tmpPresentationName;
            _tmpPresentationName = _cursor.getString(_cursorIndexOfPresentationName);
            final String _tmpSupplierName;
            _tmpSupplierName = _cursor.getString(_cursorIndexOfSupplierName);
            // The constructor takes 23 values in this order, mixing product fields with the joined
            // catalog names, and the order must match InventoryProductDetail's constructor
            // exactly.
            _result = new InventoryProductDetail(_tmpId,_tmpProductName,_tmpDescription,_tmpSku,_tmpStock,_tmpFillingId,_tmpPresentationName,_tmpContent,_tmpMeasurementUnitId,_tmpMeasureName,_tmpMeasure,_tmpCategoryName,_tmpFamilyId,_tmpFamilyName,_tmpBrandId,_tmpBrandName,_tmpSupplierName,_tmpPurchasePrice,_tmpSalePrice,_tmpFavorite,_tmpVisible,_tmpBulk,_tmpImage);
          } else {
            // When no row matches, observers receive null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single version of getProductInventoryDetailBySku, with the same joins but no ORDER BY or
  // LIMIT. The first row returned is used, and an unknown sku ends in an error instead of null.
  @Override
  public Single<InventoryProductDetail> getProductDetail(String sku) {
    // Without ORDER BY, SQLite decides which row comes first when several match.
    final String _sql = "SELECT * FROM Products LEFT JOIN brand_table ON Products.brandId = brand_table.brandId LEFT JOIN category_table ON Products.categoryId = category_table.categoryId LEFT JOIN family_table ON Products.familyId = family_table.familyId LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId LEFT JOIN presentation_table ON Products.fillingId = presentation_table.presentationId LEFT JOIN supplier_table ON Products.supplierId = supplier_table.supplierId WHERE Products.sku = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    return RxRoom.createSingle(new Callable<InventoryProductDetail>() {
      @Override
      public InventoryProductDetail call() throws Exception {
        // Runs when the Single is subscribed, on the subscribing thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final int _cursorIndexOfBulk = CursorUtil.getColumnIndexOrThrow(_cursor, "bulk");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfFillingId = CursorUtil.getColumnIndexOrThrow(_cursor, "fillingId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMeasurementUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnitId");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
          final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasePrice");
          final int _cursorIndexOfBrandId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfFamilyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(_cursor, "measureName");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfPresentationName = CursorUtil.getColumnIndexOrThrow(_cursor, "presentationName");
          final int _cursorIndexOfSupplierName = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierName");
          final InventoryProductDetail _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final Integer _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
            }
            final Boolean _tmpBulk;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfBulk)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfBulk);
            }
            _tmpBulk = _tmp == null ? null : _tmp != 0;
            final Integer _tmpFamilyId;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamilyId = null;
            } else {
              _tmpFamilyId = _cursor.getInt(_cursorIndexOfFamilyId);
            }
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final Integer _tmpFillingId;
            if (_cursor.isNull(_cursorIndexOfFillingId)) {
              _tmpFillingId = null;
            } else {
              _tmpFillingId = _cursor.getInt(_cursorIndexOfFillingId);
            }
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Integer _tmpMeasurementUnitId;
            if (_cursor.isNull(_cursorIndexOfMeasurementUnitId)) {
              _tmpMeasurementUnitId = null;
            } else {
              _tmpMeasurementUnitId = _cursor.getInt(_cursorIndexOfMeasurementUnitId);
            }
            final boolean _tmpFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_1 != 0;
            final boolean _tmpVisible;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_2 != 0;
            final double _tmpStock;
            // stock is read as a primitive double, as in the LiveData version.
            _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
            final Double _tmpSalePrice;
            if (_cursor.isNull(_cursorIndexOfSalePrice)) {
              _tmpSalePrice = null;
            } else {
              _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
            }
            final Double _tmpPurchasePrice;
            if (_cursor.isNull(_cursorIndexOfPurchasePrice)) {
              _tmpPurchasePrice = null;
            } else {
              _tmpPurchasePrice = _cursor.getDouble(_cursorIndexOfPurchasePrice);
            }
            final Integer _tmpBrandId_1;
            if (_cursor.isNull(_cursorIndexOfBrandId_1)) {
              _tmpBrandId_1 = null;
            } else {
              _tmpBrandId_1 = _cursor.getInt(_cursorIndexOfBrandId_1);
            }
            final String _tmpBrandName;
            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            final Integer _tmpFamilyId_1;
            if (_cursor.isNull(_cursorIndexOfFamilyId_1)) {
              _tmpFamilyId_1 = null;
            } else {
              _tmpFamilyId_1 = _cursor.getInt(_cursorIndexOfFamilyId_1);
            }
            final String _tmpFamilyName;
            _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            final String _tmpMeasureName;
            _tmpMeasureName = _cursor.getString(_cursorIndexOfMeasureName);
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final String _tmpPresentationName;
            _tmpPresentationName = _cursor.getString(_cursorIndexOfPresentationName);
            final String _tmpSupplierName;
            _tmpSupplierName = _cursor.getString(_cursorIndexOfSupplierName);
            // Same 23-value constructor order as in getProductInventoryDetailBySku.
            _result = new InventoryProductDetail(_tmpId,_tmpProductName,_tmpDescription,_tmpSku,_tmpStock,_tmpFillingId,_tmpPresentationName,_tmpContent,_tmpMeasurementUnitId,_tmpMeasureName,_tmpMeasure,_tmpCategoryName,_tmpFamilyId,_tmpFamilyName,_tmpBrandId,_tmpBrandName,_tmpSupplierName,_tmpPurchasePrice,_tmpSalePrice,_tmpFavorite,_tmpVisible,_tmpBulk,_tmpImage);
          } else {
            _result = null;
          }
          // A Single cannot carry null, so an empty result is reported as an
          // EmptyResultSetException whose message includes the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads only the favorite and visible flags of one sku and returns them as a FavoriteProduct, or
  // null when the sku is unknown.
  @Override
  public FavoriteProduct queryProduct(String sku) {
    // There is no LIMIT, so the row reached by moveToFirst is the one used.
    final String _sql = "SELECT favorite, visible FROM Products WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final FavoriteProduct _result;
      if(_cursor.moveToFirst()) {
        final boolean _tmpFavorite;
        final int _tmp;
        // Both flags are read as primitive ints and converted, nonzero meaning true.
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        final boolean _tmpVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_1 != 0;
        _result = new FavoriteProduct(_tmpFavorite,_tmpVisible);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages through products with a query the caller supplies. The data source wraps that SQL in an
  // outer SELECT to count rows and adds LIMIT and OFFSET for each page.
  @Override
  public DataSource.Factory<Integer, ProductEntity> queryInventoryProducts(final SupportSQLiteQuery internalQuery) {
    return new DataSource.Factory<Integer, ProductEntity>() {
      @Override
      public LimitOffsetDataSource<ProductEntity> create() {
        // Only the Products table is watched, so a caller query that also reads other tables is
        // not refreshed when only those tables change.
        return new LimitOffsetDataSource<ProductEntity>(__db, internalQuery, false, "Products") {
          @Override
          protected List<ProductEntity> convertRows(Cursor cursor) {
            // The list is sized from the page's row count.
            final List<ProductEntity> _result = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
              // Rows go through the converter below, which tolerates missing columns, because the
              // caller's query may select any subset of them.
              _result.add(__entityCursorConverter_latBrioBrio3DataLocalProductProductEntity(cursor));
            }
            return _result;
          }
        };
      }
    };
  }

  // Builds one ProductEntity from the current cursor row without requiring every column. The
  // caller positions the cursor, and the converter neither moves nor closes it.
  private ProductEntity __entityCursorConverter_latBrioBrio3DataLocalProductProductEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select, and each field below checks
    // for -1 before reading.
    final int _columnIndexOfAsciiProductName = cursor.getColumnIndex("asciiProductName");
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfSku = cursor.getColumnIndex("sku");
    final int _columnIndexOfBrandId = cursor.getColumnIndex("brandId");
    final int _columnIndexOfStoreId = cursor.getColumnIndex("storeId");
    final int _columnIndexOfBulk = cursor.getColumnIndex("bulk");
    final int _columnIndexOfFamilyId = cursor.getColumnIndex("familyId");
    final int _columnIndexOfImage = cursor.getColumnIndex("image");
    final int _columnIndexOfFillingId = cursor.getColumnIndex("fillingId");
    final int _columnIndexOfContent = cursor.getColumnIndex("content");
    final int _columnIndexOfStatus = cursor.getColumnIndex("status");
    final int _columnIndexOfBarCode = cursor.getColumnIndex("barCode");
    final int _columnIndexOfProductType = cursor.getColumnIndex("productType");
    final int _columnIndexOfProductName = cursor.getColumnIndex("productName");
    final int _columnIndexOfDescription = cursor.getColumnIndex("description");
    final int _columnIndexOfMeasurementUnitId = cursor.getColumnIndex("measurementUnitId");
    final int _columnIndexOfCategoryId = cursor.getColumnIndex("categoryId");
    final int _columnIndexOfSupplierId = cursor.getColumnIndex("supplierId");
    final int _columnIndexOfSuggestedPrice = cursor.getColumnIndex("suggestedPrice");
    final int _columnIndexOfPromotionPrice = cursor.getColumnIndex("promotionPrice");
    final int _columnIndexOfFavorite = cursor.getColumnIndex("favorite");
    final int _columnIndexOfVisible = cursor.getColumnIndex("visible");
    final int _columnIndexOfQuantitySold = cursor.getColumnIndex("quantitySold");
    final int _columnIndexOfStock = cursor.getColumnIndex("stock");
    final int _columnIndexOfSalePrice = cursor.getColumnIndex("salePrice");
    final int _columnIndexOfPurchasePrice = cursor.getColumnIndex("purchasePrice");
    final int _columnIndexOfMinStock = cursor.getColumnIndex("minStock");
    final java.lang.Integer _tmpId;
    // A missing id column and a NULL id both give null.
    if (_columnIndexOfId == -1 || cursor.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_columnIndexOfId);
    }
    final java.lang.String _tmpSku;
    // A missing sku column gives null; a present one is read with getString, which also yields
    // null for NULL.
    if (_columnIndexOfSku == -1) {
      _tmpSku = null;
    } else {
      _tmpSku = cursor.getString(_columnIndexOfSku);
    }
    final java.lang.Integer _tmpBrandId;
    if (_columnIndexOfBrandId == -1 || cursor.isNull(_columnIndexOfBrandId)) {
      _tmpBrandId = null;
    } else {
      _tmpBrandId = cursor.getInt(_columnIndexOfBrandId);
    }
    final int _tmpStoreId;
    // storeId is a primitive, so a missing column falls back to 0.
    if (_columnIndexOfStoreId == -1) {
      _tmpStoreId = 0;
    } else {
      _tmpStoreId = cursor.getInt(_columnIndexOfStoreId);
    }
    final java.lang.Boolean _tmpBulk;
    final Integer _tmp;
    // The 1/0 encoding is decoded only when the column exists and is non-null; otherwise bulk
    // stays null.
    if (_columnIndexOfBulk == -1) {
      _tmp = null;
    } else {
      if (cursor.isNull(_columnIndexOfBulk)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_columnIndexOfBulk);
      }
    }
    // The decoded Boolean follows the usual rule: null stays null, 0 is false, any other number is
    // true.
    _tmpBulk = _tmp == null ? null : _tmp != 0;
    final java.lang.Integer _tmpFamilyId;
    if (_columnIndexOfFamilyId == -1 || cursor.isNull(_columnIndexOfFamilyId)) {
      _tmpFamilyId = null;
    } else {
      _tmpFamilyId = cursor.getInt(_columnIndexOfFamilyId);
    }
    final java.lang.String _tmpImage;
    if (_columnIndexOfImage == -1) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_columnIndexOfImage);
    }
    final java.lang.Integer _tmpFillingId;
    if (_columnIndexOfFillingId == -1 || cursor.isNull(_columnIndexOfFillingId)) {
      _tmpFillingId = null;
    } else {
      _tmpFillingId = cursor.getInt(_columnIndexOfFillingId);
    }
    final java.lang.String _tmpContent;
    if (_columnIndexOfContent == -1) {
      _tmpContent = null;
    } else {
      _tmpContent = cursor.getString(_columnIndexOfContent);
    }
    final java.lang.Boolean _tmpStatus;
    final Integer _tmp_1;
    if (_columnIndexOfStatus == -1) {
      _tmp_1 = null;
    } else {
      if (cursor.isNull(_columnIndexOfStatus)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getInt(_columnIndexOfStatus);
      }
    }
    // status gets the same treatment as bulk, including the missing-column case.
    _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
    final java.lang.String _tmpBarCode;
    if (_columnIndexOfBarCode == -1) {
      _tmpBarCode = null;
    } else {
      _tmpBarCode = cursor.getString(_columnIndexOfBarCode);
    }
    final java.lang.String _tmpProductType;
    if (_columnIndexOfProductType == -1) {
      _tmpProductType = null;
    } else {
      _tmpProductType = cursor.getString(_columnIndexOfProductType);
    }
    final java.lang.String _tmpProductName;
    if (_columnIndexOfProductName == -1) {
      _tmpProductName = null;
    } else {
      _tmpProductName = cursor.getString(_columnIndexOfProductName);
    }
    final java.lang.String _tmpDescription;
    if (_columnIndexOfDescription == -1) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_columnIndexOfDescription);
    }
    final java.lang.Integer _tmpMeasurementUnitId;
    if (_columnIndexOfMeasurementUnitId == -1 || cursor.isNull(_columnIndexOfMeasurementUnitId)) {
      _tmpMeasurementUnitId = null;
    } else {
      _tmpMeasurementUnitId = cursor.getInt(_columnIndexOfMeasurementUnitId);
    }
    final java.lang.Integer _tmpCategoryId;
    if (_columnIndexOfCategoryId == -1 || cursor.isNull(_columnIndexOfCategoryId)) {
      _tmpCategoryId = null;
    } else {
      _tmpCategoryId = cursor.getInt(_columnIndexOfCategoryId);
    }
    final java.lang.Integer _tmpSupplierId;
    if (_columnIndexOfSupplierId == -1 || cursor.isNull(_columnIndexOfSupplierId)) {
      _tmpSupplierId = null;
    } else {
      _tmpSupplierId = cursor.getInt(_columnIndexOfSupplierId);
    }
    final java.lang.Double _tmpSuggestedPrice;
    if (_columnIndexOfSuggestedPrice == -1 || cursor.isNull(_columnIndexOfSuggestedPrice)) {
      _tmpSuggestedPrice = null;
    } else {
      _tmpSuggestedPrice = cursor.getDouble(_columnIndexOfSuggestedPrice);
    }
    final java.lang.Double _tmpPromotionPrice;
    if (_columnIndexOfPromotionPrice == -1 || cursor.isNull(_columnIndexOfPromotionPrice)) {
      _tmpPromotionPrice = null;
    } else {
      _tmpPromotionPrice = cursor.getDouble(_columnIndexOfPromotionPrice);
    }
    final InventoryDetails _tmpDetails;
    // Details are null when each of the seven inventory columns is either missing or NULL. For
    // example, a query selecting only sku and stock, with stock = 2, gives details holding stock
    // 2.0 and null prices.
    if ( (_columnIndexOfFavorite == -1 || cursor.isNull(_columnIndexOfFavorite)) && (_columnIndexOfVisible == -1 || cursor.isNull(_columnIndexOfVisible)) && (_columnIndexOfQuantitySold == -1 || cursor.isNull(_columnIndexOfQuantitySold)) && (_columnIndexOfStock == -1 || cursor.isNull(_columnIndexOfStock)) && (_columnIndexOfSalePrice == -1 || cursor.isNull(_columnIndexOfSalePrice)) && (_columnIndexOfPurchasePrice == -1 || cursor.isNull(_columnIndexOfPurchasePrice)) && (_columnIndexOfMinStock == -1 || cursor.isNull(_columnIndexOfMinStock))) {
      _tmpDetails = null;
    } else {
      final java.lang.Double _tmpStock;
      if (_columnIndexOfStock == -1 || cursor.isNull(_columnIndexOfStock)) {
        _tmpStock = null;
      } else {
        _tmpStock = cursor.getDouble(_columnIndexOfStock);
      }
      final java.lang.Double _tmpSalePrice;
      if (_columnIndexOfSalePrice == -1 || cursor.isNull(_columnIndexOfSalePrice)) {
        _tmpSalePrice = null;
      } else {
        _tmpSalePrice = cursor.getDouble(_columnIndexOfSalePrice);
      }
      final java.lang.Double _tmpPurchasePrice;
      if (_columnIndexOfPurchasePrice == -1 || cursor.isNull(_columnIndexOfPurchasePrice)) {
        _tmpPurchasePrice = null;
      } else {
        _tmpPurchasePrice = cursor.getDouble(_columnIndexOfPurchasePrice);
      }
      final java.lang.Double _tmpMinStock;
      if (_columnIndexOfMinStock == -1 || cursor.isNull(_columnIndexOfMinStock)) {
        _tmpMinStock = null;
      } else {
        _tmpMinStock = cursor.getDouble(_columnIndexOfMinStock);
      }
      _tmpDetails = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
      // favorite, visible and quantitySold are set only when their column was selected; otherwise
      // the setters are not called and the object keeps whatever its constructor gave those
      // fields.
      if (_columnIndexOfFavorite != -1) {
        final Integer _tmp_2;
        if (cursor.isNull(_columnIndexOfFavorite)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = cursor.getInt(_columnIndexOfFavorite);
        }
        _tmpDetails.setFavorite(_tmp_2 == null ? null : _tmp_2 != 0);
      }
      if (_columnIndexOfVisible != -1) {
        final Integer _tmp_3;
        if (cursor.isNull(_columnIndexOfVisible)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = cursor.getInt(_columnIndexOfVisible);
        }
        _tmpDetails.setVisible(_tmp_3 == null ? null : _tmp_3 != 0);
      }
      if (_columnIndexOfQuantitySold != -1) {
        final java.lang.Double _tmpQuantitySold;
        if (cursor.isNull(_columnIndexOfQuantitySold)) {
          _tmpQuantitySold = null;
        } else {
          _tmpQuantitySold = cursor.getDouble(_columnIndexOfQuantitySold);
        }
        _tmpDetails.setQuantitySold(_tmpQuantitySold);
      }
    }
    // The entity is built with the same twenty-argument order as the fixed-column readers, using
    // the fallbacks chosen above for absent columns.
    final ProductEntity _entity = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpDetails,_tmpPromotionPrice);
    // asciiProductName is copied only when it was selected, so entities from narrow queries leave
    // it at its default.
    if (_columnIndexOfAsciiProductName != -1) {
      final java.lang.String _tmpAsciiProductName;
      _tmpAsciiProductName = cursor.getString(_columnIndexOfAsciiProductName);
      _entity.setAsciiProductName(_tmpAsciiProductName);
    }
    return _entity;
  }
}
