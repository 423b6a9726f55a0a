package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lat.brio.brio3.data.local.catalog.MeasureUnit;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductAndCatalogs;
import lat.brio.brio3.data.local.product.ProductEntity;

public final class ProductDao_Impl implements ProductDao {
    private final RoomDatabase __db;

    @Override
    public Single<List<ProductAndCatalogs>> queryByNameOrSku(String filterName) {
        // Products is left-joined, so a product with no matching measure unit still appears, with
        // the measure_unit_table columns all NULL. Each of the four placeholders wraps the filter
        // as '%' || ? || '%', a substring match. Because there is no ESCAPE clause, any % or _
        // typed into the filter also acts as a wildcard. The two listed SKUs never appear in
        // results, whatever the filter.
        final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId"
                + " WHERE visible = 1  AND Products.sku NOT IN ('12345678', '0987654321') AND (asciiProductName LIKE '%' || ? || '%' OR sku              LIKE '%' || ? || '%' OR productName      LIKE '%' || ? || '%' OR description      LIKE '%' || ? || '%')";
        // The argument count of 4 must equal the number of ? placeholders in _sql. Adding a
        // searched column means raising this and adding another bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // Bind indexes are 1-based and follow placeholder order: asciiProductName, sku,
        // productName, description. All four get the same filter value.
        int _argIndex = 1;
        // In SQLite, '%' || NULL is NULL and LIKE NULL is never true, so a null filter returns an
        // empty list. An empty filter gives '%%', which matches any non-NULL value in the four
        // searched columns.
        if (filterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterName);
        }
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
        // The statement is bound once, here, and reused by every subscription. Each subscription
        // runs the query again against the current table contents.
        return RxRoom.createSingle(new Callable<List<ProductAndCatalogs>>() {
            @Override
            public List<ProductAndCatalogs> call() throws Exception {
                // The false argument returns the cursor as-is, without copying it into memory
                // first. The null argument means there is no cancellation signal, so a running
                // query cannot be cancelled.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each lookup throws IllegalArgumentException if the column is absent from the
                    // result. A renamed entity field therefore fails the whole Single, rather than
                    // silently yielding nulls.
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
                    // The list is presized to the row count, so it never grows during the loop.
                    final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ProductEntity _tmpProduct;
                        // The product is left null only when every one of its mapped columns is
                        // NULL. A single non-NULL column is enough to build a ProductEntity, with
                        // nulls in the remaining fields.
                        if (! (_cursor.isNull(_cursorIndexOfAsciiProductName) && _cursor.isNull(_cursorIndexOfIid) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfBrandId) && _cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfBulk) && _cursor.isNull(_cursorIndexOfFamilyId) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfFillingId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfBarCode) && _cursor.isNull(_cursorIndexOfProductType) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfMeasurementeUnitId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfSupplierId) && _cursor.isNull(_cursorIndexOfSuggestedPrice) && _cursor.isNull(_cursorIndexOfPromotionPrice) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
                            final Integer _tmpId;
                            if (_cursor.isNull(_cursorIndexOfIid)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getInt(_cursorIndexOfIid);
                            }
                            final String _tmpSku;
                            // getString returns null for a NULL column, so sku, image, content and
                            // the other String fields may be null here.
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                            final Integer _tmpBrandId;
                            if (_cursor.isNull(_cursorIndexOfBrandId)) {
                                _tmpBrandId = null;
                            } else {
                                _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
                            }
                            final int _tmpStoreId;
                            // storeId is a primitive int, so a NULL storeId is read by getInt as 0
                            // rather than null.
                            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
                            final Boolean _tmpBulk;
                            final Integer _tmp;
                            if (_cursor.isNull(_cursorIndexOfBulk)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getInt(_cursorIndexOfBulk);
                            }
                            // Stored integers map to Boolean as NULL to null, 0 to false, and any
                            // other value to true. For example, 2 becomes true.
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
                            // Inventory details are null only when all seven inventory columns are
                            // NULL. Otherwise an object is built, and any individual NULL column
                            // becomes a null field.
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
                                // The constructor takes stock, salePrice, purchasePrice and
                                // minStock in that order. The other three inventory fields are set
                                // afterwards, so the object must exist before the setters below
                                // run.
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
                            // The argument order must match the ProductEntity constructor. Note
                            // that the inventory details come before promotionPrice.
                            _tmpProduct = new ProductEntity(_tmpId, _tmpSku, _tmpBrandId, _tmpStoreId, _tmpBulk, _tmpFamilyId, _tmpImage, _tmpFillingId, _tmpContent, _tmpStatus, _tmpBarCode, _tmpProductType, _tmpProductName, _tmpDescription, _tmpMeasurementeUnitId, _tmpCategoryId, _tmpSupplierId, _tmpSuggestedPrice, _tmpInventoryDetails, _tmpPromotionPrice);
                            // asciiProductName is not a constructor parameter, so it is assigned
                            // after construction. It is still read for every built product.
                            _tmpProduct.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
                        } else {
                            _tmpProduct = null;
                        }
                        final MeasureUnit _tmpMeasurementeUnit;
                        // When the LEFT JOIN finds no unit, all three measure columns are NULL and
                        // the unit stays null.
                        if (! (_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure))) {
                            final int _tmpIid;
                            // measureUnitId is read as a primitive int, so a NULL id alongside a
                            // non-NULL name or measure becomes 0.
                            _tmpIid = _cursor.getInt(_cursorIndexOfMeasureUnitId);
                            final String _tmpName;
                            _tmpName = _cursor.getString(_cursorIndexOfMeasureName);
                            final String _tmpMeasure;
                            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
                            _tmpMeasurementeUnit = new MeasureUnit(_tmpIid, _tmpName, _tmpMeasure);
                        } else {
                            _tmpMeasurementeUnit = null;
                        }
                        // Every row adds one item, even when both the product and the measure unit
                        // are null. The list length therefore always equals the row count.
                        final ProductAndCatalogs _item = new ProductAndCatalogs();
                        _item.setProduct(_tmpProduct);
                        _item.setMeasurementeUnit(_tmpMeasurementeUnit);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on both normal return and exceptions, including a
                    // missing column.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

}
