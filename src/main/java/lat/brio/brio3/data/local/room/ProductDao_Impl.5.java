package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import lat.brio.brio3.data.local.catalog.MeasureUnit;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductAndCatalogs;
import lat.brio.brio3.data.local.product.ProductEntity;

/**
 * Room-style DAO implementation: maps joined Products and measure_unit_table rows into
 * ProductAndCatalogs by column name.
 */
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  // Visible bulk products with their measure unit, most sold first.
  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryVisibleBulkProducts() {
    // LEFT JOIN keeps products with no matching measure unit, with the unit columns as NULL.
    // SELECT * over both tables only works while their column names stay distinct, because every
    // column is looked up by name. SQLite matches BULK to the bulk column regardless of case. The
    // two SKUs are SQL literals, so changing them means editing this string.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE visible = 1 AND BULK = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY quantitySold DESC";
    // The argument count is zero because the query binds no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Every create() builds a new data source over the same statement, so paging can restart after
    // an invalidation.
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // false means the page query runs outside a transaction. Both joined tables are listed so
        // a write to either one invalidates the source; leaving out measure_unit_table would keep
        // stale unit names on screen.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false,"Products","measure_unit_table") {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            // Indexes are resolved once per page, not per row. A renamed or missing column makes
            // this throw instead of reading the wrong field.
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
            // The list is presized to the page's row count.
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductAndCatalogs _item;
              final ProductEntity _tmpProduct;
              // The product is built unless every Products column is NULL. Because the query
              // requires visible = 1, at least one column is always set, so the product is never
              // null for this query.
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
                // storeId is a primitive int, so a NULL storeId is read as 0, not null.
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                // Booleans are stored as integers: 0 is false, any other value is true, and NULL
                // stays null.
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
                // InventoryDetails is built if any of these seven columns is non-null. With
                // visible = 1 that always holds here, so inventory is always present.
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
                  // Only the four numeric fields go through the constructor; favorite, visible and
                  // quantitySold are set afterwards.
                  _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
                  final Integer _tmp_2;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfFavorite);
                  }
                  // Same integer-to-Boolean rule as bulk, for example 1 gives true, 0 gives false,
                  // NULL gives null.
                  _tmpInventory.setFavorite(_tmp_2 == null ? null : _tmp_2 != 0);
                  final Integer _tmp_3;
                  if (cursor.isNull(_cursorIndexOfVisible)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfVisible);
                  }
                  _tmpInventory.setVisible(_tmp_3 == null ? null : _tmp_3 != 0);
                  // quantitySold is the sort key; a NULL value stays null.
                  _tmpInventory.setQuantitySold(cursor.isNull(_cursorIndexOfQuantitySold) ? null : cursor.getDouble(_cursorIndexOfQuantitySold));
                } else {
                  _tmpInventory = null;
                }
                // Inventory goes before promotionPrice here, so this argument order must track the
                // constructor's parameter order.
                _tmpProduct = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
                // asciiProductName is not a constructor argument, so it is set once the entity
                // exists.
                _tmpProduct.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              } else {
                _tmpProduct = null;
              }
              final MeasureUnit _tmpMeasurementeUnit;
              // When the LEFT JOIN finds no unit, all three unit columns are NULL and the unit is
              // null. This happens, for example, when measurementUnitId is NULL or points at a
              // missing row.
              if (! (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure))) {
                final int _tmpMeasureUnitId;
                // Read as a primitive, so a NULL id alongside a non-null name or measure becomes
                // 0.
                _tmpMeasureUnitId = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpMeasureName;
                _tmpMeasureName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _tmpMeasurementeUnit = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
              } else {
                _tmpMeasurementeUnit = null;
              }
              // A row is always added, even if its product or unit is null, so the page size
              // matches the cursor's row count.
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
}
