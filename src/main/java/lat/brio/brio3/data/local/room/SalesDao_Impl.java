/*
 * Stores sales in sales_table: each row keeps the whole products map as one converted string, plus
 * a tax percentage, under a saleId key. Writes turn the products map into text through Converters
 * before binding. Each reader selects one sales row and first records its saleId in a sparse map
 * of empty payment lists. One IN query on payments_table then fills those lists in place. Finally
 * the reader builds a PreSale from the sale entity and the list found under its key. The payment
 * helper splits its key set into batches when it exceeds Room's bind-parameter limit.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Map;
import lat.brio.brio3.data.local.payment.Payment;
import lat.brio.brio3.data.local.payment.PaymentMethod;
import lat.brio.brio3.data.local.product.PreSale;
import lat.brio.brio3.data.local.product.SalesModel;
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails;
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission;

/**
 * Room implementation of SalesDao over sales_table. A PreSale is read with the payments of its
 * sale (payments_table rows with the same saleId). Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SalesDao_Impl implements SalesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SalesModel.SalesEntity> __insertionAdapterOfSalesEntity;

  // One converter instance, used by both the adapters and the readers: it turns the products map
  // into a string and back, and rebuilds payment fields from their stored strings.
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<SalesModel.SalesEntity> __deletionAdapterOfSalesEntity;

  private final EntityDeletionOrUpdateAdapter<SalesModel.SalesEntity> __updateAdapterOfSalesEntity;

  public SalesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSalesEntity = new EntityInsertionAdapter<SalesModel.SalesEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE on saleId: saving a sale whose saleId already exists overwrites its products and
        // tax percentage.
        return "INSERT OR REPLACE INTO `sales_table` (`products`,`taxPercentage`,`saleId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesModel.SalesEntity value) {
        final String _tmp;
        // The whole products map goes into one text column; if the converter returns null, the
        // column stores NULL.
        _tmp = __converters.productsMapToString(value.getSaleProducts());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindDouble(2, value.getTaxPercentage());
        // saleId is bound as given, so the caller chooses each sale's key.
        stmt.bindLong(3, value.getSaleId());
      }
    };
    this.__deletionAdapterOfSalesEntity = new EntityDeletionOrUpdateAdapter<SalesModel.SalesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sales_table` WHERE `saleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesModel.SalesEntity value) {
        // Deletes by saleId alone; this statement leaves payments_table rows with that saleId in
        // place.
        stmt.bindLong(1, value.getSaleId());
      }
    };
    this.__updateAdapterOfSalesEntity = new EntityDeletionOrUpdateAdapter<SalesModel.SalesEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sales_table` SET `products` = ?,`taxPercentage` = ?,`saleId` = ? WHERE `saleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesModel.SalesEntity value) {
        final String _tmp;
        _tmp = __converters.productsMapToString(value.getSaleProducts());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindDouble(2, value.getTaxPercentage());
        stmt.bindLong(3, value.getSaleId());
        // Index 4 repeats saleId for the WHERE clause, the same value as index 3, so an update
        // never changes a sale's key.
        stmt.bindLong(4, value.getSaleId());
      }
    };
  }

  @Override
  public long save(final SalesModel.SalesEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns SQLite's row id for the stored sale.
      long _result = __insertionAdapterOfSalesEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final SalesModel.SalesEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers all items, so a failure on any item discards the whole batch.
      __insertionAdapterOfSalesEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SalesModel.SalesEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSalesEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SalesModel.SalesEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure under OR ABORT throws before setTransactionSuccessful, so
      // endTransaction rolls the update back; an unknown saleId changes no rows.
      __updateAdapterOfSalesEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PreSale getSaleForPosition(final int position) {
    // The position argument is compared with saleId, so callers must pass a saleId value, not an
    // index into some list.
    final String _sql = "SELECT * FROM sales_table WHERE saleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    __db.assertNotSuspendingTransaction();
    // The true argument lets DBUtil copy the result into memory when needed, because the cursor is
    // walked twice and the payment query runs in between.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfSaleProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercentage");
      final int _cursorIndexOfSaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "saleId");
      // The payments of every sale in the result are fetched in one query, keyed by saleId.
      final LongSparseArray<ArrayList<Payment>> _collectionPayments = new LongSparseArray<ArrayList<Payment>>();
      // First pass: registers each saleId under an empty list so the helper knows which payments
      // to load; a repeated saleId reuses the list it already has.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfSaleId);
        ArrayList<Payment> _tmpPaymentsCollection = _collectionPayments.get(_tmpKey);
        if (_tmpPaymentsCollection == null) {
          _tmpPaymentsCollection = new ArrayList<Payment>();
          _collectionPayments.put(_tmpKey, _tmpPaymentsCollection);
        }
      }
      // Rewinds to before the first row ahead of the second pass.
      _cursor.moveToPosition(-1);
      // Fills the lists already held in the map and returns nothing; the lookups below see the
      // payments only because they share these same list objects.
      __fetchRelationshippaymentsTableAslatBrioBrio3DataLocalPaymentPayment(_collectionPayments);
      final PreSale _result;
      if(_cursor.moveToFirst()) {
        final SalesModel.SalesEntity _tmpSale;
        // The sale is null only when all three columns are NULL; if any column holds a value, an
        // entity is built, with saleId passed to the constructor and products and tax set
        // afterwards.
        if (! (_cursor.isNull(_cursorIndexOfSaleProducts) && _cursor.isNull(_cursorIndexOfTaxPercentage) && _cursor.isNull(_cursorIndexOfSaleId))) {
          final int _tmpSaleId;
          _tmpSaleId = _cursor.getInt(_cursorIndexOfSaleId);
          _tmpSale = new SalesModel.SalesEntity(_tmpSaleId);
          final Map<Integer, SalesModel.SalesEntity.SalesProductEntity> _tmpSaleProducts;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfSaleProducts);
          // Parses the stored string back into the products map, keyed by Integer.
          _tmpSaleProducts = __converters.stringToProductsMap(_tmp);
          _tmpSale.setSaleProducts(_tmpSaleProducts);
          final double _tmpTaxPercentage;
          _tmpTaxPercentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
          _tmpSale.setTaxPercentage(_tmpTaxPercentage);
        }  else  {
          _tmpSale = null;
        }
        ArrayList<Payment> _tmpPaymentsCollection_1 = null;
        // Uses the same saleId as the first pass, so a sale with no payment rows still finds its
        // empty list.
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfSaleId);
        _tmpPaymentsCollection_1 = _collectionPayments.get(_tmpKey_1);
        // Fallback that keeps the payments list non-null even if the key was never registered.
        if (_tmpPaymentsCollection_1 == null) {
          _tmpPaymentsCollection_1 = new ArrayList<Payment>();
        }
        _result = new PreSale();
        _result.setSale(_tmpSale);
        _result.setPayments(_tmpPaymentsCollection_1);
      } else {
        // No row with that saleId gives a null PreSale, not an empty one.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PreSale getPendingSale() {
    // Lowest saleId first, one row only: with sales 3, 7 and 9 stored, the sale with saleId 3 is
    // returned.
    final String _sql = "SELECT * FROM sales_table ORDER BY saleId ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfSaleProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercentage");
      final int _cursorIndexOfSaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "saleId");
      // The payments of every sale in the result are fetched in one query, keyed by saleId.
      final LongSparseArray<ArrayList<Payment>> _collectionPayments = new LongSparseArray<ArrayList<Payment>>();
      // Same first pass as getSaleForPosition; with LIMIT 1 the map holds no more than one key.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfSaleId);
        ArrayList<Payment> _tmpPaymentsCollection = _collectionPayments.get(_tmpKey);
        if (_tmpPaymentsCollection == null) {
          _tmpPaymentsCollection = new ArrayList<Payment>();
          _collectionPayments.put(_tmpKey, _tmpPaymentsCollection);
        }
      }
      _cursor.moveToPosition(-1);
      // The same fill-in-place step, so a single payment query serves the single sale.
      __fetchRelationshippaymentsTableAslatBrioBrio3DataLocalPaymentPayment(_collectionPayments);
      final PreSale _result;
      if(_cursor.moveToFirst()) {
        final SalesModel.SalesEntity _tmpSale;
        // The same all-NULL check as getSaleForPosition decides whether the entity is null.
        if (! (_cursor.isNull(_cursorIndexOfSaleProducts) && _cursor.isNull(_cursorIndexOfTaxPercentage) && _cursor.isNull(_cursorIndexOfSaleId))) {
          final int _tmpSaleId;
          _tmpSaleId = _cursor.getInt(_cursorIndexOfSaleId);
          _tmpSale = new SalesModel.SalesEntity(_tmpSaleId);
          final Map<Integer, SalesModel.SalesEntity.SalesProductEntity> _tmpSaleProducts;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfSaleProducts);
          _tmpSaleProducts = __converters.stringToProductsMap(_tmp);
          _tmpSale.setSaleProducts(_tmpSaleProducts);
          final double _tmpTaxPercentage;
          _tmpTaxPercentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
          _tmpSale.setTaxPercentage(_tmpTaxPercentage);
        }  else  {
          _tmpSale = null;
        }
        ArrayList<Payment> _tmpPaymentsCollection_1 = null;
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfSaleId);
        _tmpPaymentsCollection_1 = _collectionPayments.get(_tmpKey_1);
        // The list from the first pass is normally found here; the new list is only a guard
        // against a missing key.
        if (_tmpPaymentsCollection_1 == null) {
          _tmpPaymentsCollection_1 = new ArrayList<Payment>();
        }
        _result = new PreSale();
        _result.setSale(_tmpSale);
        _result.setPayments(_tmpPaymentsCollection_1);
      } else {
        // An empty sales_table gives a null PreSale.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds to each list in _map the payments whose saleId equals that list's key; keys with no
  // payment rows keep an empty list.
  private void __fetchRelationshippaymentsTableAslatBrioBrio3DataLocalPaymentPayment(final LongSparseArray<ArrayList<Payment>> _map) {
    // With no keys there is nothing to load, so no query is built or run.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // For example, with 2,100 keys and a limit of 999, the recursive calls load batches of 999,
      // 999 and 102; each batch holds the original list objects, so the payments still end up
      // reachable through _map.
      LongSparseArray<ArrayList<Payment>> _tmpInnerMap = new LongSparseArray<ArrayList<Payment>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippaymentsTableAslatBrioBrio3DataLocalPaymentPayment(_tmpInnerMap);
          // After a full batch is loaded it is replaced by a new map, and the next keys start a
          // new batch.
          _tmpInnerMap = new LongSparseArray<ArrayList<Payment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the last partial batch; this is skipped when the key count is an exact multiple of
      // the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshippaymentsTableAslatBrioBrio3DataLocalPaymentPayment(_tmpInnerMap);
      }
      // The oversized map itself is never queried directly, only its batches.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are named explicitly, and the lookups below find them by name.
    _stringBuilder.append("SELECT `pk`,`saleId`,`bp_identifier`,`completed`,`transactionPaymentMethodCommission`,`amount`,`paymentMethod`,`billPocketPaymentDetails` FROM `payments_table` WHERE `saleId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, so three keys give IN (?,?,?), and the argument count below
    // matches exactly.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's own order, one per placeholder, starting at index 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // This cursor is read in a single pass, so no copy is requested.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "saleId");
      // Without a saleId column no row can be matched to a sale, so every list is left unchanged;
      // the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for a missing column, and each setter below is skipped in that
      // case, so the Payment keeps its own default for that field.
      final int _cursorIndexOfPk = CursorUtil.getColumnIndex(_cursor, "pk");
      final int _cursorIndexOfSaleId = CursorUtil.getColumnIndex(_cursor, "saleId");
      final int _cursorIndexOfBpIdentifier = CursorUtil.getColumnIndex(_cursor, "bp_identifier");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndex(_cursor, "completed");
      final int _cursorIndexOfTransactionPaymentMethodCommission = CursorUtil.getColumnIndex(_cursor, "transactionPaymentMethodCommission");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndex(_cursor, "paymentMethod");
      final int _cursorIndexOfBillPocketPaymentDetails = CursorUtil.getColumnIndex(_cursor, "billPocketPaymentDetails");
      while(_cursor.moveToNext()) {
        // A row with a NULL saleId cannot belong to any sale, so it is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<Payment> _tmpRelation = _map.get(_tmpKey);
          // Only keys present in this batch's map receive payments.
          if (_tmpRelation != null) {
            final Payment _item_1;
            _item_1 = new Payment();
            if (_cursorIndexOfPk != -1) {
              final int _tmpPk;
              _tmpPk = _cursor.getInt(_cursorIndexOfPk);
              _item_1.setPk(_tmpPk);
            }
            if (_cursorIndexOfSaleId != -1) {
              final int _tmpSaleId;
              _tmpSaleId = _cursor.getInt(_cursorIndexOfSaleId);
              _item_1.setSaleId(_tmpSaleId);
            }
            if (_cursorIndexOfBpIdentifier != -1) {
              final String _tmpBpIdentifier;
              _tmpBpIdentifier = _cursor.getString(_cursorIndexOfBpIdentifier);
              _item_1.setBpIdentifier(_tmpBpIdentifier);
            }
            if (_cursorIndexOfCompleted != -1) {
              final boolean _tmpCompleted;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
              // completed is stored as an integer, and any non-zero value reads as true.
              _tmpCompleted = _tmp != 0;
              _item_1.setCompleted(_tmpCompleted);
            }
            if (_cursorIndexOfTransactionPaymentMethodCommission != -1) {
              final TransactionPaymentMethodCommission _tmpTransactionPaymentMethodCommission;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfTransactionPaymentMethodCommission);
              // The stored string is handed to the converter unchanged, so a NULL column reaches
              // the converter as null.
              _tmpTransactionPaymentMethodCommission = __converters.DoubleToTransactionPaymentMethodCommission(_tmp_1);
              _item_1.setTransactionPaymentMethodCommission(_tmpTransactionPaymentMethodCommission);
            }
            if (_cursorIndexOfAmount != -1) {
              final double _tmpAmount;
              _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
              _item_1.setAmount(_tmpAmount);
            }
            if (_cursorIndexOfPaymentMethod != -1) {
              final PaymentMethod _tmpPaymentMethod;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethod);
              // The payment method and the payment details below are also stored as strings and
              // rebuilt through Converters.
              _tmpPaymentMethod = __converters.stringToPaymentMethod(_tmp_2);
              _item_1.setPaymentMethod(_tmpPaymentMethod);
            }
            if (_cursorIndexOfBillPocketPaymentDetails != -1) {
              final BillpocketPaymentDetails _tmpBillPocketPaymentDetails;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfBillPocketPaymentDetails);
              _tmpBillPocketPaymentDetails = __converters.stringToBillpocket(_tmp_3);
              _item_1.setBillPocketPaymentDetails(_tmpBillPocketPaymentDetails);
            }
            // Appends to the shared list, so the caller sees the payment through its own map
            // entry.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return when saleId is missing.
      _cursor.close();
    }
  }
}
