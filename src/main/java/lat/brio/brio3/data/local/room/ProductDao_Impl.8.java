package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductAndCatalogs;
import lat.brio.brio3.data.local.product.ProductEntity;

public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  /**
   * Paged query of visible products whose names start with a digit, mapping each row
   * into a {@link ProductAndCatalogs}.
   */
  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryStartByNumber() {
    // Each of the ten LIKE clauses matches one leading digit, so only names starting with 0 to 9
    // pass. Two SKUs are excluded by literal value. Ordering by productName keeps row positions
    // stable between the limit/offset pages.
    final String _sql = "SELECT * FROM Products WHERE (productName LIKE '0%' OR productName LIKE '1%' OR productName LIKE '2%' OR productName LIKE '3%' OR productName LIKE '4%' OR productName LIKE '5%' OR productName LIKE '6%' OR productName LIKE '7%' OR productName LIKE '8%' OR productName LIKE '9%') AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY productName ASC";
    // The query has no placeholders, so the statement is acquired with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // The data source watches the Products table, so any write to it invalidates the data
        // source and the factory builds a fresh one. The false flag means pages are not loaded
        // inside a transaction.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, new String[]{"Products"}) {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
            // Column indexes are looked up once per page rather than per row. Each lookup throws
            // if SELECT * stops returning that column, for example after a column is renamed.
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
            // The list is presized to the page's row count because exactly one entry is added per
            // row.
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductEntity _item_1;
              // The product is null only when every one of its columns is null
              if (cursor.isNull(_cursorIndexOfAsciiProductName) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfSku) && cursor.isNull(_cursorIndexOfBrandId) && cursor.isNull(_cursorIndexOfStoreId) && cursor.isNull(_cursorIndexOfBulk) && cursor.isNull(_cursorIndexOfFamilyId) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfFillingId) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfBarCode) && cursor.isNull(_cursorIndexOfProductType) && cursor.isNull(_cursorIndexOfProductName) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfMeasurementUnitId) && cursor.isNull(_cursorIndexOfCategoryId) && cursor.isNull(_cursorIndexOfSupplierId) && cursor.isNull(_cursorIndexOfSuggestedPrice) && cursor.isNull(_cursorIndexOfPromotionPrice) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock)) {
                // Because the query requires visible = 1, the visible column is never null here,
                // so this branch cannot run for rows of this query.
                _item_1 = null;
              } else {
                // Nullable numeric columns are checked with isNull first, because getInt cannot
                // tell NULL apart from a stored number.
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
                // Unlike the other ids, storeId is read without a null check into a primitive int,
                // so this field has no null state.
                final int _tmpStoreId;
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
                // Integers map to booleans by zero versus non-zero: 0 gives false, 1 or 2 give
                // true, and NULL stays null.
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
                  // For this query the visible column is always 1, so the inventory details are
                  // always built and never left null.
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
                  // The constructor takes only stock, sale price, purchase price and minimum
                  // stock, in that order. Favorite, visible and quantity sold are applied
                  // afterwards through setters, so they must be set after this line.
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
                // The arguments must follow the ProductEntity constructor order exactly. Inventory
                // details sit between the suggested and promotion prices, so reordering same-typed
                // Double arguments would silently swap values.
                _item_1 = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetails,_tmpPromotionPrice);
                // asciiProductName is not a constructor parameter, so it is assigned after the
                // entity exists. A null column leaves it null.
                final String _tmpAsciiProductName;
                _tmpAsciiProductName = cursor.getString(_cursorIndexOfAsciiProductName);
                _item_1.setAsciiProductName(_tmpAsciiProductName);
              }
              // A wrapper is added for every row even when the product is null, so the page size
              // always equals the cursor's row count.
              final ProductAndCatalogs _item = new ProductAndCatalogs();
              _item.setProduct(_item_1);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

}
