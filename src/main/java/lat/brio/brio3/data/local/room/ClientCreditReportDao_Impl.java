/*
 * Persists and queries credit-report rows in the credit_clients_report table, running SQLite
 * statements against one RoomDatabase. The constructor builds each reusable statement once. Each
 * write method then wraps a single statement in a transaction that commits only if the statement
 * finishes without throwing. The read method returns a Flowable that re-runs its query whenever
 * the table changes. Every method shares the __db handle, and the two shared statements are
 * acquired and released around each call so they can be reused.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lat.brio.brio3.data.local.creditclients.ClientCreditReport;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClientCreditReportDao_Impl implements ClientCreditReportDao {
  private final RoomDatabase __db;

  // Insert that replaces a row colliding on a unique key; save and saveAll use it.
  private final EntityInsertionAdapter<ClientCreditReport> __insertionAdapterOfClientCreditReport;

  // Same column binding as the adapter above but with OR ABORT, so a collision throws instead of
  // overwriting; only insertClientCreditReport uses it.
  private final EntityInsertionAdapter<ClientCreditReport> __insertionAdapterOfClientCreditReport_1;

  private final EntityDeletionOrUpdateAdapter<ClientCreditReport> __deletionAdapterOfClientCreditReport;

  private final EntityDeletionOrUpdateAdapter<ClientCreditReport> __updateAdapterOfClientCreditReport;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReportStoreId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReport;

  public ClientCreditReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientCreditReport = new EntityInsertionAdapter<ClientCreditReport>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id. For example,
        // an entity with id 0 gets a new id, while id 5 is written as 5 and, if it collides on a
        // unique key, the stored row is replaced.
        return "INSERT OR REPLACE INTO `credit_clients_report` (`id`,`brioTransactionId`,`storeClientCreditId`,`transactionType`,`dateTime`,`creditLimit`,`clientDebt`,`payment`,`user`,`clientName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientCreditReport value) {
        // Parameter positions must match the column list in createQuery, from 1 for id to 10 for
        // clientName. Numeric fields bind directly, while the three text fields bind NULL when
        // absent.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBrioTransactionId());
        stmt.bindLong(3, value.getStoreClientCreditId());
        stmt.bindLong(4, value.getTransactionType());
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
        stmt.bindDouble(6, value.getCreditLimit());
        stmt.bindDouble(7, value.getClientDebt());
        stmt.bindDouble(8, value.getPayment());
        if (value.getUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUser());
        }
        if (value.getClientName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClientName());
        }
      }
    };
    this.__insertionAdapterOfClientCreditReport_1 = new EntityInsertionAdapter<ClientCreditReport>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT a constraint violation throws, and the surrounding transaction is rolled
        // back rather than overwriting the stored row.
        return "INSERT OR ABORT INTO `credit_clients_report` (`id`,`brioTransactionId`,`storeClientCreditId`,`transactionType`,`dateTime`,`creditLimit`,`clientDebt`,`payment`,`user`,`clientName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientCreditReport value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBrioTransactionId());
        stmt.bindLong(3, value.getStoreClientCreditId());
        stmt.bindLong(4, value.getTransactionType());
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
        stmt.bindDouble(6, value.getCreditLimit());
        stmt.bindDouble(7, value.getClientDebt());
        stmt.bindDouble(8, value.getPayment());
        if (value.getUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUser());
        }
        if (value.getClientName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClientName());
        }
      }
    };
    this.__deletionAdapterOfClientCreditReport = new EntityDeletionOrUpdateAdapter<ClientCreditReport>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `credit_clients_report` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientCreditReport value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfClientCreditReport = new EntityDeletionOrUpdateAdapter<ClientCreditReport>(__db) {
      @Override
      public String createQuery() {
        // id appears twice, once in SET and once in WHERE, and both are bound from the same
        // getId(), so the matched row keeps its id.
        return "UPDATE OR ABORT `credit_clients_report` SET `id` = ?,`brioTransactionId` = ?,`storeClientCreditId` = ?,`transactionType` = ?,`dateTime` = ?,`creditLimit` = ?,`clientDebt` = ?,`payment` = ?,`user` = ?,`clientName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientCreditReport value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBrioTransactionId());
        stmt.bindLong(3, value.getStoreClientCreditId());
        stmt.bindLong(4, value.getTransactionType());
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
        stmt.bindDouble(6, value.getCreditLimit());
        stmt.bindDouble(7, value.getClientDebt());
        stmt.bindDouble(8, value.getPayment());
        if (value.getUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUser());
        }
        if (value.getClientName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClientName());
        }
        // The WHERE parameter makes an entity update only the row with its own id; an id with no
        // row updates nothing.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfUpdateReportStoreId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Re-keys all matching rows at once, not just one.
        final String _query = "UPDATE credit_clients_report SET storeClientCreditId = ? WHERE storeClientCreditId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReport = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on storeClientCreditId rather than on the id column.
        final String _query = "DELETE FROM credit_clients_report WHERE storeClientCreditId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(ClientCreditReport payment) {
    // Throws if called while a suspending transaction is open, because this method runs its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite row id of the written row; for an entity with id 0
      // this is the id SQLite just assigned.
      long _result = __insertionAdapterOfClientCreditReport.insertAndReturnId(payment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; after an exception it rolls
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(ClientCreditReport... payments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction, so a failure on any of them skips
      // setTransactionSuccessful and rolls back the whole batch.
      __insertionAdapterOfClientCreditReport.insert(payments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertClientCreditReport(ClientCreditReport clientCreditReport) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR ABORT adapter, so a report that collides with an existing row throws instead
      // of replacing it.
      __insertionAdapterOfClientCreditReport_1.insert(clientCreditReport);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ClientCreditReport report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle matches on id only, so the other fields of the passed report are ignored; a report
      // whose id has no row deletes nothing.
      __deletionAdapterOfClientCreditReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ClientCreditReport report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfClientCreditReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReportStoreId(int previousId, int newId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in finally so later calls can
    // reuse the same compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReportStoreId.acquire();
    int _argIndex = 1;
    // newId binds the SET value and previousId the WHERE value, the reverse of the parameter
    // order. For example, updateReportStoreId(7, 12) moves every row with storeClientCreditId 7 to
    // 12.
    _stmt.bindLong(_argIndex, newId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, previousId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReportStoreId.release(_stmt);
    }
  }

  @Override
  public void deleteReport(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReport.acquire();
    int _argIndex = 1;
    // For example, deleteReport(3) removes every row whose storeClientCreditId is 3, whatever
    // their id values.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReport.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ClientCreditReport>> getClientCreditReport(int creditId, String initDate,
      String endDate) {
    // datetime() normalizes the stored text before the inclusive BETWEEN, which compares strings,
    // so both bounds must use the same form. Rows whose dateTime datetime() cannot parse give NULL
    // and are left out.
    final String _sql = "SELECT * FROM credit_clients_report WHERE storeClientCreditId = ? AND datetime(dateTime) BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, creditId);
    _argIndex = 2;
    // A null bound binds SQL NULL, which makes BETWEEN yield NULL, so the query returns no rows.
    if (initDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, initDate);
    }
    _argIndex = 3;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    // The Flowable watches credit_clients_report and re-runs call() after each change to that
    // table, emitting a fresh list each time; the false flag means no transaction wraps the read.
    return RxRoom.createFlowable(__db, false, new String[]{"credit_clients_report"}, new Callable<List<ClientCreditReport>>() {
      @Override
      public List<ClientCreditReport> call() throws Exception {
        // Each run reuses the same bound _statement, which is why it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBrioTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioTransactionId");
          final int _cursorIndexOfStoreClientCreditId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeClientCreditId");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfCreditLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "creditLimit");
          final int _cursorIndexOfClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "clientDebt");
          final int _cursorIndexOfPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "payment");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          // Column indexes are resolved once per run. The list is sized to the row count and is
          // empty, not null, when nothing matches.
          final List<ClientCreditReport> _result = new ArrayList<ClientCreditReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClientCreditReport _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpBrioTransactionId;
            _tmpBrioTransactionId = _cursor.getInt(_cursorIndexOfBrioTransactionId);
            final int _tmpStoreClientCreditId;
            _tmpStoreClientCreditId = _cursor.getInt(_cursorIndexOfStoreClientCreditId);
            final int _tmpTransactionType;
            _tmpTransactionType = _cursor.getInt(_cursorIndexOfTransactionType);
            final String _tmpDateTime;
            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            final double _tmpCreditLimit;
            _tmpCreditLimit = _cursor.getDouble(_cursorIndexOfCreditLimit);
            final double _tmpClientDebt;
            _tmpClientDebt = _cursor.getDouble(_cursorIndexOfClientDebt);
            final double _tmpPayment;
            _tmpPayment = _cursor.getDouble(_cursorIndexOfPayment);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            _item = new ClientCreditReport(_tmpId,_tmpBrioTransactionId,_tmpStoreClientCreditId,_tmpTransactionType,_tmpDateTime,_tmpCreditLimit,_tmpClientDebt,_tmpPayment,_tmpUser,_tmpClientName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query only when the callable is garbage collected, because every re-run of
        // the Flowable needs the still-bound statement.
        _statement.release();
      }
    });
  }
}
