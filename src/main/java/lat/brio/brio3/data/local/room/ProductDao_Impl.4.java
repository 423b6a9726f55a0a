package lat.brio.brio3.data.local.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lat.brio.brio3.data.local.catalog.MeasureUnit;
import lat.brio.brio3.data.local.product.InventoryDetails;
import lat.brio.brio3.data.local.product.ProductAndCatalogs;
import lat.brio.brio3.data.local.product.ProductEntity;

/**
 * Room DAO over the Products table. Both queries drop rows that are not visible and the two fixed
 * sku values.
 */
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  @Override
  public LiveData<ProductEntity> findBySKU(final String sku) {
    // In SQL, a null sku compares as "sku = NULL", which is never true, so a null argument yields
    // no row and a null result. The two excluded sku values are the same ones listed in
    // queryVisibleProducts and should be changed together.
    final String _sql = "SELECT * FROM Products WHERE sku = ? AND visible = 1 AND Products.sku NOT IN ('12345678', '0987654321')";
    // The bind count of 1 must match the single "?" placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // The LiveData reruns this Callable whenever the Products table is invalidated. The same bound
    // statement is reused on every run, so it cannot be released after a single query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Products"}, false, new Callable<ProductEntity>() {
      @Override
      public ProductEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in the table does not matter. A column
          // missing from SELECT * throws here instead of being read as null.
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
          // Only the first matching row is used. Any further rows with the same sku are ignored,
          // and an empty result gives null.
          if(_cursor.moveToFirst()) {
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
            // storeId is read without a null check into an int, so the column is expected to be
            // non-null.
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final Boolean _tmpBulk;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfBulk)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfBulk);
            }
            // Any non-zero stored integer maps to true, 0 maps to false, and NULL stays null. For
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
            // InventoryDetails is left null only when all seven of its columns are SQL NULL. If
            // any one has a value, an object is built and the other fields stay null. The WHERE
            // clause requires visible = 1, so this query never returns a null inventory.
            if (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock)) {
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
              // The constructor takes only stock, salePrice, purchasePrice and minStock. Favorite,
              // visible and quantitySold are set afterwards through setters, so the object has to
              // exist first.
              _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
              final Integer _tmpFavorite;
              if (_cursor.isNull(_cursorIndexOfFavorite)) {
                _tmpFavorite = null;
              } else {
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
              }
              // The stored integer is mapped to Boolean with the same rule as bulk: non-zero is
              // true, 0 is false and NULL stays null.
              _tmpInventory.setFavorite(_tmpFavorite == null ? null : _tmpFavorite != 0);
              final Integer _tmpVisible;
              if (_cursor.isNull(_cursorIndexOfVisible)) {
                _tmpVisible = null;
              } else {
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
              }
              _tmpInventory.setVisible(_tmpVisible == null ? null : _tmpVisible != 0);
              final Double _tmpQuantitySold;
              if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
                _tmpQuantitySold = null;
              } else {
                _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
              }
              _tmpInventory.setQuantitySold(_tmpQuantitySold);
            }
            // Arguments follow the ProductEntity constructor order, not column order, so
            // _tmpInventory sits between suggestedPrice and promotionPrice.
            _result = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
            // asciiProductName is not a constructor parameter and is applied after construction.
            _result.setAsciiProductName(_cursor.getString(_cursorIndexOfAsciiProductName));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned to Room's pool only when this Callable is garbage collected, so
      // it stays bound for as long as the LiveData is alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, ProductAndCatalogs> queryVisibleProducts() {
    // The LEFT JOIN keeps products that have no matching measure unit, so their unit columns come
    // back NULL. With SQLite ordering, NULL quantitySold values sort after all numbers in DESC
    // order.
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE visible = 1 AND Products.sku NOT IN ('12345678', '0987654321') ORDER BY quantitySold DESC";
    // The query has no placeholders, so the bind count is zero. The single statement is shared by
    // every DataSource this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ProductAndCatalogs>() {
      @Override
      public LimitOffsetDataSource<ProductAndCatalogs> create() {
        // Room pages this query with LIMIT and OFFSET and invalidates it when either listed table
        // changes. Dropping measure_unit_table from the list would leave unit edits unseen until
        // Products changes.
        return new LimitOffsetDataSource<ProductAndCatalogs>(__db, _statement, false, new String[]{"Products","measure_unit_table"}) {
          @Override
          protected List<ProductAndCatalogs> convertRows(Cursor cursor) {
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
            // Columns are found by name in a joined result. These unit column names, and the
            // Products names above, must not appear in both tables, or the lookup may read the
            // wrong one.
            final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "measureUnitId");
            final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(cursor, "measureName");
            final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            // The cursor holds only the current page, so getCount gives the size of that page and
            // not of the whole table.
            final List<ProductAndCatalogs> _result = new ArrayList<ProductAndCatalogs>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ProductEntity _item;
              // A null product here would need all 27 Products columns to be NULL. The WHERE
              // clause requires visible = 1, so every row yields a ProductEntity and only the
              // measure unit can be null.
              if (cursor.isNull(_cursorIndexOfAsciiProductName) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfSku) && cursor.isNull(_cursorIndexOfBrandId) && cursor.isNull(_cursorIndexOfStoreId) && cursor.isNull(_cursorIndexOfBulk) && cursor.isNull(_cursorIndexOfFamilyId) && cursor.isNull(_cursorIndexOfImage) && cursor.isNull(_cursorIndexOfFillingId) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfBarCode) && cursor.isNull(_cursorIndexOfProductType) && cursor.isNull(_cursorIndexOfProductName) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfMeasurementUnitId) && cursor.isNull(_cursorIndexOfCategoryId) && cursor.isNull(_cursorIndexOfSupplierId) && cursor.isNull(_cursorIndexOfSuggestedPrice) && cursor.isNull(_cursorIndexOfPromotionPrice) && cursor.isNull(_cursorIndexOfFavorite) && cursor.isNull(_cursorIndexOfVisible) && cursor.isNull(_cursorIndexOfQuantitySold) && cursor.isNull(_cursorIndexOfStock) && cursor.isNull(_cursorIndexOfSalePrice) && cursor.isNull(_cursorIndexOfPurchasePrice) && cursor.isNull(_cursorIndexOfMinStock)) {
                _item = null;
              } else {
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
                _tmpStoreId = cursor.getInt(_cursorIndexOfStoreId);
                final Boolean _tmpBulk;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfBulk)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfBulk);
                }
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
                  _tmpInventory = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
                  final Integer _tmpFavorite;
                  if (cursor.isNull(_cursorIndexOfFavorite)) {
                    _tmpFavorite = null;
                  } else {
                    _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite);
                  }
                  _tmpInventory.setFavorite(_tmpFavorite == null ? null : _tmpFavorite != 0);
                  final Integer _tmpVisible;
                  if (cursor.isNull(_cursorIndexOfVisible)) {
                    _tmpVisible = null;
                  } else {
                    _tmpVisible = cursor.getInt(_cursorIndexOfVisible);
                  }
                  _tmpInventory.setVisible(_tmpVisible == null ? null : _tmpVisible != 0);
                  final Double _tmpQuantitySold;
                  if (cursor.isNull(_cursorIndexOfQuantitySold)) {
                    _tmpQuantitySold = null;
                  } else {
                    _tmpQuantitySold = cursor.getDouble(_cursorIndexOfQuantitySold);
                  }
                  _tmpInventory.setQuantitySold(_tmpQuantitySold);
                }
                _item = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventory,_tmpPromotionPrice);
                _item.setAsciiProductName(cursor.getString(_cursorIndexOfAsciiProductName));
              }
              final MeasureUnit _tmpMeasurementeUnit;
              // With the LEFT JOIN, a product with no matching measure_unit_table row has all
              // three unit columns NULL and gets a null MeasureUnit. If only some of them are
              // NULL, an object is still built with those gaps.
              if (cursor.isNull(_cursorIndexOfMeasureUnitId) && cursor.isNull(_cursorIndexOfMeasureName) && cursor.isNull(_cursorIndexOfMeasure)) {
                _tmpMeasurementeUnit = null;
              } else {
                final int _tmpId_1;
                // This is read as a primitive without a null check, so measureUnitId must be
                // non-null whenever measureName or measure holds a value.
                _tmpId_1 = cursor.getInt(_cursorIndexOfMeasureUnitId);
                final String _tmpName;
                _tmpName = cursor.getString(_cursorIndexOfMeasureName);
                final String _tmpMeasure;
                _tmpMeasure = cursor.getString(_cursorIndexOfMeasure);
                _tmpMeasurementeUnit = new MeasureUnit(_tmpId_1,_tmpName,_tmpMeasure);
              }
              // A wrapper is added for every row, even when its measure unit is null, so the list
              // size always equals the number of rows on the page.
              final ProductAndCatalogs _tmp_2 = new ProductAndCatalogs();
              _tmp_2.setProduct(_item);
              _tmp_2.setMeasurementeUnit(_tmpMeasurementeUnit);
              _result.add(_tmp_2);
            }
            return _result;
          }
        };
      }
    };
  }
}
