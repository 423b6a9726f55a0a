package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.paging.DataSource;
import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import lat.brio.brio3.data.local.inventory.InventoryProductDetail;
import lat.brio.brio3.data.local.product.FavoriteProduct;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductEntity;

/**
 * Room DAO for the Products table. Each query acquires a pooled RoomSQLiteQuery and must release
 * it exactly once, or the pooled statement is never returned.
 */
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  @Override
  public Single<InventoryProductDetail> getProductDetail(String sku) {
    // The LEFT JOINs keep the product row when a referenced brand, category, family, unit,
    // presentation or supplier row is missing. The names from that table then come back NULL and
    // map to null fields.
    final String _sql = "SELECT * FROM Products LEFT JOIN brand_table ON Products.brandId = brand_table.brandId LEFT JOIN category_table ON Products.categoryId = category_table.categoryId LEFT JOIN family_table ON Products.familyId = family_table.familyId LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId LEFT JOIN presentation_table ON Products.fillingId = presentation_table.presentationId LEFT JOIN supplier_table ON Products.supplierId = supplier_table.supplierId WHERE Products.sku = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds SQL NULL. "sku = NULL" never matches, so a null sku always ends in the
    // empty-result error below.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // Nothing runs until the Single is subscribed, and every subscription re-runs the query
    // against the same bound statement.
    return RxRoom.createSingle(new Callable<InventoryProductDetail>() {
      @Override
      public InventoryProductDetail call() throws Exception {
        // A new cursor is opened per call and closed in the finally block. The statement itself is
        // kept for later subscriptions.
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
          // Looked up by the same name as brandId above, so it resolves to the same column index.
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
          // Only the first row is read. Any further rows with the same sku are ignored.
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
            // Tri-state flag: NULL gives null, 0 gives false, any other value (for example 2)
            // gives true.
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
            // favorite and visible are read as non-null ints. A NULL in the column reads as 0 on
            // Android cursors and becomes false.
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_1 != 0;
            final boolean _tmpVisible;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_2 != 0;
            final double _tmpStock;
            // stock is a primitive double, so a NULL stock reads as 0.0 rather than null.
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
            // The argument order follows the InventoryProductDetail constructor, not the column
            // order above. Reordering either side silently swaps same-typed fields such as the two
            // prices or the name strings.
            _result = new InventoryProductDetail(_tmpId,_tmpProductName,_tmpDescription,_tmpSku,_tmpStock,_tmpFillingId,_tmpPresentationName,_tmpContent,_tmpMeasurementUnitId,_tmpMeasureName,_tmpMeasure,_tmpCategoryName,_tmpFamilyId,_tmpFamilyName,_tmpBrandId,_tmpBrandName,_tmpSupplierName,_tmpPurchasePrice,_tmpSalePrice,_tmpFavorite,_tmpVisible,_tmpBulk,_tmpImage);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing product is signalled as an
          // EmptyResultSetException error instead.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement goes back to the pool only when this Callable is collected, because any
      // later subscription still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs synchronously on the calling thread. It returns null when no product has this sku and
   * reads only the first row if several match.
   */
  @Override
  public FavoriteProduct queryProduct(String sku) {
    final String _sql = "SELECT favorite, visible FROM Products WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // Blocking queries are refused inside a suspending transaction, so this check comes before the
    // query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final FavoriteProduct _result;
      if(_cursor.moveToFirst()) {
        final boolean _tmpFavorite;
        final int _tmp;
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
      // Closing the cursor and releasing the statement both happen on the normal path and on
      // exceptions.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages over a caller-built query. Each invalidation of "Products" makes the factory build a
   * fresh LimitOffsetDataSource, which runs the query with its own LIMIT/OFFSET for each page.
   * Because the query is arbitrary, rows are mapped by the tolerant converter below, which accepts
   * missing columns.
   */
  @Override
  public DataSource.Factory<Integer, ProductEntity> queryInventoryProducts(final SupportSQLiteQuery internalQuery) {
    return new DataSource.Factory<Integer, ProductEntity>() {
      @Override
      public LimitOffsetDataSource<ProductEntity> create() {
        return new LimitOffsetDataSource<ProductEntity>(__db, internalQuery, false, "Products") {
          @Override
          protected List<ProductEntity> convertRows(Cursor cursor) {
            // The list is presized to the page size. The cursor starts before the first row, so
            // moveToNext visits every row once.
            final List<ProductEntity> _result = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
              _result.add(__entityCursorConverter_latBrioBrio3DataLocalProductProductEntity(cursor));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Maps one cursor row to a ProductEntity without requiring any column. getColumnIndex gives -1
   * for an absent name, and each absent column maps to null. storeId is the exception: it is a
   * primitive int and maps to 0.
   */
  private ProductEntity __entityCursorConverter_latBrioBrio3DataLocalProductProductEntity(
      Cursor cursor) {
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
    if (_columnIndexOfId == -1 || cursor.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_columnIndexOfId);
    }
    // String columns need no NULL check, since getString returns null for a NULL value.
    final java.lang.String _tmpSku;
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
    // A missing storeId column gives 0, which cannot be told apart from a real store id of 0.
    final int _tmpStoreId;
    if (_columnIndexOfStoreId == -1) {
      _tmpStoreId = 0;
    } else {
      _tmpStoreId = cursor.getInt(_columnIndexOfStoreId);
    }
    final java.lang.Boolean _tmpBulk;
    final Integer _tmp;
    if (_columnIndexOfBulk == -1) {
      _tmp = null;
    } else {
      if (cursor.isNull(_columnIndexOfBulk)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_columnIndexOfBulk);
      }
    }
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
    // Same tri-state rule as bulk: NULL or an absent column gives null, 0 gives false, anything
    // else gives true.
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
    // The nested InventoryDetails is null only when all seven of its columns are absent or NULL.
    // If any one has a value the object is built and the rest stay null. For example, a row whose
    // only non-null column among the seven is stock = 5.0 yields details with stock 5.0 and null
    // sale price, purchase price and min stock.
    final InventoryDetails _tmpDetails;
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
      // favorite, visible and quantitySold are not constructor arguments. They are applied through
      // setters afterwards, and only for columns present in the cursor. When a column is absent
      // its setter is skipped, leaving the object's own initial value.
      _tmpDetails = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
      if (_columnIndexOfFavorite != -1) {
        final Integer _tmp_2;
        if (cursor.isNull(_columnIndexOfFavorite)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = cursor.getInt(_columnIndexOfFavorite);
        }
        // A present but NULL favorite sets null here, unlike getProductDetail, where NULL becomes
        // false.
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
    // The argument order must match the ProductEntity constructor. details sits between
    // suggestedPrice and promotionPrice, so moving it or swapping the two Double prices compiles
    // but misassigns values.
    final ProductEntity _entity = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpDetails,_tmpPromotionPrice);
    // asciiProductName is set after construction and only when the query selects it. Otherwise it
    // keeps whatever ProductEntity assigns itself.
    if (_columnIndexOfAsciiProductName != -1) {
      final java.lang.String _tmpAsciiProductName;
      _tmpAsciiProductName = cursor.getString(_columnIndexOfAsciiProductName);
      _entity.setAsciiProductName(_tmpAsciiProductName);
    }
    return _entity;
  }
}
