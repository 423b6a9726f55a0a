package lat.brio.brio3.data.local.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.concurrent.Callable;

import lat.brio.brio3.data.local.catalog.MeasureUnit;
import lat.brio.brio3.data.local.inventory.InventoryProductDetail;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductAndCatalogs;
import lat.brio.brio3.data.local.product.ProductEntity;

/**
 * Room DAO implementation. It maps joined Products rows onto ProductAndCatalogs and
 * InventoryProductDetail, turning SQL NULLs into Java nulls for boxed fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  @Override
  public ProductAndCatalogs getBySKU(final String search) {
    // Only visible products are returned, and the two listed SKUs are never returned even when
    // searched for directly. All matching rows share one sku, so this ordering does not decide
    // which duplicate LIMIT 1 keeps.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE Products.sku = ? AND Products.visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY Products.sku LIMIT 1";
    // The second argument is the number of "?" placeholders in the SQL, here 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes "sku = ?" never true in SQL, so a null search always yields a null
    // result.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // This query blocks the calling thread. Room rejects the call when it is made inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the joined result lacks the column, so
      // renaming a column fails on the first query rather than returning wrong data.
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
      if(_cursor.moveToFirst()) {
        final ProductEntity _tmpProduct;
        // A ProductEntity is built unless every Products column in the row is NULL. The WHERE
        // clause only matches when sku equals the bound value, so any returned row has a non-null
        // sku and takes this branch.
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
          // A SQL NULL stays null, 0 maps to false, and any other integer maps to true. For
          // example, 2 becomes true.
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
          // The status flag uses the same mapping: NULL stays null, 0 is false, and anything else
          // is true.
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
          // InventoryDetails is null only when all seven inventory columns are NULL. If any one of
          // them has a value, the object is built and the other fields stay null.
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
            // favorite, visible and quantitySold are not constructor arguments and are applied
            // through setters after construction.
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
          // asciiProductName is not a constructor argument, so it is set after the entity is
          // built.
          _tmpProduct = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
          final String _tmpAsciiProductName;
          _tmpAsciiProductName = _cursor.getString(_cursorIndexOfAsciiProductName);
          _tmpProduct.setAsciiProductName(_tmpAsciiProductName);
        }  else  {
          _tmpProduct = null;
        }
        final MeasureUnit _tmpMeasurementeUnit;
        // With the LEFT JOIN, a product whose measurementUnitId has no match in measure_unit_table
        // gets all three unit columns NULL, which leaves the unit null.
        if ((_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure))) {
          _tmpMeasurementeUnit = null;
        } else {
          final int _tmpId_1;
          // The unit id is read as a primitive int with no null check of its own. Only the
          // three-column check above guards it.
          _tmpId_1 = _cursor.getInt(_cursorIndexOfMeasureUnitId);
          final String _tmpAttribute;
          _tmpAttribute = _cursor.getString(_cursorIndexOfMeasureName);
          final String _tmpDescription_1;
          _tmpDescription_1 = _cursor.getString(_cursorIndexOfMeasure);
          _tmpMeasurementeUnit = new MeasureUnit(_tmpId_1,_tmpAttribute,_tmpDescription_1);
        }
        // A result object is returned whenever a row exists, even if its product or unit is null.
        // The method returns null only when no row matches.
        _result = new ProductAndCatalogs();
        _result.setProduct(_tmpProduct);
        _result.setMeasurementeUnit(_tmpMeasurementeUnit);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. The statement must not be
      // touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<InventoryProductDetail> getProductInventoryDetailBySku(final String sku) {
    // If several rows share the sku, the one with the highest salePrice wins. SQLite sorts NULLs
    // last under DESC, so a priced row beats an unpriced one. Unlike getBySKU, this query applies
    // no visible filter and no excluded SKUs.
    final String _sql = "SELECT * FROM Products LEFT JOIN brand_table ON Products.brandId = brand_table.brandId LEFT JOIN category_table ON Products.categoryId = category_table.categoryId LEFT JOIN family_table ON Products.familyId = family_table.familyId LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId LEFT JOIN presentation_table ON Products.fillingId = presentation_table.presentationId LEFT JOIN supplier_table ON Products.supplierId = supplier_table.supplierId WHERE Products.sku = ? order by salePrice desc LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // The LiveData re-runs the query whenever any of these seven tables is invalidated. A table
    // joined in the SQL but missing from this list would not trigger a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Products","brand_table","category_table","family_table","measure_unit_table","presentation_table","supplier_table"}, false, new Callable<InventoryProductDetail>() {
      @Override
      public InventoryProductDetail call() throws Exception {
        // This runs once per invalidation, and each run opens and closes its own cursor.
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
          // This looks up the same column name as brandId above, so both indexes resolve to the
          // same column and hold equal values. familyId_1 works the same way.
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
          // When no row matches, the LiveData emits null rather than an empty object.
          if (_cursor.moveToFirst()) {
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
            // favorite, visible and stock are read as primitives without an isNull check, so this
            // object never carries null for them.
            final boolean _tmpFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_1 != 0;
            final boolean _tmpVisible;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_2 != 0;
            final double _tmpStock;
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
            _result = new InventoryProductDetail(_tmpId,_tmpProductName,_tmpDescription,_tmpSku,_tmpStock,_tmpFillingId,_tmpPresentationName,_tmpContent,_tmpMeasurementUnitId,_tmpMeasureName,_tmpMeasure,_tmpCategoryName,_tmpFamilyId,_tmpFamilyName,_tmpBrandId,_tmpBrandName,_tmpSupplierName,_tmpPurchasePrice,_tmpSalePrice,_tmpFavorite,_tmpVisible,_tmpBulk,_tmpImage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is bound once and reused on every re-run, so it is released only here, not
        // in the per-run finally block.
        _statement.release();
      }
    });
  }
}
