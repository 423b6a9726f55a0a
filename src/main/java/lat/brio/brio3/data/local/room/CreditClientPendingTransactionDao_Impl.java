/*
 * Stores and reads CreditClientPendingTransaction rows in the credit_clients_pending_transaction
 * table through Room. The constructor builds one adapter or shared statement for each kind of
 * write. Each write method wraps its call in a database transaction that commits only if
 * setTransactionSuccessful runs before endTransaction; a thrown exception skips it and rolls the
 * work back. Reads map each column by name into the entity's ten-argument constructor, either once
 * on the caller's thread or as a Flowable that re-runs the query after the table changes.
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

import lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction;

@SuppressWarnings("unchecked")
public final class CreditClientPendingTransactionDao_Impl implements CreditClientPendingTransactionDao {
  /**
   * Database handle shared by every adapter, statement and query below; all transactions here
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Backs save and saveAll; INSERT OR REPLACE deletes any existing row that conflicts on a unique
   * or primary key and inserts the new one in its place.
   */
  private final EntityInsertionAdapter<CreditClientPendingTransaction> __insertionAdapterOfCreditClientPendingTransaction;

  /**
   * Backs insertPendingTransaction only; INSERT OR ABORT raises a constraint error on a
   * conflicting row instead of overwriting it.
   */
  private final EntityInsertionAdapter<CreditClientPendingTransaction> __abortInsertionAdapterOfCreditClientPendingTransaction;

  /**
   * Deletes by primary key, so only getId() of the passed entity affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<CreditClientPendingTransaction> __deletionAdapterOfCreditClientPendingTransaction;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<CreditClientPendingTransaction> __updateAdapterOfCreditClientPendingTransaction;

  /**
   * Compiled once and reused across calls through acquire and release, so its bind slots must be
   * filled fresh on every use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateClientStoreCreditIdFromNewClient;

  public CreditClientPendingTransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCreditClientPendingTransaction = new EntityInsertionAdapter<CreditClientPendingTransaction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL. An entity with id 0 therefore inserts NULL
        // in the id column, while id 7 inserts 7 and replaces any row that already holds 7.
        return "INSERT OR REPLACE INTO `credit_clients_pending_transaction` (`id`,`transactionId`,`storeClientCreditId`,`storeId`,`clientDebt`,`amount`,`dateTime`,`transactionType`,`offline`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClientPendingTransaction value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTransactionId());
        stmt.bindLong(3, value.getStoreClientCreditId());
        stmt.bindLong(4, value.getStoreId());
        stmt.bindDouble(5, value.getClientDebt());
        stmt.bindDouble(6, value.getAmount());
        // dateTime is the only nullable field here, so it needs an explicit bindNull branch; the
        // numeric getters bind directly.
        if (value.getDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateTime());
        }
        stmt.bindLong(8, value.getTransactionType());
        stmt.bindLong(9, value.getOffline());
        stmt.bindLong(10, value.getSynced());
      }
    };
    this.__abortInsertionAdapterOfCreditClientPendingTransaction = new EntityInsertionAdapter<CreditClientPendingTransaction>(__db) {
      @Override
      public String createQuery() {
        // Same column list and nullif handling as the replacing insert; only the conflict clause
        // differs.
        return "INSERT OR ABORT INTO `credit_clients_pending_transaction` (`id`,`transactionId`,`storeClientCreditId`,`storeId`,`clientDebt`,`amount`,`dateTime`,`transactionType`,`offline`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClientPendingTransaction value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTransactionId());
        stmt.bindLong(3, value.getStoreClientCreditId());
        stmt.bindLong(4, value.getStoreId());
        stmt.bindDouble(5, value.getClientDebt());
        stmt.bindDouble(6, value.getAmount());
        if (value.getDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateTime());
        }
        stmt.bindLong(8, value.getTransactionType());
        stmt.bindLong(9, value.getOffline());
        stmt.bindLong(10, value.getSynced());
      }
    };
    this.__deletionAdapterOfCreditClientPendingTransaction = new EntityDeletionOrUpdateAdapter<CreditClientPendingTransaction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `credit_clients_pending_transaction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClientPendingTransaction value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCreditClientPendingTransaction = new EntityDeletionOrUpdateAdapter<CreditClientPendingTransaction>(__db) {
      @Override
      public String createQuery() {
        // The eleventh placeholder is the WHERE key, so id is bound twice: once as the new value
        // and once to find the row.
        return "UPDATE OR ABORT `credit_clients_pending_transaction` SET `id` = ?,`transactionId` = ?,`storeClientCreditId` = ?,`storeId` = ?,`clientDebt` = ?,`amount` = ?,`dateTime` = ?,`transactionType` = ?,`offline` = ?,`synced` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClientPendingTransaction value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTransactionId());
        stmt.bindLong(3, value.getStoreClientCreditId());
        stmt.bindLong(4, value.getStoreId());
        stmt.bindDouble(5, value.getClientDebt());
        stmt.bindDouble(6, value.getAmount());
        if (value.getDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateTime());
        }
        stmt.bindLong(8, value.getTransactionType());
        stmt.bindLong(9, value.getOffline());
        stmt.bindLong(10, value.getSynced());
        // Uses the entity's current id as the lookup key. Changing id on an entity before calling
        // update therefore targets the row with the new id, not the old one.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfUpdateClientStoreCreditIdFromNewClient = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is SET value first, then WHERE value; the binding code below must follow
        // that order.
        final String _query = "UPDATE credit_clients_pending_transaction SET storeClientCreditId = ? WHERE storeClientCreditId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final CreditClientPendingTransaction pendingTransaction) {
    // Fails fast if the call is made inside a suspending transaction, where a blocking transaction
    // would be unsafe.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned to the inserted row. Under OR REPLACE this is the rowid
      // of the newly inserted row.
      final long _result = __insertionAdapterOfCreditClientPendingTransaction.insertAndReturnId(pendingTransaction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final CreditClientPendingTransaction... clientCredits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array is inserted inside one transaction, so a failure on any element rolls back
      // all of them.
      __insertionAdapterOfCreditClientPendingTransaction.insert(clientCredits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPendingTransaction(final CreditClientPendingTransaction state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a key conflict this throws, endTransaction then runs without a success mark, and
      // nothing is written.
      __abortInsertionAdapterOfCreditClientPendingTransaction.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CreditClientPendingTransaction pendingTransaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows were affected, but that count is dropped here. An entity
      // whose id matches no row passes silently.
      __deletionAdapterOfCreditClientPendingTransaction.handle(pendingTransaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePendingTransaction(final CreditClientPendingTransaction pendingTransaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same delete-by-id statement as delete.
      __deletionAdapterOfCreditClientPendingTransaction.handle(pendingTransaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CreditClientPendingTransaction pendingTransaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an id that matches no row updates nothing and raises no error.
      __updateAdapterOfCreditClientPendingTransaction.handle(pendingTransaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateClientStoreCreditIdFromNewClient(final int oldStoreClientCreditId,
      final int newStoreClientCreditId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement. It must be released in the finally block below so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClientStoreCreditIdFromNewClient.acquire();
    int _argIndex = 1;
    // Example: old 5, new 12 binds 12 to slot 1 and 5 to slot 2, so every row with
    // storeClientCreditId 5 becomes 12.
    _stmt.bindLong(_argIndex, newStoreClientCreditId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldStoreClientCreditId);
    __db.beginTransaction();
    try {
      // Can change many rows at once, all inside this single transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is not handed out again while
      // it is still in use.
      __preparedStmtOfUpdateClientStoreCreditIdFromNewClient.release(_stmt);
    }
  }

  @Override
  public Flowable<List<CreditClientPendingTransaction>> getClientPendingTransaction() {
    final String _sql = "SELECT * FROM credit_clients_pending_transaction";
    // The query has no parameters, so zero bind slots are requested.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom emits the mapped list, then re-runs the callable each time the named table is
    // invalidated by a write. The false flag means each run is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"credit_clients_pending_transaction"}, new Callable<List<CreditClientPendingTransaction>>() {
      @Override
      public List<CreditClientPendingTransaction> call() throws Exception {
        // A fresh cursor is opened on every emission and closed in the finally block, even if
        // mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, so the SELECT * column order does
          // not matter. A missing column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final int _cursorIndexOfStoreClientCreditId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeClientCreditId");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "clientDebt");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<CreditClientPendingTransaction> _result = new ArrayList<CreditClientPendingTransaction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CreditClientPendingTransaction _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final int _tmpStoreClientCreditId;
            _tmpStoreClientCreditId = _cursor.getInt(_cursorIndexOfStoreClientCreditId);
            final int _tmpStoreId;
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final double _tmpClientDebt;
            _tmpClientDebt = _cursor.getDouble(_cursorIndexOfClientDebt);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpDateTime;
            // Returns null for a NULL dateTime, matching the null branch used when binding.
            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            final int _tmpTransactionType;
            _tmpTransactionType = _cursor.getInt(_cursorIndexOfTransactionType);
            final int _tmpOffline;
            _tmpOffline = _cursor.getInt(_cursorIndexOfOffline);
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            _item = new CreditClientPendingTransaction(_tmpId,_tmpTransactionId,_tmpStoreClientCreditId,_tmpStoreId,_tmpClientDebt,_tmpAmount,_tmpDateTime,_tmpTransactionType,_tmpOffline,_tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is kept alive for repeated re-queries and is freed only when this callable
      // is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CreditClientPendingTransaction> getClientSyncPendingTransaction() {
    // Returns only rows whose offline flag is exactly 1; rows with any other value are left out.
    final String _sql = "SELECT * FROM credit_clients_pending_transaction WHERE offline = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread and blocks until the cursor has been read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfStoreClientCreditId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeClientCreditId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "clientDebt");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // Same name-based column mapping as the Flowable query, applied to each matching row.
      final List<CreditClientPendingTransaction> _result = new ArrayList<CreditClientPendingTransaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CreditClientPendingTransaction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final int _tmpStoreClientCreditId;
        _tmpStoreClientCreditId = _cursor.getInt(_cursorIndexOfStoreClientCreditId);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final double _tmpClientDebt;
        _tmpClientDebt = _cursor.getDouble(_cursorIndexOfClientDebt);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final int _tmpTransactionType;
        _tmpTransactionType = _cursor.getInt(_cursorIndexOfTransactionType);
        final int _tmpOffline;
        _tmpOffline = _cursor.getInt(_cursorIndexOfOffline);
        final int _tmpSynced;
        _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        _item = new CreditClientPendingTransaction(_tmpId,_tmpTransactionId,_tmpStoreClientCreditId,_tmpStoreId,_tmpClientDebt,_tmpAmount,_tmpDateTime,_tmpTransactionType,_tmpOffline,_tmpSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable version, the statement is used once, so it is released as soon as the
      // cursor is closed.
      _statement.release();
    }
  }
}
