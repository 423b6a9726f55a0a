/*
 * Room data-access implementation that stores, changes, removes and reads rows of
 * transactions_table as DataTransaction objects. Three entity adapters and one shared statement
 * are built once in the constructor over the same RoomDatabase and reused by every call. Each
 * write wraps its statement in a database transaction: begin, run, mark successful, end, so a
 * thrown exception skips the success mark and the end call rolls the work back. The two reads map
 * the single row they fetch field by field into a new DataTransaction, or return null when no row
 * matches.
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

import lat.brio.brio3.data.local.transaction.DataTransaction;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataTransactionDao_Impl implements DataTransactionDao {
  // Database every adapter, shared statement and query in this class runs against; writes use its
  // transaction calls and reads go through DBUtil.query on it.
  private final RoomDatabase __db;

  // Insert adapter built once and reused by save and saveAll.
  private final EntityInsertionAdapter<DataTransaction> __insertionAdapterOfDataTransaction;

  private final EntityDeletionOrUpdateAdapter<DataTransaction> __deletionAdapterOfDataTransaction;

  // Update adapter used by update; it writes all eleven columns of the row matched by the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter<DataTransaction> __updateAdapterOfDataTransaction;

  // Reusable compiled statement for updateFolio; each acquire must be matched by a release so the
  // next caller can get it back.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFolio;

  public DataTransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataTransaction = new EntityInsertionAdapter<DataTransaction>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a new entity carrying id 0 is not stored
        // under key 0; where brioTransactionId is the table's integer primary key, SQLite then
        // picks the key itself. OR REPLACE means a row that clashes on a unique key is removed and
        // replaced, not rejected.
        return "INSERT OR REPLACE INTO `transactions_table` (`brioTransactionId`,`deviceId`,`storeId`,`conceptId`,`totalAmount`,`partialAmount`,`tax`,`dateTime`,`details`,`folio`,`cashChange`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataTransaction value) {
        // Positions 1 to 11 follow the column list of the INSERT exactly; reordering either side
        // would store values in the wrong columns.
        stmt.bindLong(1, value.getBrioTransactionId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getConceptId());
        stmt.bindDouble(5, value.getTotalAmount());
        stmt.bindDouble(6, value.getPartialAmount());
        stmt.bindDouble(7, value.getTax());
        if (value.getDateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateTime());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDetails());
        }
        if (value.getFolio() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFolio());
        }
        // cashChange is a boxed Double, so a missing amount is kept as SQL NULL rather than
        // written as 0.0.
        if (value.getCashChange() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getCashChange());
        }
      }
    };
    this.__deletionAdapterOfDataTransaction = new EntityDeletionOrUpdateAdapter<DataTransaction>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on brioTransactionId alone, so only the entity's id matters for delete;
        // its other fields are ignored.
        return "DELETE FROM `transactions_table` WHERE `brioTransactionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataTransaction value) {
        stmt.bindLong(1, value.getBrioTransactionId());
      }
    };
    this.__updateAdapterOfDataTransaction = new EntityDeletionOrUpdateAdapter<DataTransaction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement and throw, which the caller's
        // transaction then rolls back. An entity whose id has no row matches nothing and changes
        // nothing, with no error.
        return "UPDATE OR ABORT `transactions_table` SET `brioTransactionId` = ?,`deviceId` = ?,`storeId` = ?,`conceptId` = ?,`totalAmount` = ?,`partialAmount` = ?,`tax` = ?,`dateTime` = ?,`details` = ?,`folio` = ?,`cashChange` = ? WHERE `brioTransactionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataTransaction value) {
        // The id is bound twice: position 1 rewrites the key column with its current value, and
        // position 12 picks the row in the WHERE clause.
        stmt.bindLong(1, value.getBrioTransactionId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getConceptId());
        stmt.bindDouble(5, value.getTotalAmount());
        stmt.bindDouble(6, value.getPartialAmount());
        stmt.bindDouble(7, value.getTax());
        if (value.getDateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateTime());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDetails());
        }
        if (value.getFolio() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFolio());
        }
        if (value.getCashChange() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getCashChange());
        }
        stmt.bindLong(12, value.getBrioTransactionId());
      }
    };
    this.__preparedStmtOfUpdateFolio = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transactions_table SET folio = ?  WHERE brioTransactionId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final DataTransaction transaction) {
    // Room throws here if the thread is inside a transaction started from suspending code, where
    // blocking calls like this one are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDataTransaction.insertAndReturnId(transaction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Without setTransactionSuccessful having run, ending the transaction rolls it back, so a
      // failed insert leaves nothing behind.
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final DataTransaction... transactions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row goes in under one transaction: if any row fails, none of them are kept. An empty
      // array inserts nothing and still commits.
      __insertionAdapterOfDataTransaction.insert(transactions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DataTransaction transaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, so deleting an entity that is not stored passes
      // silently.
      __deletionAdapterOfDataTransaction.handle(transaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DataTransaction transaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the number of rows changed is not passed back to the caller.
      __updateAdapterOfDataTransaction.handle(transaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFolio(final String folio, final long brioTransactionId) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction opens. The statement is released in the finally
    // block after the transaction ends, so it is handed back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolio.acquire();
    int _argIndex = 1;
    if (folio == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folio);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, brioTransactionId);
    __db.beginTransaction();
    try {
      // If no row has that id, zero rows change and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFolio.release(_stmt);
    }
  }

  @Override
  public DataTransaction read() {
    final String _sql = "SELECT * FROM transactions_table ORDER BY brioTransactionId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is, with no copy, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's index is looked up by name, and getColumnIndexOrThrow throws if the result
      // set lacks that column; the mapping below therefore does not depend on the table's column
      // order.
      final int _cursorIndexOfBrioTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioTransactionId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfPartialAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "partialAmount");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfCashChange = CursorUtil.getColumnIndexOrThrow(_cursor, "cashChange");
      final DataTransaction _result;
      // moveToFirst is false on an empty result, which leads to the null return below instead of
      // reading an empty cursor.
      if(_cursor.moveToFirst()) {
        final int _tmpBrioTransactionId;
        _tmpBrioTransactionId = _cursor.getInt(_cursorIndexOfBrioTransactionId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final int _tmpConceptId;
        _tmpConceptId = _cursor.getInt(_cursorIndexOfConceptId);
        final double _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        final double _tmpPartialAmount;
        _tmpPartialAmount = _cursor.getDouble(_cursorIndexOfPartialAmount);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpFolio;
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _tmpFolio = null;
        } else {
          _tmpFolio = _cursor.getString(_cursorIndexOfFolio);
        }
        // Only cashChange and the text columns are checked for NULL; storeId, conceptId and the
        // amounts are read straight into primitives.
        final Double _tmpCashChange;
        if (_cursor.isNull(_cursorIndexOfCashChange)) {
          _tmpCashChange = null;
        } else {
          _tmpCashChange = _cursor.getDouble(_cursorIndexOfCashChange);
        }
        // Constructor arguments follow the order of DataTransaction's constructor, which matches
        // the table's column order used in the insert.
        _result = new DataTransaction(_tmpBrioTransactionId,_tmpDeviceId,_tmpStoreId,_tmpConceptId,_tmpTotalAmount,_tmpPartialAmount,_tmpTax,_tmpDateTime,_tmpDetails,_tmpFolio,_tmpCashChange);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run in finally, so they happen on every
      // path, the null result included.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataTransaction query(final long brioTransactionId) {
    final String _sql = "SELECT * FROM transactions_table WHERE brioTransactionId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding the id as a parameter, not joining it into the SQL text, lets the pooled
    // RoomSQLiteQuery be reused with any id value.
    _statement.bindLong(_argIndex, brioTransactionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBrioTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioTransactionId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfPartialAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "partialAmount");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfFolio = CursorUtil.getColumnIndexOrThrow(_cursor, "folio");
      final int _cursorIndexOfCashChange = CursorUtil.getColumnIndexOrThrow(_cursor, "cashChange");
      final DataTransaction _result;
      // Same row mapping as read(): text and cashChange columns keep NULL as null, and the other
      // columns become primitives.
      if(_cursor.moveToFirst()) {
        final int _tmpBrioTransactionId;
        _tmpBrioTransactionId = _cursor.getInt(_cursorIndexOfBrioTransactionId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final int _tmpConceptId;
        _tmpConceptId = _cursor.getInt(_cursorIndexOfConceptId);
        final double _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        final double _tmpPartialAmount;
        _tmpPartialAmount = _cursor.getDouble(_cursorIndexOfPartialAmount);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpFolio;
        if (_cursor.isNull(_cursorIndexOfFolio)) {
          _tmpFolio = null;
        } else {
          _tmpFolio = _cursor.getString(_cursorIndexOfFolio);
        }
        final Double _tmpCashChange;
        if (_cursor.isNull(_cursorIndexOfCashChange)) {
          _tmpCashChange = null;
        } else {
          _tmpCashChange = _cursor.getDouble(_cursorIndexOfCashChange);
        }
        _result = new DataTransaction(_tmpBrioTransactionId,_tmpDeviceId,_tmpStoreId,_tmpConceptId,_tmpTotalAmount,_tmpPartialAmount,_tmpTax,_tmpDateTime,_tmpDetails,_tmpFolio,_tmpCashChange);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool, and both happen even
      // if the mapping above throws.
      _cursor.close();
      _statement.release();
    }
  }
}
