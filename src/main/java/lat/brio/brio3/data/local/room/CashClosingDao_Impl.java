/*
 * Stores and loads CashClosing rows in the cash_closing table of a Room database, implementing
 * CashClosingDao. The constructor builds the insert, update and delete adapters and a shared
 * delete statement once, and the write methods reuse them. Each write first asserts the caller is
 * not in a suspending transaction, runs inside its own transaction and ends it in a finally block.
 * Reads acquire a RoomSQLiteQuery, run it through DBUtil, map the eleven columns of each row into
 * a CashClosing, then close the cursor and release the query. Column order in the SQL, the bind
 * positions, the getters and the constructor arguments all have to stay in step.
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

import lat.brio.brio3.data.local.cashflow.CashClosing;

public final class CashClosingDao_Impl implements CashClosingDao {
  /**
   * Database every method runs against; it is also handed to each adapter so their statements are
   * compiled on this same connection.
   */
  private final RoomDatabase __db;

  /**
   * Used by save and saveAll; because its SQL is INSERT OR REPLACE, saving an entity whose nonzero
   * id already exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<CashClosing> __insertionAdapterOfCashClosing;

  /**
   * Only the id is bound, so the other fields of the passed entity play no part in which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<CashClosing> __deletionAdapterOfCashClosing;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<CashClosing> __updateAdapterOfCashClosing;

  /**
   * One compiled statement shared across deleteForId calls; it must be acquired before binding and
   * released after use so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForId;

  public CashClosingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCashClosing = new EntityInsertionAdapter<CashClosing>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that has not been saved yet is
        // inserted without an explicit key, while any nonzero id is written as given.
        return "INSERT OR REPLACE INTO `cash_closing` (`id`,`cashOutFlow`,`closingConceptId`,`currentAmountInFunding`,`currentAmountInCash`,`closedObservations`,`closingUserId`,`closedComments`,`inOutConceptId`,`status`,`dateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashClosing value) {
        // Positions 1 to 11 follow the column list in createQuery; changing one side without the
        // other puts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getCashOutFlow());
        stmt.bindLong(3, value.getClosingConceptId());
        stmt.bindDouble(4, value.getCurrentAmountInFunding());
        stmt.bindDouble(5, value.getCurrentAmountInCash());
        // The three text fields may be null, and bindString does not accept null, so SQL NULL is
        // bound explicitly in that case.
        if (value.getClosedObservations() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClosedObservations());
        }
        stmt.bindLong(7, value.getClosingUserId());
        if (value.getClosedComments() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClosedComments());
        }
        stmt.bindLong(9, value.getInOutConceptId());
        stmt.bindLong(10, value.getStatus());
        if (value.getDateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDateTime());
        }
      }
    };
    this.__deletionAdapterOfCashClosing = new EntityDeletionOrUpdateAdapter<CashClosing>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows carrying this id; if none match, nothing changes and no error
        // is raised.
        return "DELETE FROM `cash_closing` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashClosing value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCashClosing = new EntityDeletionOrUpdateAdapter<CashClosing>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint failure aborts this statement and the exception propagates,
        // so the enclosing transaction in update is rolled back.
        return "UPDATE OR ABORT `cash_closing` SET `id` = ?,`cashOutFlow` = ?,`closingConceptId` = ?,`currentAmountInFunding` = ?,`currentAmountInCash` = ?,`closedObservations` = ?,`closingUserId` = ?,`closedComments` = ?,`inOutConceptId` = ?,`status` = ?,`dateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashClosing value) {
        // Position 1 rewrites id with the value that position 12 also matches on, so the row's key
        // ends up unchanged.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getCashOutFlow());
        stmt.bindLong(3, value.getClosingConceptId());
        stmt.bindDouble(4, value.getCurrentAmountInFunding());
        stmt.bindDouble(5, value.getCurrentAmountInCash());
        if (value.getClosedObservations() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClosedObservations());
        }
        stmt.bindLong(7, value.getClosingUserId());
        if (value.getClosedComments() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClosedComments());
        }
        stmt.bindLong(9, value.getInOutConceptId());
        stmt.bindLong(10, value.getStatus());
        if (value.getDateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDateTime());
        }
        // The WHERE value; an entity whose id has no row updates nothing.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteForId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but driven by a bare id, so callers need no
        // CashClosing instance.
        final String _query = "DELETE FROM cash_closing WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final CashClosing item) {
    // Room throws here if the caller is inside a suspending (coroutine) transaction, because this
    // blocking call would run outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row. For example, an item with id 0 binds NULL, so the
      // returned value is the key the table assigned, which the caller can keep as the new id.
      long _result = __insertionAdapterOfCashClosing.insertAndReturnId(item);
      // Marking success before endTransaction is what commits; if the insert throws, this is
      // skipped and endTransaction in finally rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final CashClosing... item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are written in one transaction, so either every one is stored or, on an
      // exception, none are; an empty array writes nothing and still commits.
      __insertionAdapterOfCashClosing.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CashClosing item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded here, so the caller cannot
      // tell whether a row existed.
      __deletionAdapterOfCashClosing.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CashClosing item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so updating an entity that was never saved silently
      // changes nothing.
      __updateAdapterOfCashClosing.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForId(final int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction begins; the statement is released in finally only
    // after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id that is not present affects zero rows and is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForId.release(_stmt);
    }
  }

  @Override
  public CashClosing selectForId(final int id) {
    final String _sql = "SELECT * FROM cash_closing WHERE id = ?";
    // The 1 is the number of arguments the query will hold; the object is taken from a pool and
    // must be released, which happens in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read as returned rather than copied into memory first; the null
    // means no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before any row is read; a column missing from
      // the table throws here instead of yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCashOutFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "cashOutFlow");
      final int _cursorIndexOfClosingConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingConceptId");
      final int _cursorIndexOfCurrentAmountInFunding = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInFunding");
      final int _cursorIndexOfCurrentAmountInCash = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInCash");
      final int _cursorIndexOfClosedObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "closedObservations");
      final int _cursorIndexOfClosingUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingUserId");
      final int _cursorIndexOfClosedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "closedComments");
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final CashClosing _result;
      // moveToFirst is false when no row matched, which makes the method return null rather than
      // throw.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final double _tmpCashOutFlow;
        _tmpCashOutFlow = _cursor.getDouble(_cursorIndexOfCashOutFlow);
        final int _tmpClosingConceptId;
        _tmpClosingConceptId = _cursor.getInt(_cursorIndexOfClosingConceptId);
        final double _tmpCurrentAmountInFunding;
        _tmpCurrentAmountInFunding = _cursor.getDouble(_cursorIndexOfCurrentAmountInFunding);
        final double _tmpCurrentAmountInCash;
        _tmpCurrentAmountInCash = _cursor.getDouble(_cursorIndexOfCurrentAmountInCash);
        final String _tmpClosedObservations;
        // getString yields null for an SQL NULL, which the nullable text fields accept.
        _tmpClosedObservations = _cursor.getString(_cursorIndexOfClosedObservations);
        final int _tmpClosingUserId;
        _tmpClosingUserId = _cursor.getInt(_cursorIndexOfClosingUserId);
        final String _tmpClosedComments;
        _tmpClosedComments = _cursor.getString(_cursorIndexOfClosedComments);
        final int _tmpInOutConceptId;
        _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        // Arguments go in the constructor's order; they are not matched by name, so any reordering
        // of CashClosing's constructor must be mirrored here.
        _result = new CashClosing(_tmpId,_tmpCashOutFlow,_tmpClosingConceptId,_tmpCurrentAmountInFunding,_tmpCurrentAmountInCash,_tmpClosedObservations,_tmpClosingUserId,_tmpClosedComments,_tmpInOutConceptId,_tmpStatus,_tmpDateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, on both the normal and
      // the exceptional path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CashClosing getLastClosingId() {
    // Descending order with LIMIT 1 selects the row with the highest id; on an empty table the
    // method returns null.
    final String _sql = "SELECT * FROM cash_closing ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCashOutFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "cashOutFlow");
      final int _cursorIndexOfClosingConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingConceptId");
      final int _cursorIndexOfCurrentAmountInFunding = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInFunding");
      final int _cursorIndexOfCurrentAmountInCash = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInCash");
      final int _cursorIndexOfClosedObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "closedObservations");
      final int _cursorIndexOfClosingUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingUserId");
      final int _cursorIndexOfClosedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "closedComments");
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final CashClosing _result;
      // At most one row comes back because of LIMIT 1, so only the first position is read.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final double _tmpCashOutFlow;
        _tmpCashOutFlow = _cursor.getDouble(_cursorIndexOfCashOutFlow);
        final int _tmpClosingConceptId;
        _tmpClosingConceptId = _cursor.getInt(_cursorIndexOfClosingConceptId);
        final double _tmpCurrentAmountInFunding;
        _tmpCurrentAmountInFunding = _cursor.getDouble(_cursorIndexOfCurrentAmountInFunding);
        final double _tmpCurrentAmountInCash;
        _tmpCurrentAmountInCash = _cursor.getDouble(_cursorIndexOfCurrentAmountInCash);
        final String _tmpClosedObservations;
        _tmpClosedObservations = _cursor.getString(_cursorIndexOfClosedObservations);
        final int _tmpClosingUserId;
        _tmpClosingUserId = _cursor.getInt(_cursorIndexOfClosingUserId);
        final String _tmpClosedComments;
        _tmpClosedComments = _cursor.getString(_cursorIndexOfClosedComments);
        final int _tmpInOutConceptId;
        _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        // Built in the same argument order as in selectForId.
        _result = new CashClosing(_tmpId,_tmpCashOutFlow,_tmpClosingConceptId,_tmpCurrentAmountInFunding,_tmpCurrentAmountInCash,_tmpClosedObservations,_tmpClosingUserId,_tmpClosedComments,_tmpInOutConceptId,_tmpStatus,_tmpDateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CashClosing getFisrtClosingId() {
    // Ascending order with LIMIT 1 picks the row with the lowest id, for example id 3 when ids 3,
    // 7 and 12 exist; an empty table gives null.
    final String _sql = "SELECT * FROM cash_closing ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCashOutFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "cashOutFlow");
      final int _cursorIndexOfClosingConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingConceptId");
      final int _cursorIndexOfCurrentAmountInFunding = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInFunding");
      final int _cursorIndexOfCurrentAmountInCash = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInCash");
      final int _cursorIndexOfClosedObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "closedObservations");
      final int _cursorIndexOfClosingUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingUserId");
      final int _cursorIndexOfClosedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "closedComments");
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final CashClosing _result;
      // Same single-row mapping as the other lookups, returning null when the table has no rows.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final double _tmpCashOutFlow;
        _tmpCashOutFlow = _cursor.getDouble(_cursorIndexOfCashOutFlow);
        final int _tmpClosingConceptId;
        _tmpClosingConceptId = _cursor.getInt(_cursorIndexOfClosingConceptId);
        final double _tmpCurrentAmountInFunding;
        _tmpCurrentAmountInFunding = _cursor.getDouble(_cursorIndexOfCurrentAmountInFunding);
        final double _tmpCurrentAmountInCash;
        _tmpCurrentAmountInCash = _cursor.getDouble(_cursorIndexOfCurrentAmountInCash);
        final String _tmpClosedObservations;
        _tmpClosedObservations = _cursor.getString(_cursorIndexOfClosedObservations);
        final int _tmpClosingUserId;
        _tmpClosingUserId = _cursor.getInt(_cursorIndexOfClosingUserId);
        final String _tmpClosedComments;
        _tmpClosedComments = _cursor.getString(_cursorIndexOfClosedComments);
        final int _tmpInOutConceptId;
        _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _result = new CashClosing(_tmpId,_tmpCashOutFlow,_tmpClosingConceptId,_tmpCurrentAmountInFunding,_tmpCurrentAmountInCash,_tmpClosedObservations,_tmpClosingUserId,_tmpClosedComments,_tmpInOutConceptId,_tmpStatus,_tmpDateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CashClosing> getAllClosing() {
    // No ORDER BY is given, so the list order is whatever SQLite returns and callers should not
    // rely on it.
    final String _sql = "SELECT * FROM cash_closing";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCashOutFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "cashOutFlow");
      final int _cursorIndexOfClosingConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingConceptId");
      final int _cursorIndexOfCurrentAmountInFunding = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInFunding");
      final int _cursorIndexOfCurrentAmountInCash = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAmountInCash");
      final int _cursorIndexOfClosedObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "closedObservations");
      final int _cursorIndexOfClosingUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "closingUserId");
      final int _cursorIndexOfClosedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "closedComments");
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      // The list is presized to the cursor's row count to avoid regrowth while filling it.
      final List<CashClosing> _result = new ArrayList<CashClosing>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; an empty table
      // returns an empty list, never null.
      while (_cursor.moveToNext()) {
        final CashClosing _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final double _tmpCashOutFlow;
        _tmpCashOutFlow = _cursor.getDouble(_cursorIndexOfCashOutFlow);
        final int _tmpClosingConceptId;
        _tmpClosingConceptId = _cursor.getInt(_cursorIndexOfClosingConceptId);
        final double _tmpCurrentAmountInFunding;
        _tmpCurrentAmountInFunding = _cursor.getDouble(_cursorIndexOfCurrentAmountInFunding);
        final double _tmpCurrentAmountInCash;
        _tmpCurrentAmountInCash = _cursor.getDouble(_cursorIndexOfCurrentAmountInCash);
        final String _tmpClosedObservations;
        _tmpClosedObservations = _cursor.getString(_cursorIndexOfClosedObservations);
        final int _tmpClosingUserId;
        _tmpClosingUserId = _cursor.getInt(_cursorIndexOfClosingUserId);
        final String _tmpClosedComments;
        _tmpClosedComments = _cursor.getString(_cursorIndexOfClosedComments);
        final int _tmpInOutConceptId;
        _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        // Each row becomes a new CashClosing built in the same argument order as the single-row
        // lookups.
        _item = new CashClosing(_tmpId,_tmpCashOutFlow,_tmpClosingConceptId,_tmpCurrentAmountInFunding,_tmpCurrentAmountInCash,_tmpClosedObservations,_tmpClosingUserId,_tmpClosedComments,_tmpInOutConceptId,_tmpStatus,_tmpDateTime);
        _result.add(_item);
      }
      // The list is returned before the finally block runs, so the cursor is already fully read
      // when it is closed.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
