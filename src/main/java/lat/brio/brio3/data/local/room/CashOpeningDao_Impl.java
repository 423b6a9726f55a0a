/*
 * Stores and reads cash-opening records in the cash_opening table through a RoomDatabase handle.
 * Writes go through three entity adapters and one shared delete statement, each built once in the
 * constructor and reused on every call. Reads build a one-off query, map cursor rows to
 * CashOpening objects, and release the cursor and query in a finally block. Every write runs in
 * its own transaction that commits only when setTransactionSuccessful is reached, so an exception
 * leaves the table unchanged. Each method asserts it is not called from inside a suspending
 * transaction, so all of them are blocking calls.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

import lat.brio.brio3.data.local.cashflow.CashOpening;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CashOpeningDao_Impl implements CashOpeningDao {
  // Shared by all adapters and queries; its beginTransaction and endTransaction calls bracket
  // every write below.
  private final RoomDatabase __db;

  // Used by both save and saveAll; it binds the nine columns in the order listed in its INSERT
  // text.
  private final EntityInsertionAdapter<CashOpening> __insertionAdapterOfCashOpening;

  private final EntityDeletionOrUpdateAdapter<CashOpening> __deletionAdapterOfCashOpening;

  // Binds ten parameters: the nine column values, then the id once more for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<CashOpening> __updateAdapterOfCashOpening;

  // One compiled delete-by-id statement reused across calls; it must be released after each use so
  // the next call can acquire it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForId;

  public CashOpeningDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCashOpening = new EntityInsertionAdapter<CashOpening>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE removes any row whose key conflicts and writes the new one. nullif(?,
        // 0) turns an id of 0 into NULL, so SQLite picks a key for an integer primary key, while a
        // nonzero id such as 7 overwrites row 7 if it exists.
        return "INSERT OR REPLACE INTO `cash_opening` (`id`,`previousClosingAmount`,`openingAmount`,`openingConceptId`,`openingObservations`,`openingComments`,`inOutConceptId`,`status`,`dateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CashOpening entity) {
        // Parameter indexes must match the column order in the query: 1 is id and 9 is dateTime.
        statement.bindLong(1, entity.getId());
        statement.bindDouble(2, entity.getPreviousClosingAmount());
        statement.bindDouble(3, entity.getOpeningAmount());
        statement.bindLong(4, entity.getOpeningConceptId());
        // Text fields may be null and are bound as SQL NULL; the numeric fields are bound
        // directly.
        if (entity.getOpeningObservations() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOpeningObservations());
        }
        if (entity.getOpeningComments() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOpeningComments());
        }
        statement.bindLong(7, entity.getInOutConceptId());
        statement.bindLong(8, entity.getStatus());
        if (entity.getDateTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDateTime());
        }
      }
    };
    this.__deletionAdapterOfCashOpening = new EntityDeletionOrUpdateAdapter<CashOpening>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched on id alone, so other field values of the entity passed in play no part
        // in deletion.
        return "DELETE FROM `cash_opening` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CashOpening entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCashOpening = new EntityDeletionOrUpdateAdapter<CashOpening>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and throw, which rolls back the
        // surrounding transaction.
        return "UPDATE OR ABORT `cash_opening` SET `id` = ?,`previousClosingAmount` = ?,`openingAmount` = ?,`openingConceptId` = ?,`openingObservations` = ?,`openingComments` = ?,`inOutConceptId` = ?,`status` = ?,`dateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CashOpening entity) {
        statement.bindLong(1, entity.getId());
        statement.bindDouble(2, entity.getPreviousClosingAmount());
        statement.bindDouble(3, entity.getOpeningAmount());
        statement.bindLong(4, entity.getOpeningConceptId());
        if (entity.getOpeningObservations() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOpeningObservations());
        }
        if (entity.getOpeningComments() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOpeningComments());
        }
        statement.bindLong(7, entity.getInOutConceptId());
        statement.bindLong(8, entity.getStatus());
        if (entity.getDateTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDateTime());
        }
        // Same id as parameter 1, so the key never changes; if no row has this id nothing is
        // updated and no error is raised.
        statement.bindLong(10, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteForId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same effect as the deletion adapter, but it takes a bare id, so callers need no full
        // entity.
        final String _query = "DELETE FROM cash_opening WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final CashOpening openingAmount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row; for an entity with id 0 this is the key SQLite
      // assigned.
      final long _result = __insertionAdapterOfCashOpening.insertAndReturnId(openingAmount);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final CashOpening... openingAmount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction: if any insert throws, none of them are kept. An empty
      // array commits with no change.
      __insertionAdapterOfCashOpening.insert(openingAmount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CashOpening openigAmount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a row that does not exist
      // passes silently.
      __deletionAdapterOfCashOpening.handle(openigAmount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CashOpening openigAmount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded, so callers cannot tell whether any row matched.
      __updateAdapterOfCashOpening.handle(openigAmount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForId(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts and released only after it
    // ends, in the finally block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForId.release(_stmt);
    }
  }

  @Override
  public CashOpening getLastOpening() {
    // Ordering by id descending with LIMIT 1 picks the row with the largest id, e.g. 5 among ids
    // 1, 2 and 5.
    final String _sql = "SELECT * FROM cash_opening  ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * fixes no positions in this code; a missing
      // column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPreviousClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "previousClosingAmount");
      final int _cursorIndexOfOpeningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "openingAmount");
      final int _cursorIndexOfOpeningConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "openingConceptId");
      final int _cursorIndexOfOpeningObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "openingObservations");
      final int _cursorIndexOfOpeningComments = CursorUtil.getColumnIndexOrThrow(_cursor, "openingComments");
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final CashOpening _result;
      // Only the first row is read; LIMIT 1 leaves at most one.
      if (_cursor.moveToFirst()) {
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final double _tmpPreviousClosingAmount = _cursor.getDouble(_cursorIndexOfPreviousClosingAmount);
        final double _tmpOpeningAmount = _cursor.getDouble(_cursorIndexOfOpeningAmount);
        final int _tmpOpeningConceptId = _cursor.getInt(_cursorIndexOfOpeningConceptId);
        final String _tmpOpeningObservations = _cursor.getString(_cursorIndexOfOpeningObservations);
        final String _tmpOpeningComments = _cursor.getString(_cursorIndexOfOpeningComments);
        final int _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _result = new CashOpening(_tmpId, _tmpPreviousClosingAmount, _tmpOpeningAmount,
            _tmpOpeningConceptId, _tmpOpeningObservations, _tmpOpeningComments,
            _tmpInOutConceptId, _tmpStatus, _tmpDateTime);
      } else {
        // An empty table yields null, so callers must check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLastOpeningId() {
    final String _sql = "SELECT id FROM cash_opening ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is id, the only column selected.
        _result = _cursor.getInt(0);
      } else {
        // An empty table returns 0 rather than null.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CashOpening> getAllOpening() {
    // No ORDER BY, so the list order is whatever SQLite returns and is not guaranteed.
    final String _sql = "SELECT * FROM cash_opening";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPreviousClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "previousClosingAmount");
      final int _cursorIndexOfOpeningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "openingAmount");
      final int _cursorIndexOfOpeningConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "openingConceptId");
      final int _cursorIndexOfOpeningObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "openingObservations");
      final int _cursorIndexOfOpeningComments = CursorUtil.getColumnIndexOrThrow(_cursor, "openingComments");
      final int _cursorIndexOfInOutConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "inOutConceptId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<CashOpening> _result = new ArrayList<CashOpening>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits every row exactly once.
      while (_cursor.moveToNext()) {
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final double _tmpPreviousClosingAmount = _cursor.getDouble(_cursorIndexOfPreviousClosingAmount);
        final double _tmpOpeningAmount = _cursor.getDouble(_cursorIndexOfOpeningAmount);
        final int _tmpOpeningConceptId = _cursor.getInt(_cursorIndexOfOpeningConceptId);
        final String _tmpOpeningObservations = _cursor.getString(_cursorIndexOfOpeningObservations);
        final String _tmpOpeningComments = _cursor.getString(_cursorIndexOfOpeningComments);
        final int _tmpInOutConceptId = _cursor.getInt(_cursorIndexOfInOutConceptId);
        final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final CashOpening _item;
        _item = new CashOpening(_tmpId, _tmpPreviousClosingAmount, _tmpOpeningAmount,
            _tmpOpeningConceptId, _tmpOpeningObservations, _tmpOpeningComments,
            _tmpInOutConceptId, _tmpStatus, _tmpDateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
