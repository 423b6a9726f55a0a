/*
 * Stores and reads cash flow concepts in SQLite through Room. The constructor prepares one insert
 * adapter, one delete adapter, one update adapter and a shared delete-all statement, all tied to
 * the same RoomDatabase. The write methods wrap these objects. The two reads each build a query,
 * walk a cursor and map each row to a CashFlowConcept. Columns travel in the same order in both
 * directions: inOutConceptId, name, description, conceptType, createdAt, updatedAt. Null strings
 * are written as SQL NULL.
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
import lat.brio.brio3.data.local.cashflow.CashFlowConcept;

/**
 * Room implementation of CashFlowConceptDao over cash_flow_concept, keyed by inOutConceptId as
 * the server sends it. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CashFlowConceptDao_Impl implements CashFlowConceptDao {
  // Every adapter and query goes through this one database. Each method first asserts that it is
  // not inside a suspending transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CashFlowConcept> __insertionAdapterOfCashFlowConcept;

  private final EntityDeletionOrUpdateAdapter<CashFlowConcept> __deletionAdapterOfCashFlowConcept;

  private final EntityDeletionOrUpdateAdapter<CashFlowConcept> __updateAdapterOfCashFlowConcept;

  // The delete-all statement is compiled once and reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConcepts;

  public CashFlowConceptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCashFlowConcept = new EntityInsertionAdapter<CashFlowConcept>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, saving a concept whose inOutConceptId is already stored overwrites that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `cash_flow_concept` (`inOutConceptId`,`name`,`description`,`conceptType`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashFlowConcept value) {
        // The id and the concept type are bound as longs without a null check. The four string
        // columns are bound as SQL NULL when they are null.
        stmt.bindLong(1, value.getInOutConceptId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        stmt.bindLong(4, value.getConceptType());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfCashFlowConcept = new EntityDeletionOrUpdateAdapter<CashFlowConcept>(__db) {
      @Override
      public String createQuery() {
        // A concept is deleted by id alone, so its other fields play no part. An id that is not
        // stored deletes nothing.
        return "DELETE FROM `cash_flow_concept` WHERE `inOutConceptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashFlowConcept value) {
        stmt.bindLong(1, value.getInOutConceptId());
      }
    };
    this.__updateAdapterOfCashFlowConcept = new EntityDeletionOrUpdateAdapter<CashFlowConcept>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement. An id that is not in the table
        // changes no row and raises no error.
        return "UPDATE OR ABORT `cash_flow_concept` SET `inOutConceptId` = ?,`name` = ?,`description` = ?,`conceptType` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `inOutConceptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashFlowConcept value) {
        stmt.bindLong(1, value.getInOutConceptId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        stmt.bindLong(4, value.getConceptType());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdatedAt());
        }
        // Parameter 7 repeats the id for the WHERE clause. Because the SET and WHERE ids are the
        // same value, an update never moves a row to another key.
        stmt.bindLong(7, value.getInOutConceptId());
      }
    };
    this.__preparedStmtOfDeleteAllConcepts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cash_flow_concept";
        return _query;
      }
    };
  }

  @Override
  public long save(final CashFlowConcept item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted or replaced row.
      long _result = __insertionAdapterOfCashFlowConcept.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction without setTransactionSuccessful rolls it back, so an exception
      // from the adapter leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final CashFlowConcept... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction, so if one fails none are kept. Items sharing an id
      // resolve to the last one in the array, by the REPLACE rule.
      __insertionAdapterOfCashFlowConcept.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CashFlowConcept item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The work is done by the delete adapter, which binds only the item's id.
      __deletionAdapterOfCashFlowConcept.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CashFlowConcept item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCashFlowConcept.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllConcepts() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back in finally, after
    // endTransaction. It therefore returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConcepts.acquire();
    __db.beginTransaction();
    try {
      // This removes every row, since there is no WHERE clause. The affected-row count it returns
      // is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConcepts.release(_stmt);
    }
  }

  @Override
  public List<CashFlowConcept> getConceptsTypeOffline(final int status) {
    final String _sql = "SELECT * FROM cash_flow_concept WHERE conceptType = ?";
    // The query comes from Room's shared pool, sized for one argument. It is released in finally
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    // The read runs outside any transaction and with no cancellation signal. The false flag means
    // the cursor is not copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, so the column order of SELECT * does not
      // matter. A missing column throws.
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfConceptType = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptType");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // The list is presized to the row count. An empty table returns an empty list, not null.
      final List<CashFlowConcept> _result = new ArrayList<CashFlowConcept>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CashFlowConcept _item;
        final int _tmpInOutConceptId;
        _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final int _tmpConceptType;
        _tmpConceptType = _cursor.getInt(_cursorIndexOfConceptType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        // The full constructor is called with the values in column order, the same order the
        // insert binding uses.
        _item = new CashFlowConcept(_tmpInOutConceptId,_tmpName,_tmpDescription,_tmpConceptType,_tmpCreatedAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CashFlowConcept> getAllConceptsOffline() {
    // This uses the same row mapping as getConceptsTypeOffline but without a filter. There is no
    // ORDER BY, so rows come back in SQLite's scan order.
    final String _sql = "SELECT * FROM cash_flow_concept";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfConceptType = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptType");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final List<CashFlowConcept> _result = new ArrayList<CashFlowConcept>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CashFlowConcept _item;
        final int _tmpInOutConceptId;
        _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final int _tmpConceptType;
        _tmpConceptType = _cursor.getInt(_cursorIndexOfConceptType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item = new CashFlowConcept(_tmpInOutConceptId,_tmpName,_tmpDescription,_tmpConceptType,_tmpCreatedAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both objects are freed in finally, so an exception while mapping a row still closes the
      // cursor and returns the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
