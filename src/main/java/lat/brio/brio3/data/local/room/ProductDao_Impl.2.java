package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductEntity;

/**
 * Implements ProductDao on top of a RoomDatabase. Every write takes a shared statement, runs it in
 * its own transaction and hands the statement back. Every read maps at most one Products row into
 * a ProductEntity, or returns null.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStock;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStockAndPurchasePrice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMinStock;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuantitySoldByProductId;

  private final SharedSQLiteStatement __preparedStmtOfSetPicture;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProduct;

  // Writes stock, purchase price and sale price for one product in one transaction. The three
  // values are bound first and the id fourth, and this order has to match the placeholders of the
  // shared statement.
  @Override
  public void updateStockAndPurchasePrice(String productId, double stock, double purchasePrice,
      double salePrice) {
    // Fails fast when called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused between calls. It is released in the finally block, so it
    // goes back even if the update throws.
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
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the write back.
    __db.beginTransaction();
    try {
      // The affected-row count is discarded. An id that matches no row is a no-op and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed out again while this
      // transaction is still open.
      __preparedStmtOfUpdateStockAndPurchasePrice.release(_stmt);
    }
  }

  // Sets the minimum stock for one product. The value is bound at index 1 and the id at index 2.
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

  // Uses the update-stock statement: the new stock is bound at index 1 and the product id at index
  // 2.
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

  // Binds quantity at index 1, the integer id at index 2 and the sku at index 3. quantity is bound
  // as a long here, while reads return quantitySold as a Double.
  @Override
  public void updateQuantitySoldByProductId(int productId, String productSku, int quantity) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuantitySoldByProductId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, quantity);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    _argIndex = 3;
    // A null sku is bound as SQL NULL at index 3.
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

  // The image is bound before the id. A null image is bound as SQL NULL at index 1.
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

  // Removes by product id in its own transaction. A null id is bound as NULL.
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
      // The statement goes back to the pool whether or not the delete succeeded.
      __db.endTransaction();
      __preparedStmtOfDeleteProduct.release(_stmt);
    }
  }

  @Override
  public ProductEntity query(String productSku) {
    final String _sql = "SELECT * FROM Products WHERE sku = ? LIMIT 1";
    // The query object comes from a shared pool, sized for one argument. It must be released
    // exactly once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku is bound as SQL NULL. "sku = NULL" never matches, so the method then returns null
    // rather than a product without a sku.
    if (productSku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productSku);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved before any row is read. getColumnIndexOrThrow fails here if
      // the result lacks any of these names.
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
      // LIMIT 1 yields at most one row. When none matches, moveToFirst returns false and the
      // method returns null.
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
        // storeId is read as a primitive int, without the null check that the other id columns
        // get.
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final Boolean _tmpBulk;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBulk)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBulk);
        }
        // The flag is stored as an integer. NULL stays null, 0 becomes false and any other value
        // becomes true, so a stored 2 reads as true.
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
        // The embedded InventoryDetails stays null only when all seven of its columns are NULL. If
        // any one holds a value, the object is built and the other fields stay null. So a row with
        // only minStock set still gives non-null details whose stock is null.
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
          // Stock, sale price, purchase price and min stock go through the constructor. Favorite,
          // visible and quantitySold are applied afterwards through setters, so the object must
          // exist before those three are set.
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
          // quantitySold is read as a Double, so fractional amounts survive the read.
          final Double _tmpQuantitySold;
          if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
            _tmpQuantitySold = null;
          } else {
            _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
          }
          _tmpInventoryDetails.setQuantitySold(_tmpQuantitySold);
        }
        // Arguments follow the constructor's parameter order. promotionPrice comes last, after the
        // inventory details, even though it is read earlier.
        _result = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetails,_tmpPromotionPrice);
        // asciiProductName is not a constructor argument, so it is set after construction. It is
        // read with getString and no null check.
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

  // Looks up one product that matches both the integer id and the product type. The id alone is
  // not enough.
  @Override
  public ProductEntity queryById(int productId, String productType) {
    final String _sql = "SELECT * FROM Products WHERE id = ? AND productType = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The int id is widened to a long for binding, so any int value binds unchanged.
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    // A null productType is bound as SQL NULL, which never matches "productType = ?". The lookup
    // then returns null whatever the id.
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
        // As in query: details are null only when all seven inventory columns are NULL. A single
        // non-null column is enough to build the object.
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
}
