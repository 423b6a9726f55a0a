/*
 * Stores, changes and reads credit client rows in the credit_clients SQLite table through Room,
 * implementing CreditClientDao. The constructor builds each prepared write once against the shared
 * RoomDatabase. Each write method guards against running inside a suspending transaction, opens a
 * transaction, runs one of those statements, and marks it successful before ending it, so a thrown
 * error rolls the whole call back. Reads map every column of a cursor row onto a CreditClient. Two
 * reads return RxJava Flowables that rerun their query whenever Room reports a change to
 * credit_clients.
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

import lat.brio.brio3.data.local.creditclients.CreditClient;

/**
 * Suppresses the unchecked and deprecation warnings that the Room and cursor calls in this class
 * would otherwise raise.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditClientDao_Impl implements CreditClientDao {
  // Database that every adapter and shared statement below is bound to; it also supplies the
  // transaction calls and the change tracking that the Flowable queries rely on.
  private final RoomDatabase __db;

  // Upsert adapter: INSERT OR REPLACE, so a row whose key already exists is overwritten instead of
  // failing. save, saveAll and the single-client insertClientCreditReport use it.
  private final EntityInsertionAdapter<CreditClient> __insertionAdapterOfCreditClient;

  // Same column binding as the upsert adapter but with INSERT OR ABORT, so a conflicting key
  // raises an error. Only the list overload of insertClientCreditReport uses it.
  private final EntityInsertionAdapter<CreditClient> __insertionAdapterOfCreditClientList;

  // Deletes by id alone; no other field of the passed client affects which row goes.
  private final EntityDeletionOrUpdateAdapter<CreditClient> __deletionAdapterOfCreditClient;

  // Full-row UPDATE OR ABORT keyed on id, used by both update and editCreditClient.
  private final EntityDeletionOrUpdateAdapter<CreditClient> __updateAdapterOfCreditClient;

  // Reusable statement that removes rows whose isNew column equals 0.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldClients;

  // Reusable statement that writes a new clientDebt to every row matching a storeClientCreditId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateClientDebt;

  // Reusable statement that moves rows from one storeClientCreditId value to another.
  private final SharedSQLiteStatement __preparedStmtOfUpdateClientStoreCreditId;

  // Every adapter and shared statement is built here once and reused for the life of this DAO, so
  // the SQL text and the bind order below must stay in step with the credit_clients columns.
  public CreditClientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCreditClient = new EntityInsertionAdapter<CreditClient>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0. For example, a client with id 0 is
        // written with a NULL id, while id 42 is written as 42 and replaces any existing row 42.
        return "INSERT OR REPLACE INTO `credit_clients` (`id`,`storeClientCreditId`,`name`,`address`,`phoneNumber`,`email`,`creditLimit`,`clientDebt`,`storeId`,`active`,`employeePosId`,`identificationImage`,`createdAt`,`updatedAt`,`originalClientDebt`,`isNew`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClient value) {
        // Bind positions 1 to 16 follow the column list in the query exactly. Nullable strings are
        // bound as NULL rather than passed as null values.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreClientCreditId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        stmt.bindDouble(7, value.getCreditLimit());
        stmt.bindDouble(8, value.getClientDebt());
        stmt.bindLong(9, value.getStoreId());
        // The boolean active flag is stored as an integer: true becomes 1 and false becomes 0.
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getEmployeePosId());
        if (value.getIdentificationImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIdentificationImage());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdatedAt());
        }
        stmt.bindDouble(15, value.getOriginalClientDebt());
        // isNew is a nullable Integer. A null value is stored as SQL NULL; any other value is
        // unboxed and stored as a long.
        if (value.isNew() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.isNew());
        }
      }
    };
    this.__insertionAdapterOfCreditClientList = new EntityInsertionAdapter<CreditClient>(__db) {
      @Override
      public String createQuery() {
        // Identical to the upsert query except for OR ABORT, so a duplicate key fails the
        // statement instead of replacing the row.
        return "INSERT OR ABORT INTO `credit_clients` (`id`,`storeClientCreditId`,`name`,`address`,`phoneNumber`,`email`,`creditLimit`,`clientDebt`,`storeId`,`active`,`employeePosId`,`identificationImage`,`createdAt`,`updatedAt`,`originalClientDebt`,`isNew`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClient value) {
        // Same sixteen bindings, in the same order, as the upsert adapter, because the column list
        // is the same.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreClientCreditId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        stmt.bindDouble(7, value.getCreditLimit());
        stmt.bindDouble(8, value.getClientDebt());
        stmt.bindLong(9, value.getStoreId());
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getEmployeePosId());
        if (value.getIdentificationImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIdentificationImage());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdatedAt());
        }
        stmt.bindDouble(15, value.getOriginalClientDebt());
        if (value.isNew() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.isNew());
        }
      }
    };
    this.__deletionAdapterOfCreditClient = new EntityDeletionOrUpdateAdapter<CreditClient>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so a client object that holds just the right id is
        // enough to delete its row.
        return "DELETE FROM `credit_clients` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClient value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCreditClient = new EntityDeletionOrUpdateAdapter<CreditClient>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id itself, and then selects the row to change by id in the
        // final placeholder, number 17.
        return "UPDATE OR ABORT `credit_clients` SET `id` = ?,`storeClientCreditId` = ?,`name` = ?,`address` = ?,`phoneNumber` = ?,`email` = ?,`creditLimit` = ?,`clientDebt` = ?,`storeId` = ?,`active` = ?,`employeePosId` = ?,`identificationImage` = ?,`createdAt` = ?,`updatedAt` = ?,`originalClientDebt` = ?,`isNew` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditClient value) {
        // Positions 1 to 16 match the SET list in the same order as the insert adapters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreClientCreditId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        stmt.bindDouble(7, value.getCreditLimit());
        stmt.bindDouble(8, value.getClientDebt());
        stmt.bindLong(9, value.getStoreId());
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getEmployeePosId());
        if (value.getIdentificationImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIdentificationImage());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdatedAt());
        }
        stmt.bindDouble(15, value.getOriginalClientDebt());
        if (value.isNew() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.isNew());
        }
        // The id is bound a second time for the WHERE clause. Because SET id uses the same value,
        // the row keeps its key, and a client whose id matches no row changes nothing.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteOldClients = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with isNew equal to 0 are removed. Rows with isNew 1 or NULL stay, because
        // NULL = 0 is not true in SQL.
        final String _query = "DELETE FROM credit_clients WHERE isNew = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClientDebt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new debt and placeholder 2 selects rows. updateClientDebt binds
        // them in that order.
        final String _query = "UPDATE credit_clients SET clientDebt = ? WHERE storeClientCreditId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClientStoreCreditId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new id value and placeholder 2 is the old one it replaces. This
        // order is the reverse of the parameters of updateClientStoreCreditId.
        final String _query = "UPDATE credit_clients SET storeClientCreditId = ? WHERE storeClientCreditId = ?";
        return _query;
      }
    };
  }

  // Upserts one client and returns the rowid that SQLite reports for the inserted or replacing
  // row. This lets a caller that passed id 0 learn the key the row was given.
  @Override
  public long save(final CreditClient client) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert does not throw. Otherwise
      // endTransaction in the finally block rolls the insert back.
      long _result = __insertionAdapterOfCreditClient.insertAndReturnId(client);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts all given clients inside one transaction. An error partway through rolls back every
  // row of the call, and an empty array commits nothing.
  @Override
  public void saveAll(final CreditClient... clients) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCreditClient.insert(clients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-client upsert with the same effect as save, except that no rowid is returned.
  @Override
  public void insertClientCreditReport(final CreditClient client) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCreditClient.insert(client);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Unlike saveAll, this overload uses the abort adapter. If any client in the list hits an
  // existing key, the exception escapes before setTransactionSuccessful, and the whole list is
  // rolled back.
  @Override
  public void insertClientCreditReport(final List<CreditClient> client) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCreditClientList.insert(client);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id matches the client's id. A client with no matching row leaves the
  // table unchanged.
  @Override
  public void delete(final CreditClient creditClient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCreditClient.handle(creditClient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same delete-by-id adapter as delete, in its own transaction.
  @Override
  public void deleteCreditClient(final CreditClient creditClient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCreditClient.handle(creditClient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the row with the client's id. The abort conflict policy turns a
  // constraint conflict into an exception that rolls back the transaction.
  @Override
  public void update(final CreditClient creditClient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCreditClient.handle(creditClient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same full-row update adapter as update.
  @Override
  public void editCreditClient(final CreditClient creditClient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCreditClient.handle(creditClient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction opens and released only after endTransaction,
  // so it goes back to the shared pool whether or not the delete succeeded.
  @Override
  public void deleteOldClients() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldClients.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldClients.release(_stmt);
    }
  }

  // Every row with this storeClientCreditId gets the same debt. For example,
  // updateClientDebt(250.0, 7) sets clientDebt to 250.0 on all rows whose storeClientCreditId is
  // 7, and on none if no row matches.
  @Override
  public void updateClientDebt(final double clientDebt, final int storeClientCreditId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClientDebt.acquire();
    int _argIndex = 1;
    // Values are bound before the transaction starts. The acquired statement belongs to this call
    // until it is released in the finally block.
    _stmt.bindDouble(_argIndex, clientDebt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, storeClientCreditId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClientDebt.release(_stmt);
    }
  }

  // Renames an id across all matching rows. For example, old 5 and new 12 bind 12 to placeholder 1
  // and 5 to placeholder 2, running SET storeClientCreditId = 12 WHERE storeClientCreditId = 5.
  @Override
  public void updateClientStoreCreditId(final int oldStoreClientCreditId,
      final int newStoreClientCreditId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClientStoreCreditId.acquire();
    int _argIndex = 1;
    // The new id is bound first because it fills the SET placeholder; swapping these two bindings
    // would reverse the rename.
    _stmt.bindLong(_argIndex, newStoreClientCreditId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldStoreClientCreditId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction so the shared statement can be acquired again even
      // when the update throws.
      __preparedStmtOfUpdateClientStoreCreditId.release(_stmt);
    }
  }

  // Emits the full table as a list, then emits it again after each change Room records on
  // credit_clients. An empty table emits an empty list, not nothing.
  @Override
  public Flowable<List<CreditClient>> getCreditClientList() {
    final String _sql = "SELECT * FROM credit_clients";
    // The query has no arguments. The statement is kept for the life of the Flowable because the
    // callable reruns it on every emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"credit_clients"}, new Callable<List<CreditClient>>() {
      @Override
      public List<CreditClient> call() throws Exception {
        // Each rerun opens a fresh cursor on the same statement, and the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run, and a missing column throws. The loop below
          // then reads by index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStoreClientCreditId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeClientCreditId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfCreditLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "creditLimit");
          final int _cursorIndexOfClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "clientDebt");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfEmployeePosId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeePosId");
          final int _cursorIndexOfIdentificationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "identificationImage");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfOriginalClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "originalClientDebt");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          // The list is presized to the row count of the cursor.
          final List<CreditClient> _result = new ArrayList<CreditClient>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CreditClient _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpStoreClientCreditId;
            _tmpStoreClientCreditId = _cursor.getInt(_cursorIndexOfStoreClientCreditId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final double _tmpCreditLimit;
            _tmpCreditLimit = _cursor.getDouble(_cursorIndexOfCreditLimit);
            final double _tmpClientDebt;
            _tmpClientDebt = _cursor.getDouble(_cursorIndexOfClientDebt);
            final int _tmpStoreId;
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            // Any nonzero stored integer maps back to active = true, the reverse of the 1/0
            // written by the adapters.
            _tmpActive = _tmp != 0;
            final int _tmpEmployeePosId;
            _tmpEmployeePosId = _cursor.getInt(_cursorIndexOfEmployeePosId);
            final String _tmpIdentificationImage;
            _tmpIdentificationImage = _cursor.getString(_cursorIndexOfIdentificationImage);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final double _tmpOriginalClientDebt;
            _tmpOriginalClientDebt = _cursor.getDouble(_cursorIndexOfOriginalClientDebt);
            final Integer _tmpIsNew;
            // isNull is checked first so a NULL isNew comes back as null, not as 0.
            if (_cursor.isNull(_cursorIndexOfIsNew)) {
              _tmpIsNew = null;
            } else {
              _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
            }
            // Constructor arguments follow the same column order that the insert adapters bind.
            _item = new CreditClient(_tmpId,_tmpStoreClientCreditId,_tmpName,_tmpAddress,_tmpPhoneNumber,_tmpEmail,_tmpCreditLimit,_tmpClientDebt,_tmpStoreId,_tmpActive,_tmpEmployeePosId,_tmpIdentificationImage,_tmpCreatedAt,_tmpUpdatedAt,_tmpOriginalClientDebt,_tmpIsNew);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is finalized, because every emission
      // of the Flowable reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs once on the calling thread and returns the rows whose isNew column is exactly 1. Rows
  // with 0 or NULL are left out, so these rows are the complement of what deleteOldClients keeps,
  // apart from NULL ones.
  @Override
  public List<CreditClient> getPendingNewClientClientList() {
    final String _sql = "SELECT * FROM credit_clients WHERE isNew = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the Flowable queries, this runs directly, so it checks that it is not inside a
    // suspending transaction before it touches the cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStoreClientCreditId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeClientCreditId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCreditLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "creditLimit");
      final int _cursorIndexOfClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "clientDebt");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfEmployeePosId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeePosId");
      final int _cursorIndexOfIdentificationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "identificationImage");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfOriginalClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "originalClientDebt");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      // An empty result yields an empty list, never null.
      final List<CreditClient> _result = new ArrayList<CreditClient>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CreditClient _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStoreClientCreditId;
        _tmpStoreClientCreditId = _cursor.getInt(_cursorIndexOfStoreClientCreditId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final double _tmpCreditLimit;
        _tmpCreditLimit = _cursor.getDouble(_cursorIndexOfCreditLimit);
        final double _tmpClientDebt;
        _tmpClientDebt = _cursor.getDouble(_cursorIndexOfClientDebt);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final int _tmpEmployeePosId;
        _tmpEmployeePosId = _cursor.getInt(_cursorIndexOfEmployeePosId);
        final String _tmpIdentificationImage;
        _tmpIdentificationImage = _cursor.getString(_cursorIndexOfIdentificationImage);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final double _tmpOriginalClientDebt;
        _tmpOriginalClientDebt = _cursor.getDouble(_cursorIndexOfOriginalClientDebt);
        final Integer _tmpIsNew;
        // A NULL isNew stays null here as well. Only rows with isNew 1 reach this loop.
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmpIsNew = null;
        } else {
          _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _item = new CreditClient(_tmpId,_tmpStoreClientCreditId,_tmpName,_tmpAddress,_tmpPhoneNumber,_tmpEmail,_tmpCreditLimit,_tmpClientDebt,_tmpStoreId,_tmpActive,_tmpEmployeePosId,_tmpIdentificationImage,_tmpCreatedAt,_tmpUpdatedAt,_tmpOriginalClientDebt,_tmpIsNew);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-shot read has no later reuse, so the pooled statement is released together with
      // the cursor in the same finally block.
      _statement.release();
    }
  }

  // Emits the client with the largest id and emits again after each change to credit_clients.
  @Override
  public Flowable<CreditClient> getLastIndexID() {
    // The subquery picks MAX of the id column (SQLite treats the name ID as id), and the outer
    // query returns that single row. On an empty table MAX is NULL, so no row matches.
    final String _sql = "SELECT * FROM credit_clients WHERE id = (SELECT MAX(ID)  FROM credit_clients)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"credit_clients"}, new Callable<CreditClient>() {
      @Override
      public CreditClient call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStoreClientCreditId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeClientCreditId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfCreditLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "creditLimit");
          final int _cursorIndexOfClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "clientDebt");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfEmployeePosId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeePosId");
          final int _cursorIndexOfIdentificationImage = CursorUtil.getColumnIndexOrThrow(_cursor, "identificationImage");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfOriginalClientDebt = CursorUtil.getColumnIndexOrThrow(_cursor, "originalClientDebt");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final CreditClient _result;
          // Only the first row is read, since at most one row can match the highest id.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpStoreClientCreditId;
            _tmpStoreClientCreditId = _cursor.getInt(_cursorIndexOfStoreClientCreditId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final double _tmpCreditLimit;
            _tmpCreditLimit = _cursor.getDouble(_cursorIndexOfCreditLimit);
            final double _tmpClientDebt;
            _tmpClientDebt = _cursor.getDouble(_cursorIndexOfClientDebt);
            final int _tmpStoreId;
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            final int _tmpEmployeePosId;
            _tmpEmployeePosId = _cursor.getInt(_cursorIndexOfEmployeePosId);
            final String _tmpIdentificationImage;
            _tmpIdentificationImage = _cursor.getString(_cursorIndexOfIdentificationImage);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final double _tmpOriginalClientDebt;
            _tmpOriginalClientDebt = _cursor.getDouble(_cursorIndexOfOriginalClientDebt);
            final Integer _tmpIsNew;
            if (_cursor.isNull(_cursorIndexOfIsNew)) {
              _tmpIsNew = null;
            } else {
              _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
            }
            _result = new CreditClient(_tmpId,_tmpStoreClientCreditId,_tmpName,_tmpAddress,_tmpPhoneNumber,_tmpEmail,_tmpCreditLimit,_tmpClientDebt,_tmpStoreId,_tmpActive,_tmpEmployeePosId,_tmpIdentificationImage,_tmpCreatedAt,_tmpUpdatedAt,_tmpOriginalClientDebt,_tmpIsNew);
          } else {
            // With no matching row the callable returns null. Room's RxJava Flowable skips null
            // results, so an empty table produces no emission rather than a null item.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getCreditClientList, the statement outlives each run and is released only on
      // finalization of the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
