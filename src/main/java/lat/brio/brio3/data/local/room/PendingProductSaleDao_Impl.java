/*
 * Keeps sale records (SaleProductTransaction) in the pending_product_sales table of a Room
 * database and reads them back. Writes go through an insert-or-replace adapter, a delete adapter
 * and an update adapter, all keyed by id, plus six reusable single statements that change or
 * remove rows by id or by server id. On the way in, the three list fields become text through one
 * shared Converters instance, and on the way out the same instance parses that text back. Each
 * write runs between beginTransaction and endTransaction and is marked successful only after its
 * statement returns. Each read runs one SELECT and maps every row back in the same eighteen-column
 * order used for binding. The sendStatus and serverTransactionId columns drive what the list
 * queries return and what deleteCompletedSales removes.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import lat.brio.brio3.data.local.transaction.Partial;
import lat.brio.brio3.data.local.transaction.ProductPendingSale;
import lat.brio.brio3.data.local.transaction.SaleProductTransaction;

/**
 * Implements PendingProductSaleDao over the RoomDatabase given to the constructor. Every SQL
 * string is fixed when the adapters and shared statements are built there, so later calls change
 * only the bound parameter values.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingProductSaleDao_Impl implements PendingProductSaleDao {
  // The database that every method opens transactions and cursors on. Each write checks it for a
  // suspending transaction before doing anything else.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SaleProductTransaction> __insertionAdapterOfSaleProductTransaction;

  // One converter object serves both directions. Text written by transactionProductToString,
  // transactionPartialsToString and paymentAttemptsToString is later parsed by the matching
  // stringTo... method on this same instance.
  private final Converters __converters = new Converters();

  // Removes a row by matching only the entity's id, whatever its other fields hold.
  private final EntityDeletionOrUpdateAdapter<SaleProductTransaction> __deletionAdapterOfSaleProductTransaction;

  // Rewrites all eighteen columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<SaleProductTransaction> __updateAdapterOfSaleProductTransaction;

  // Each SharedSQLiteStatement below compiles its SQL once and hands it out through acquire. Every
  // acquire must be paired with a release, or the cached statement is not handed back for reuse.
  private final SharedSQLiteStatement __preparedStmtOfSetServerId;

  private final SharedSQLiteStatement __preparedStmtOfSetStatusSync;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCompletedSales;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingSale;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProducts;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePartials;

  public PendingProductSaleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Builds the INSERT used by save and saveAll. bind fills the 18 placeholders in the same
    // column order as the column list in the SQL.
    this.__insertionAdapterOfSaleProductTransaction = new EntityInsertionAdapter<SaleProductTransaction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 does not write key 0
        // and leaves the key to the table. A nonzero id, say 7, is written as given, and OR
        // REPLACE then replaces any existing row 7 with this one.
        return "INSERT OR REPLACE INTO `pending_product_sales` (`id`,`folio`,`storeId`,`tax`,`deviceId`,`conceptId`,`details`,`dateTime`,`totalAmount`,`partialAmount`,`products`,`partials`,`billpocketAttempts`,`serverTransactionId`,`sendStatus`,`idCashIn`,`isOffline`,`totalPromotionDiscount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaleProductTransaction value) {
        // Placeholder 1 is the value nullif compares with 0, so an entity that has not been stored
        // yet is expected to carry id 0.
        stmt.bindLong(1, value.getId());
        // Each nullable String field takes bindNull when it is null, so a missing folio, deviceId,
        // details or dateTime is stored as SQL NULL, not as text.
        if (value.getFolio() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolio());
        }
        // Store and concept ids and the money amounts are primitives, so they are always bound
        // with a value and never as NULL.
        stmt.bindLong(3, value.getStoreId());
        stmt.bindDouble(4, value.getTax());
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        stmt.bindLong(6, value.getConceptId());
        if (value.getDetails() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetails());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateTime());
        }
        stmt.bindDouble(9, value.getTotalAmount());
        stmt.bindDouble(10, value.getPartialAmount());
        // The products list is stored as one text column. When the converter returns null, the
        // column gets NULL, and query later hands that column back to stringToTransactionProduct.
        final String _tmp = __converters.transactionProductToString(value.getProducts());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        // Partials are serialized the same way into column 12, which the raw-text updatePartials
        // statement also writes.
        final String _tmp_1 = __converters.transactionPartialsToString(value.getPartials());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // The billpocketAttempts list goes through paymentAttemptsToString into column 13. No
        // other method in this class writes that column on its own.
        final String _tmp_2 = __converters.paymentAttemptsToString(value.getBillpocketAttempts());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        // serverTransactionId, sendStatus, idCashIn and isOffline are all bound as integers. The
        // queries compare sendStatus with 0 or 1, isOffline with 1, and serverTransactionId with
        // 0.
        stmt.bindLong(14, value.getServerTransactionId());
        stmt.bindLong(15, value.getSendStatus());
        stmt.bindLong(16, value.getIdCashIn());
        stmt.bindLong(17, value.isOffline());
        // totalPromotionDiscount is the only boxed number. A null Double is stored as NULL, so "no
        // discount recorded" stays distinct from a discount of 0.0.
        if (value.getTotalPromotionDiscount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getTotalPromotionDiscount());
        }
      }
    };
    // Deletion adapter for delete(). Its SQL has one placeholder, the id.
    this.__deletionAdapterOfSaleProductTransaction = new EntityDeletionOrUpdateAdapter<SaleProductTransaction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pending_product_sales` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaleProductTransaction value) {
        // Only the id is bound, so any entity carrying the right id removes the row, even if its
        // other fields are stale.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter for update(). It binds the same 18 values as the insert, plus the id again
    // for the WHERE clause.
    this.__updateAdapterOfSaleProductTransaction = new EntityDeletionOrUpdateAdapter<SaleProductTransaction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and throw. The SET list has 18
        // placeholders and the WHERE clause adds the 19th.
        return "UPDATE OR ABORT `pending_product_sales` SET `id` = ?,`folio` = ?,`storeId` = ?,`tax` = ?,`deviceId` = ?,`conceptId` = ?,`details` = ?,`dateTime` = ?,`totalAmount` = ?,`partialAmount` = ?,`products` = ?,`partials` = ?,`billpocketAttempts` = ?,`serverTransactionId` = ?,`sendStatus` = ?,`idCashIn` = ?,`isOffline` = ?,`totalPromotionDiscount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaleProductTransaction value) {
        // Placeholder 1 sets id to the entity's own id, and placeholder 19 selects the row by that
        // same id, so the key never changes through this path.
        stmt.bindLong(1, value.getId());
        if (value.getFolio() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolio());
        }
        stmt.bindLong(3, value.getStoreId());
        stmt.bindDouble(4, value.getTax());
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        stmt.bindLong(6, value.getConceptId());
        if (value.getDetails() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetails());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateTime());
        }
        stmt.bindDouble(9, value.getTotalAmount());
        stmt.bindDouble(10, value.getPartialAmount());
        final String _tmp = __converters.transactionProductToString(value.getProducts());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1 = __converters.transactionPartialsToString(value.getPartials());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2 = __converters.paymentAttemptsToString(value.getBillpocketAttempts());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        stmt.bindLong(14, value.getServerTransactionId());
        stmt.bindLong(15, value.getSendStatus());
        stmt.bindLong(16, value.getIdCashIn());
        stmt.bindLong(17, value.isOffline());
        // The same null handling as the insert keeps a null discount stored as NULL after an
        // update too.
        if (value.getTotalPromotionDiscount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getTotalPromotionDiscount());
        }
        // If no row has this id, the UPDATE matches nothing and update() returns normally without
        // adding a row.
        stmt.bindLong(19, value.getId());
      }
    };
    // Placeholder 1 is the new server id and placeholder 2 the local row id. setServerId binds
    // them in that order, the reverse of its own parameter order.
    this.__preparedStmtOfSetServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pending_product_sales SET serverTransactionId = ? WHERE id = ?";
        return _query;
      }
    };
    // Placeholder 1 is the status value and placeholder 2 the local id, again the reverse of the
    // method's parameter order.
    this.__preparedStmtOfSetStatusSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pending_product_sales SET sendStatus = ? WHERE id = ?";
        return _query;
      }
    };
    // Takes no parameters. A row qualifies as soon as its serverTransactionId is above zero, so a
    // row still at 0, or at a negative value, stays.
    this.__preparedStmtOfDeleteCompletedSales = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_product_sales WHERE serverTransactionId > 0";
        return _query;
      }
    };
    // Removes one row by id. It has the same effect as delete() but needs only the int key, not a
    // whole entity.
    this.__preparedStmtOfDeletePendingSale = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_product_sales WHERE id = ?";
        return _query;
      }
    };
    // Writes the products column from caller-supplied text, bypassing the converter. The text must
    // already be in the form stringToTransactionProduct reads, because query passes it straight
    // back to that method.
    this.__preparedStmtOfUpdateProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pending_product_sales SET products = ? WHERE id = ?";
        return _query;
      }
    };
    // Writes partials as raw text in the same way. The text must parse with
    // stringToTransactionPartial when the row is read back.
    this.__preparedStmtOfUpdatePartials = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pending_product_sales SET partials = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one sale and returns the row id that SQLite reports for the inserted row.
  // With id 0, that is the newly assigned key the caller needs for later setServerId or
  // setStatusSync calls.
  @Override
  public long save(final SaleProductTransaction transaction) {
    // Room throws here if the call is made inside a coroutine-based transaction, because this
    // blocking path cannot join that one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the INSERT OR REPLACE above. For an entity with id 7 that already
      // exists, the old row 7 is replaced and 7 comes back.
      long _result = __insertionAdapterOfSaleProductTransaction.insertAndReturnId(transaction);
      // The commit flag is set only after the insert returns. If it throws, the finally block ends
      // the transaction without the flag and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every given sale inside one transaction, so either all rows are written or, if one
  // fails, none are. An empty argument list commits an empty transaction, and nothing is returned.
  @Override
  public void saveAll(final SaleProductTransaction... transactions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSaleProductTransaction.insert(transactions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals transaction.getId(). The number of rows removed is not
  // reported, so a missing id passes silently.
  @Override
  public void delete(final SaleProductTransaction transaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSaleProductTransaction.handle(transaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the matching row. This cannot add a row: use save for a sale that has
  // not been stored, or nothing is written.
  @Override
  public void update(final SaleProductTransaction transaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSaleProductTransaction.handle(transaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Records the server's id for local row id. For example, setServerId(5, 812) sets
  // serverTransactionId to 812 on row 5, which makes row 5 a target of the next
  // deleteCompletedSales.
  @Override
  public void setServerId(final int id, final int serverId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins. The finally block releases
    // it after endTransaction, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetServerId.acquire();
    int _argIndex = 1;
    // serverId goes into placeholder 1 and id into placeholder 2, matching "SET
    // serverTransactionId = ? WHERE id = ?".
    _stmt.bindLong(_argIndex, serverId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count, which is dropped here. An unknown id
      // changes nothing and raises nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetServerId.release(_stmt);
    }
  }

  // Stores status as given on row id. Only 0 and 1 count as pending for getPendingSales and
  // getPendingSalesForIdOpening, so any other value, such as 2, drops the row from those lists
  // while getAllPendingSales still returns it.
  @Override
  public void setStatusSync(final int id, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatusSync.acquire();
    int _argIndex = 1;
    // Status goes to placeholder 1 and the row id to placeholder 2, the reverse of the parameter
    // order.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetStatusSync.release(_stmt);
    }
  }

  // Deletes every row whose serverTransactionId is above zero in a single statement, whatever its
  // sendStatus. Rows that setServerId never touched keep the default the entity was saved with.
  @Override
  public void deleteCompletedSales() {
    __db.assertNotSuspendingTransaction();
    // There is nothing to bind, but the statement still goes through acquire and release so the
    // cached compiled form is reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCompletedSales.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCompletedSales.release(_stmt);
    }
  }

  // Removes the row with this local id, if any. It is useful when only the key is at hand.
  @Override
  public void deletePendingSale(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingSale.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePendingSale.release(_stmt);
    }
  }

  // Replaces only the products text of row id and leaves every other column alone. A null argument
  // stores NULL, which query later passes to stringToTransactionProduct.
  @Override
  public void updateProducts(final int id, final String products) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProducts.acquire();
    int _argIndex = 1;
    // bindNull covers a null argument, since the text cannot be bound as a String when it is
    // missing.
    if (products == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, products);
    }
    _argIndex = 2;
    // The row id always goes in placeholder 2, after the column value.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProducts.release(_stmt);
    }
  }

  // Replaces only the partials text of row id. A null argument stores NULL.
  @Override
  public void updatePartials(final int id, final String partials) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePartials.acquire();
    int _argIndex = 1;
    if (partials == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, partials);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePartials.release(_stmt);
    }
  }

  // Loads one sale by local id. It returns null when no row matches, so callers must check for
  // null before use.
  @Override
  public SaleProductTransaction query(final int id) {
    final String _sql = "SELECT * FROM pending_product_sales WHERE id = ? LIMIT 1";
    // The pooled query object is sized for one argument. The finally block releases it after the
    // cursor closes so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT on this database and returns a cursor over at most one row, because of LIMIT
    // 1.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name before any row is read. A table lacking one of
      // these columns throws here even when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfPartialAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "partialAmount");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfPartials = CursorUtil.getColumnIndexOrThrow(_cursor, "partials");
      final int _cursorIndexOfBillpocketAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "billpocketAttempts");
      final int _cursorIndexOfServerTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTransactionId");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfIdCashIn = CursorUtil.getColumnIndexOrThrow(_cursor, "idCashIn");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfTotalPromotionDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPromotionDiscount");
      final SaleProductTransaction _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFolio;
        // Nullable text columns are checked with isNull first, so a stored NULL comes back as a
        // Java null.
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _tmpFolio = null;
        } else {
          _tmpFolio = _cursor.getString(_cursorIndexOfFolio);
        }
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final double _tmpTax;
        // Primitive columns are read directly, so a NULL stored there would not survive as null in
        // the entity.
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final int _tmpConceptId;
        _tmpConceptId = _cursor.getInt(_cursorIndexOfConceptId);
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        final double _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        final double _tmpPartialAmount;
        _tmpPartialAmount = _cursor.getDouble(_cursorIndexOfPartialAmount);
        final List<ProductPendingSale> _tmpProducts;
        final String _tmp;
        // The serialized products text is passed straight to the converter, which builds the list.
        // The converter alone decides what a NULL or malformed value turns into.
        _tmp = _cursor.getString(_cursorIndexOfProducts);
        _tmpProducts = __converters.stringToTransactionProduct(_tmp);
        final List<Partial> _tmpPartials;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPartials);
        _tmpPartials = __converters.stringToTransactionPartial(_tmp_1);
        final List<SaleProductTransaction.BillpocketInfo> _tmpBillpocketAttempts;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBillpocketAttempts);
        // The attempts text comes back through stringToPaymentAttempts, the reverse of
        // paymentAttemptsToString used in bind.
        _tmpBillpocketAttempts = __converters.stringToPaymentAttempts(_tmp_2);
        final int _tmpServerTransactionId;
        _tmpServerTransactionId = _cursor.getInt(_cursorIndexOfServerTransactionId);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpIdCashIn;
        _tmpIdCashIn = _cursor.getInt(_cursorIndexOfIdCashIn);
        final int _tmpIsOffline;
        _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        // A boxed Double keeps a NULL discount as null, not as 0.0, matching how bind wrote it.
        final Double _tmpTotalPromotionDiscount;
        if (_cursor.isNull(_cursorIndexOfTotalPromotionDiscount)) {
          _tmpTotalPromotionDiscount = null;
        } else {
          _tmpTotalPromotionDiscount = _cursor.getDouble(_cursorIndexOfTotalPromotionDiscount);
        }
        // Arguments follow the same eighteen-field order as the INSERT column list. Reordering the
        // constructor's parameters would shift values into the wrong fields.
        _result = new SaleProductTransaction(_tmpId,_tmpFolio,_tmpStoreId,_tmpTax,_tmpDeviceId,_tmpConceptId,_tmpDetails,_tmpDateTime,_tmpTotalAmount,_tmpPartialAmount,_tmpProducts,_tmpPartials,_tmpBillpocketAttempts,_tmpServerTransactionId,_tmpSendStatus,_tmpIdCashIn,_tmpIsOffline,_tmpTotalPromotionDiscount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the stored server id for local row id. It returns 0 both when the row has no server id
  // yet and when the row does not exist, so the result cannot tell those two cases apart.
  @Override
  public int getServerTransactionId(final int id) {
    final String _sql = "SELECT serverTransactionId FROM pending_product_sales WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Only serverTransactionId is selected, so it is always column 0 of the cursor.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every sale whose sendStatus is 0 or 1, newest local id first. Rows with any other
  // status are left out but stay in the table.
  @Override
  public List<SaleProductTransaction> getPendingSales() {
    final String _sql = "SELECT * FROM pending_product_sales WHERE sendStatus = 0 OR sendStatus = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfPartialAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "partialAmount");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfPartials = CursorUtil.getColumnIndexOrThrow(_cursor, "partials");
      final int _cursorIndexOfBillpocketAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "billpocketAttempts");
      final int _cursorIndexOfServerTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTransactionId");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfIdCashIn = CursorUtil.getColumnIndexOrThrow(_cursor, "idCashIn");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfTotalPromotionDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPromotionDiscount");
      // The list is pre-sized from the row count. An empty result returns an empty list, never
      // null.
      final List<SaleProductTransaction> _result = new ArrayList<SaleProductTransaction>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while (_cursor.moveToNext()) {
        final SaleProductTransaction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFolio;
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _tmpFolio = null;
        } else {
          _tmpFolio = _cursor.getString(_cursorIndexOfFolio);
        }
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final int _tmpConceptId;
        _tmpConceptId = _cursor.getInt(_cursorIndexOfConceptId);
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        final double _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        final double _tmpPartialAmount;
        _tmpPartialAmount = _cursor.getDouble(_cursorIndexOfPartialAmount);
        final List<ProductPendingSale> _tmpProducts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProducts);
        // Each row's products text is converted separately, so one call runs the converter once
        // per row for each of the three list columns.
        _tmpProducts = __converters.stringToTransactionProduct(_tmp);
        final List<Partial> _tmpPartials;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPartials);
        _tmpPartials = __converters.stringToTransactionPartial(_tmp_1);
        final List<SaleProductTransaction.BillpocketInfo> _tmpBillpocketAttempts;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBillpocketAttempts);
        _tmpBillpocketAttempts = __converters.stringToPaymentAttempts(_tmp_2);
        final int _tmpServerTransactionId;
        _tmpServerTransactionId = _cursor.getInt(_cursorIndexOfServerTransactionId);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpIdCashIn;
        _tmpIdCashIn = _cursor.getInt(_cursorIndexOfIdCashIn);
        final int _tmpIsOffline;
        _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        final Double _tmpTotalPromotionDiscount;
        if (_cursor.isNull(_cursorIndexOfTotalPromotionDiscount)) {
          _tmpTotalPromotionDiscount = null;
        } else {
          _tmpTotalPromotionDiscount = _cursor.getDouble(_cursorIndexOfTotalPromotionDiscount);
        }
        // Each row builds a new entity in the same argument order as query, so all four readers
        // produce equal objects for the same row.
        _item = new SaleProductTransaction(_tmpId,_tmpFolio,_tmpStoreId,_tmpTax,_tmpDeviceId,_tmpConceptId,_tmpDetails,_tmpDateTime,_tmpTotalAmount,_tmpPartialAmount,_tmpProducts,_tmpPartials,_tmpBillpocketAttempts,_tmpServerTransactionId,_tmpSendStatus,_tmpIdCashIn,_tmpIsOffline,_tmpTotalPromotionDiscount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cleanup order matches query: close the cursor, then return the pooled query object.
      _cursor.close();
      _statement.release();
    }
  }

  // Narrows the pending list to offline sales of one idCashIn. For example, id 3 returns rows with
  // sendStatus 0 or 1, isOffline 1 and idCashIn 3, newest first.
  @Override
  public List<SaleProductTransaction> getPendingSalesForIdOpening(final int id) {
    // The parentheses group the two status tests. Without them, AND would bind tighter than OR and
    // every row with sendStatus 0 would match regardless of cash-in or offline flag.
    final String _sql = "SELECT * FROM pending_product_sales WHERE (sendStatus = 0 OR sendStatus = 1) AND isOffline = 1 AND idCashIn = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The method's id parameter fills the idCashIn placeholder, not the row key.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfPartialAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "partialAmount");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfPartials = CursorUtil.getColumnIndexOrThrow(_cursor, "partials");
      final int _cursorIndexOfBillpocketAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "billpocketAttempts");
      final int _cursorIndexOfServerTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTransactionId");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfIdCashIn = CursorUtil.getColumnIndexOrThrow(_cursor, "idCashIn");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfTotalPromotionDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPromotionDiscount");
      // An opening with no matching offline rows yields an empty list.
      final List<SaleProductTransaction> _result = new ArrayList<SaleProductTransaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SaleProductTransaction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFolio;
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _tmpFolio = null;
        } else {
          _tmpFolio = _cursor.getString(_cursorIndexOfFolio);
        }
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final int _tmpConceptId;
        _tmpConceptId = _cursor.getInt(_cursorIndexOfConceptId);
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        final double _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        final double _tmpPartialAmount;
        _tmpPartialAmount = _cursor.getDouble(_cursorIndexOfPartialAmount);
        final List<ProductPendingSale> _tmpProducts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProducts);
        _tmpProducts = __converters.stringToTransactionProduct(_tmp);
        final List<Partial> _tmpPartials;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPartials);
        _tmpPartials = __converters.stringToTransactionPartial(_tmp_1);
        final List<SaleProductTransaction.BillpocketInfo> _tmpBillpocketAttempts;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBillpocketAttempts);
        _tmpBillpocketAttempts = __converters.stringToPaymentAttempts(_tmp_2);
        final int _tmpServerTransactionId;
        _tmpServerTransactionId = _cursor.getInt(_cursorIndexOfServerTransactionId);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpIdCashIn;
        _tmpIdCashIn = _cursor.getInt(_cursorIndexOfIdCashIn);
        final int _tmpIsOffline;
        // isOffline is read back as an int. The WHERE clause has already kept only rows where it
        // is 1.
        _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        final Double _tmpTotalPromotionDiscount;
        if (_cursor.isNull(_cursorIndexOfTotalPromotionDiscount)) {
          _tmpTotalPromotionDiscount = null;
        } else {
          _tmpTotalPromotionDiscount = _cursor.getDouble(_cursorIndexOfTotalPromotionDiscount);
        }
        // Rows are mapped exactly as in getPendingSales. Only the WHERE clause differs between the
        // two methods.
        _item = new SaleProductTransaction(_tmpId,_tmpFolio,_tmpStoreId,_tmpTax,_tmpDeviceId,_tmpConceptId,_tmpDetails,_tmpDateTime,_tmpTotalAmount,_tmpPartialAmount,_tmpProducts,_tmpPartials,_tmpBillpocketAttempts,_tmpServerTransactionId,_tmpSendStatus,_tmpIdCashIn,_tmpIsOffline,_tmpTotalPromotionDiscount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every stored sale, whatever its status or server id, newest local id first.
  @Override
  public List<SaleProductTransaction> getAllPendingSales() {
    // There is no filter, so the result also includes rows that setStatusSync moved out of 0 and 1
    // and rows that deleteCompletedSales has not yet removed.
    final String _sql = "SELECT * FROM pending_product_sales ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfPartialAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "partialAmount");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfPartials = CursorUtil.getColumnIndexOrThrow(_cursor, "partials");
      final int _cursorIndexOfBillpocketAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "billpocketAttempts");
      final int _cursorIndexOfServerTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTransactionId");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfIdCashIn = CursorUtil.getColumnIndexOrThrow(_cursor, "idCashIn");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfTotalPromotionDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPromotionDiscount");
      // The list capacity comes from the full row count, which on an empty table is 0.
      final List<SaleProductTransaction> _result = new ArrayList<SaleProductTransaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SaleProductTransaction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFolio;
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _tmpFolio = null;
        } else {
          _tmpFolio = _cursor.getString(_cursorIndexOfFolio);
        }
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final int _tmpConceptId;
        _tmpConceptId = _cursor.getInt(_cursorIndexOfConceptId);
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        final double _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        final double _tmpPartialAmount;
        _tmpPartialAmount = _cursor.getDouble(_cursorIndexOfPartialAmount);
        final List<ProductPendingSale> _tmpProducts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProducts);
        _tmpProducts = __converters.stringToTransactionProduct(_tmp);
        final List<Partial> _tmpPartials;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPartials);
        _tmpPartials = __converters.stringToTransactionPartial(_tmp_1);
        final List<SaleProductTransaction.BillpocketInfo> _tmpBillpocketAttempts;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBillpocketAttempts);
        _tmpBillpocketAttempts = __converters.stringToPaymentAttempts(_tmp_2);
        final int _tmpServerTransactionId;
        _tmpServerTransactionId = _cursor.getInt(_cursorIndexOfServerTransactionId);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpIdCashIn;
        _tmpIdCashIn = _cursor.getInt(_cursorIndexOfIdCashIn);
        final int _tmpIsOffline;
        _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        final Double _tmpTotalPromotionDiscount;
        if (_cursor.isNull(_cursorIndexOfTotalPromotionDiscount)) {
          _tmpTotalPromotionDiscount = null;
        } else {
          _tmpTotalPromotionDiscount = _cursor.getDouble(_cursorIndexOfTotalPromotionDiscount);
        }
        // Mapping is the same as in the other readers, so a field added to the entity must be
        // handled in all four read paths and in both bind methods.
        _item = new SaleProductTransaction(_tmpId,_tmpFolio,_tmpStoreId,_tmpTax,_tmpDeviceId,_tmpConceptId,_tmpDetails,_tmpDateTime,_tmpTotalAmount,_tmpPartialAmount,_tmpProducts,_tmpPartials,_tmpBillpocketAttempts,_tmpServerTransactionId,_tmpSendStatus,_tmpIdCashIn,_tmpIsOffline,_tmpTotalPromotionDiscount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here frees the cursor even when a converter throws partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }
}
