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
 * Room-generated product data access class. Builds a paged product query filtered by
 * name prefix and maps each cursor row into a product with its measure unit.
 */
public final class ProductDao_Impl implements ProductDao {
  /**
   * The data sources use this database both to run the page queries and to watch the two tables
   * for invalidation.
   */
  private final RoomDatabase __db;

  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryStartByName(String name) {
    // The parameter is a prefix match, since the SQL appends '%' to it; "ab" matches "abc" but not
    // "cab". A null name makes the pattern NULL, so no rows match. Any '%' or '_' inside the name
    // still acts as a wildcard. The two listed SKUs are always left out of the results, as are
    // rows whose visible flag is not 1.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE productName LIKE ? || '%' AND visible = 1  AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY productName ASC";
    // The argument count of 1 must match the single '?' placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Every data source this factory creates shares the same bound statement, so the name bound
    // above applies to all of them.
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // The table names tell Room which writes invalidate this source: a change to either table
        // triggers a reload. The false argument means the page queries are not wrapped in a
        // transaction.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, new String[]{"Products","measure_unit_table"}) {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            // Columns are found by name in the joined SELECT *. Renaming or dropping any of these
            // columns makes row conversion throw instead of returning partial data.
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
            // The list is sized to the rows in this page's cursor, not to the whole result.
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductAndCatalogs _item;
              final ProductEntity _tmpProduct;
              // The product is null only when every Products column in the row is null. If even
              // one column has a value, a product is built and its missing fields stay null.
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
                // storeId is a primitive int, so a NULL store id is read as 0 instead of null.
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                // Booleans are stored as integers. Any non-zero value is true, so 2 becomes true,
                // 0 becomes false and NULL stays null.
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
                // Inventory is null only when all seven of its columns are null. If any one is
                // set, for example only stock, the object is still built and the other six fields
                // are null.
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
                  // The constructor takes only stock, sale price, purchase price and minimum
                  // stock. Favorite, visible and quantity sold are set afterwards, so those
                  // setters must follow this call.
                  _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
                  final Integer _tmpFavorite;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmpFavorite = null;
                  } else {
                    _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite);
                  }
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
                // asciiProductName is not a constructor argument, so it is set separately, even
                // when the column is null.
                _tmpProduct.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              } else {
                _tmpProduct = null;
              }
              final MeasureUnit _tmpMeasurementeUnit;
              // The LEFT JOIN gives three null measure columns when a product has no matching
              // unit, and the unit is then null. The product row is kept.
              if (! (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure))) {
                final int _tmpMeasureUnitId;
                // measureUnitId is a primitive int. If the id is NULL while name or measure has a
                // value, the cursor returns 0 here.
                _tmpMeasureUnitId = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpMeasureName;
                _tmpMeasureName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _tmpMeasurementeUnit = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
              } else {
                _tmpMeasurementeUnit = null;
              }
              // An item is added for every row, even when both its product and its measure unit
              // are null.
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
