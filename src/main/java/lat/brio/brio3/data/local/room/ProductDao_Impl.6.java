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
 * Builds a paged query of favorite, visible products and converts each cursor
 * row into a product with its inventory details and measure unit.
 */
@SuppressWarnings("unchecked")
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryFavoriteAndVisibleProducts() {
    // The rows with these two SKUs are always excluded. Products.measurementUnitId and
    // measure_unit_table.measureUnitId are separate columns, so the two tables need no alias to
    // tell them apart.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE favorite = 1 AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321')";
    // There are no bind arguments, so the count is 0. This one statement is shared by every data
    // source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // The false flag means pages are not loaded inside a transaction. Naming both tables means
        // a write to either one invalidates the data source, and paging then reloads.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, "Products","measure_unit_table") {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            // Each column index is looked up by name once per page, not once per row. A column
            // renamed or dropped in either table makes this lookup throw instead of reading the
            // wrong column.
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
            // The list is sized to the cursor's row count for this page, so it does not need to
            // grow while rows are added.
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductEntity _item;
              // The product is left null only when every product column, including the seven
              // inventory columns, is null. Because the query selects from Products and filters on
              // favorite and visible, each returned row has product data, so a product is always
              // built here.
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
                // storeId is a primitive int, so it is read without the null check the other ids
                // get.
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                // A null column stays null, 0 becomes false, and any other integer becomes true.
                // For example, a stored 2 reads as true.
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
                final InventoryDetails _tmpWarehouse;
                // Inventory details are null only when all seven of their columns are null. The
                // WHERE clause requires favorite = 1 and visible = 1, so in this query these
                // details are always built.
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
                  // Only stock and the three prices go through the constructor. The favorite,
                  // visible and quantitySold values are set afterwards, from the same row.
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
                // The arguments must follow the constructor's parameter order. Note that the
                // inventory details come before promotionPrice.
                _item = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpWarehouse,_tmpPromotionPrice);
                // The ASCII product name is not a constructor argument, so it is set after
                // construction and may be null.
                _item.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              } else  {
                _item = null;
              }
              final MeasureUnit _item_1;
              // With the LEFT JOIN, a product that has no matching measure unit comes back with
              // all three unit columns null. Such a row gets a null unit instead of a unit built
              // from empty values.
              if (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure)) {
                _item_1 = null;
              } else {
                final int _tmpMeasureUnitId;
                // The unit id is a primitive int. This branch runs when at least one of the three
                // unit columns is non-null.
                _tmpMeasureUnitId = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpMeasureName;
                _tmpMeasureName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _item_1 = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
              }
              // The wrapper can hold a null product or a null unit. Callers must handle both.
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
}
