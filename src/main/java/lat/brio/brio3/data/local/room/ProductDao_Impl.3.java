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

/**
 * Room data access implementation for products, mapping cursor columns onto
 * the entity objects.
 */
public final class ProductDao_Impl implements ProductDao {
  /**
   * The database every query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Emits every visible product as a ProductEntity. Nullable columns map to null fields, and
   * embedded inventory columns are grouped into one InventoryDetails.
   */
  @Override
  public Single<List<ProductEntity>> queryAll() {
    // Only rows with visible = 1 are returned. An empty table or no visible rows yields an empty
    // list, never null.
    final String _sql = "SELECT * FROM Products WHERE visible = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ProductEntity>>() {
      @Override
      public List<ProductEntity> call() throws Exception {
        // The query runs inside the callable, so it executes on each subscription to the Single
        // and not when queryAll is called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per query, before any row is read. A missing column
          // throws here rather than partway through the rows.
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
          // The list is presized to the cursor's row count, so adding the rows does not grow it.
          final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductEntity _item;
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
            // storeId is read as a primitive int with no null check, unlike the other ids, and is
            // passed to the constructor as a plain int.
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final Boolean _tmpBulk;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfBulk)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfBulk);
            }
            // SQLite has no boolean type, so the flag is stored as an integer. Null stays null, 0
            // becomes false, and any other value becomes true; for example, 2 maps to true.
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
            // Same integer-to-Boolean mapping as bulk: null stays null, 0 is false, and any
            // non-zero value is true.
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
            final InventoryDetails _tmpInventoryDetailsClass;
            // The embedded InventoryDetails is null only when all seven of its columns are null.
            // If any one of them holds a value, the object is built and the remaining null columns
            // stay null inside it.
            if (! (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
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
              // Only stock and the three price fields go through the constructor. favorite,
              // visible and quantitySold are set afterwards by setters, so the order of the reads
              // below does not matter.
              _tmpInventoryDetailsClass = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
              final Boolean _tmpFavorite;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfFavorite)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
              }
              // Same integer-to-Boolean mapping as bulk, applied to the favorite flag.
              _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
              _tmpInventoryDetailsClass.setFavorite(_tmpFavorite);
              final Boolean _tmpVisible;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfVisible)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
              }
              _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
              _tmpInventoryDetailsClass.setVisible(_tmpVisible);
              final Double _tmpQuantitySold;
              if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
                _tmpQuantitySold = null;
              } else {
                _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
              }
              _tmpInventoryDetailsClass.setQuantitySold(_tmpQuantitySold);
            } else {
              _tmpInventoryDetailsClass = null;
            }
            // Argument order must match the ProductEntity constructor: the InventoryDetails object
            // comes before promotionPrice, even though promotionPrice was read first.
            _item = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetailsClass,_tmpPromotionPrice);
            final String _tmpAsciiProductName;
            // asciiProductName is not a constructor argument, so it is applied after the entity
            // exists.
            _tmpAsciiProductName = _cursor.getString(_cursorIndexOfAsciiProductName);
            _item.setAsciiProductName(_tmpAsciiProductName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws, but the statement is kept for later
          // subscriptions.
          _cursor.close();
        }
      }

      // The statement is shared by every subscription to the returned Single. It is released only
      // when this callable is garbage collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ProductAndCatalogs getSingleProduct(String productCode) {
    final String _sql = "SELECT * FROM Products LEFT JOIN measure_unit_table ON Products.measurementUnitId = measure_unit_table.measureUnitId WHERE sku = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productCode binds SQL NULL. Under SQL, "sku = NULL" matches no row, so this case
    // falls through to the null result below.
    if (productCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productCode);
    }
    // This is a blocking call, so Room checks that it is not being invoked inside a suspending
    // transaction.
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
      // measureUnitId is the key column of measure_unit_table, separate from the product's own
      // measurementUnitId column; the join compares the two.
      final int _cursorIndexOfMeasureUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureUnitId");
      final int _cursorIndexOfMeasureName = CursorUtil.getColumnIndexOrThrow(_cursor, "measureName");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final ProductAndCatalogs _result;
      // Only the first row is read, consistent with LIMIT 1. When nothing matches, the method
      // returns null rather than an empty wrapper.
      if(_cursor.moveToFirst()) {
        final ProductEntity _tmpProductEntity;
        // With a LEFT JOIN, the product half is treated as absent only when every product column
        // is null. A single non-null product column is enough to build a ProductEntity.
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
          final InventoryDetails _tmpInventoryDetailsClass;
          // The InventoryDetails rule matches queryAll: it is null only when favorite, visible,
          // quantitySold, stock, salePrice, purchasePrice and minStock are all null.
          if (! (_cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfQuantitySold) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfPurchasePrice) && _cursor.isNull(_cursorIndexOfMinStock))) {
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
            _tmpInventoryDetailsClass = new InventoryDetails(_tmpStock,_tmpSalePrice,_tmpPurchasePrice,_tmpMinStock);
            final Boolean _tmpFavorite;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _tmpFavorite = _tmp_2 == null ? null : _tmp_2 != 0;
            _tmpInventoryDetailsClass.setFavorite(_tmpFavorite);
            final Boolean _tmpVisible;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
            }
            _tmpVisible = _tmp_3 == null ? null : _tmp_3 != 0;
            _tmpInventoryDetailsClass.setVisible(_tmpVisible);
            final Double _tmpQuantitySold;
            if (_cursor.isNull(_cursorIndexOfQuantitySold)) {
              _tmpQuantitySold = null;
            } else {
              _tmpQuantitySold = _cursor.getDouble(_cursorIndexOfQuantitySold);
            }
            _tmpInventoryDetailsClass.setQuantitySold(_tmpQuantitySold);
          } else {
            _tmpInventoryDetailsClass = null;
          }
          // Same constructor argument order as queryAll, with InventoryDetails placed before
          // promotionPrice.
          _tmpProductEntity = new ProductEntity(_tmpId,_tmpSku,_tmpBrandId,_tmpStoreId,_tmpBulk,_tmpFamilyId,_tmpImage,_tmpFillingId,_tmpContent,_tmpStatus,_tmpBarCode,_tmpProductType,_tmpProductName,_tmpDescription,_tmpMeasurementUnitId,_tmpCategoryId,_tmpSupplierId,_tmpSuggestedPrice,_tmpInventoryDetailsClass,_tmpPromotionPrice);
          final String _tmpAsciiProductName;
          _tmpAsciiProductName = _cursor.getString(_cursorIndexOfAsciiProductName);
          // asciiProductName is set after construction, as in queryAll, because the constructor
          // does not take it.
          _tmpProductEntity.setAsciiProductName(_tmpAsciiProductName);
        }  else  {
          _tmpProductEntity = null;
        }
        final MeasureUnit _tmpMeasureUnitClass;
        // A product with no matching measure_unit_table row gets null in all three joined columns,
        // so the measure unit becomes null. If any one of them is non-null, a MeasureUnit is
        // built.
        if (! (_cursor.isNull(_cursorIndexOfMeasureUnitId) && _cursor.isNull(_cursorIndexOfMeasureName) && _cursor.isNull(_cursorIndexOfMeasure))) {
          final int _tmpMeasureUnitId;
          // measureUnitId is read as a primitive int with no null check, while name and measure
          // are read as strings.
          _tmpMeasureUnitId = _cursor.getInt(_cursorIndexOfMeasureUnitId);
          final String _tmpMeasureName;
          _tmpMeasureName = _cursor.getString(_cursorIndexOfMeasureName);
          final String _tmpMeasure;
          _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
          _tmpMeasureUnitClass = new MeasureUnit(_tmpMeasureUnitId,_tmpMeasureName,_tmpMeasure);
        } else {
          _tmpMeasureUnitClass = null;
        }
        // The wrapper is always created when a row exists, even if both the product and the
        // measure unit came out null.
        _result = new ProductAndCatalogs();
        _result.setProduct(_tmpProductEntity);
        _result.setMeasurementeUnit(_tmpMeasureUnitClass);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement is used only once here, so it is released together with the cursor, even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

}
