package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import lat.brio.brio3.data.local.catalog.MeasureUnit;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductAndCatalogs;
import lat.brio.brio3.data.local.product.ProductEntity;

public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  @Override
  public ProductAndCatalogs tryFindBySKU(String sku) {
    // Substring match: "123" finds "A1234". A null sku makes the pattern NULL, so no row matches
    // and the method returns null. An empty sku matches every non-null sku. SQLite LIKE ignores
    // ASCII case, and a '%' or '_' inside sku acts as a wildcard. Rows with visible 0 or NULL and
    // the two listed SKUs are never returned.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE sku LIKE '%' || ? || '%' AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY sku LIMIT 1";
    // The statement comes from Room's shared pool and must go back through release() in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // Throws if called inside a suspending Room transaction, because this blocking read would run
    // outside that transaction's connection.
    __db.assertNotSuspendingTransaction();
    // No copy of the cursor is made and no cancellation signal is passed, so the read cannot be
    // cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name because SELECT * gives no fixed column order. A column renamed in either
      // table fails here with an exception instead of reading the wrong data.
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
      // Only the first row is read. ORDER BY sku picks the lowest matching sku, not the closest
      // match: searching "12" returns "0120" before "12".
      if (_cursor.moveToFirst()) {
        final ProductEntity _tmpProduct;
        // The product is null only when every one of its columns is NULL. Since visible = 1 is
        // required, a returned row never meets this.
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
          // storeId is a primitive, so a NULL column is read as 0.
          _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
          final Boolean _tmpBulk;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfBulk)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfBulk);
          }
          // Any non-zero value maps to true, 0 to false, and NULL stays null. For example, 2
          // becomes true.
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
          // The nested inventory object is left null only if all seven of its columns are NULL.
          // Because visible is 1 in every returned row, it is always built here.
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
          // asciiProductName is not a constructor argument, so it is set after the entity is
          // built.
          _tmpProduct.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
        }
        final MeasureUnit _tmpMeasurementeUnit;
        // With the LEFT JOIN, a product whose measurementUnitId is NULL or has no matching unit
        // row gives NULL here, and the unit becomes null.
        if (_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure)) {
          _tmpMeasurementeUnit = null;
        } else {
          final int _tmpMeasureUnitId;
          // Read as a primitive. If only the name or measure is non-NULL, the id comes back as 0.
          _tmpMeasureUnitId = _cursor.getInt(_cursorIndexOfMeasureUnitId);
          final String _tmpMeasureName;
          _tmpMeasureName = _cursor.getString(_cursorIndexOfMeasureName);
          final String _tmpMeasure;
          _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
          _tmpMeasurementeUnit = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
        }
        // A wrapper is built for any matching row. Its parts may be null on their own, and the
        // whole result is null only when nothing matched.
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
}
