package lat.brio.brio3.data.local.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.List;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductEntity;

/**
 * Room implementation of ProductDao, backed by the Products table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductEntity> __insertionAdapterOfProductEntity;

  private final EntityDeletionOrUpdateAdapter<ProductEntity> __deletionAdapterOfProductEntity;

  private final EntityDeletionOrUpdateAdapter<ProductEntity> __updateAdapterOfProductEntity;

  // Each shared statement holds one fixed query. Callers acquire it, bind it, and release it so
  // the compiled statement can be reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavoriteState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVisibilityStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePurchasePrice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSalePrice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStock;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStockAndPurchasePrice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMinStock;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuantitySoldByProductId;

  private final SharedSQLiteStatement __preparedStmtOfSetPicture;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProduct;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductEntity = new EntityInsertionAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: if the new row conflicts with a uniqueness constraint, SQLite deletes
        // the conflicting row and inserts this one instead of failing. The column order here fixes
        // the 1-based bind positions below, so a column added or moved must be changed in both
        // places.
        return "INSERT OR REPLACE INTO `Products` (`asciiProductName`,`id`,`sku`,`brandId`,`storeId`,`bulk`,`familyId`,`image`,`fillingId`,`content`,`status`,`barCode`,`productType`,`productName`,`description`,`measurementUnitId`,`categoryId`,`supplierId`,`suggestedPrice`,`promotionPrice`,`favorite`,`visible`,`quantitySold`,`stock`,`salePrice`,`purchasePrice`,`minStock`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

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
        // storeId is always bound as a number and never as NULL, unlike the nullable fields around
        // it.
        stmt.bindLong(5, value.getStoreId());
        final Integer _tmp;
        // Nullable Booleans are stored as three states: true becomes 1, false becomes 0, and null
        // stays NULL instead of defaulting to 0.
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
        // The embedded InventoryDetails is flattened into columns 21 to 27 (favorite, visible,
        // quantitySold, stock, salePrice, purchasePrice, minStock). When it is null, all seven are
        // bound NULL, so a missing InventoryDetails stores the same row as one whose fields are
        // all null.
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
      }
    };
    // Deletes by sku only. No other field of the passed entity affects which row is removed.
    this.__deletionAdapterOfProductEntity = new EntityDeletionOrUpdateAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Products` WHERE `sku` = ?";
      }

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
        // 28 placeholders: positions 1 to 27 set every column in the same order as the insert, and
        // position 28 is the sku in the WHERE clause. Both take the entity's sku, so this
        // statement never moves a row to a different sku. If a constraint fails, OR ABORT undoes
        // this statement and throws.
        return "UPDATE OR ABORT `Products` SET `asciiProductName` = ?,`id` = ?,`sku` = ?,`brandId` = ?,`storeId` = ?,`bulk` = ?,`familyId` = ?,`image` = ?,`fillingId` = ?,`content` = ?,`status` = ?,`barCode` = ?,`productType` = ?,`productName` = ?,`description` = ?,`measurementUnitId` = ?,`categoryId` = ?,`supplierId` = ?,`suggestedPrice` = ?,`promotionPrice` = ?,`favorite` = ?,`visible` = ?,`quantitySold` = ?,`stock` = ?,`salePrice` = ?,`purchasePrice` = ?,`minStock` = ? WHERE `sku` = ?";
      }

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
        if (value.getSku() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getSku());
        }
      }
    };
    this.__preparedStmtOfUpdateFavoriteState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET favorite = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVisibilityStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET visible = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePurchasePrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET purchasePrice = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSalePrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET salePrice = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET stock = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStockAndPurchasePrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Despite the field name, this also sets salePrice. It takes four parameters in this
        // order: stock, purchasePrice, salePrice, sku.
        final String _query = "UPDATE Products SET stock = ?, purchasePrice = ?, salePrice = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMinStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET minStock = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuantitySoldByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id and productType together, not on sku like the other statements. Rows with
        // the same id but another productType are left unchanged.
        final String _query = "UPDATE Products SET quantitySold = ? WHERE id = ? AND productType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPicture = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Products SET image = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Products WHERE sku = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final ProductEntity product) {
    // Fails fast if called while a suspending transaction is open, because this blocking call must
    // not run inside one.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must run before endTransaction for the write to commit. If the
    // insert throws, that call is skipped and endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigns to the inserted row. After a REPLACE, this is the id of
      // the new row, not the deleted one.
      long _result = __insertionAdapterOfProductEntity.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final ProductEntity... products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array is written in one transaction, so a failure on any element leaves none of
      // them saved. An empty array commits an empty transaction.
      __insertionAdapterOfProductEntity.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This uses the same INSERT OR REPLACE adapter as save, so an "update" replaces the whole
      // row. Any column the entity leaves null becomes NULL in the table.
      __insertionAdapterOfProductEntity.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveProducts(final List<ProductEntity> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as saveAll, applied to a List.
      __insertionAdapterOfProductEntity.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped here too, so deleting an entity whose sku matches no row
      // is a silent no-op.
      __deletionAdapterOfProductEntity.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProductEntity product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the UPDATE OR ABORT statement. When no row has this sku, nothing changes and no
      // row is inserted.
      __updateAdapterOfProductEntity.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavoriteState(final String productSku, final boolean favoriteState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavoriteState.acquire();
    int _argIndex = 1;
    // Stored as 1 or 0, matching how the entity adapters write booleans.
    final int _tmp = favoriteState ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null sku binds NULL, and `sku = NULL` is never true in SQL, so the update touches zero
    // rows and raises no error.
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is dropped, so an unknown sku returns normally and leaves no
      // trace.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally so the statement is returned even when the update throws. A missed
      // release would stop it from being reused.
      __preparedStmtOfUpdateFavoriteState.release(_stmt);
    }
  }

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

  @Override
  public void updatePurchasePrice(final String productSku, final double purchasePrice) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePurchasePrice.acquire();
    int _argIndex = 1;
    // The price is a primitive double, so this column can never be set to NULL through this
    // method.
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

  @Override
  public void updateStock(final String productSku, final double stock) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStock.acquire();
    int _argIndex = 1;
    // Stock is bound as a double, so fractional quantities are stored as given.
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

}
