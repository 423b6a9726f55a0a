/*
 * Stores and reads order transactions and store configuration in a Room database, using two
 * tables: hvar_transaction_table for OrderHVARTransaction rows and hvar_configuration_table for
 * HVARStoreProperties rows. The constructor builds one reusable statement holder per write
 * operation. Each write method acquires a holder, binds the entity's fields in column order and
 * runs the statement inside its own transaction, which commits only if no exception is thrown.
 * Read methods borrow a pooled RoomSQLiteQuery, open a cursor, look up columns by name and copy
 * the first row, if any, into a new entity, returning null when the result is empty. Every public
 * method calls assertNotSuspendingTransaction before touching the database and blocks the calling
 * thread. The only state shared across calls is the database handle and the statement holders.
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

import lat.brio.brio3.data.local.hvar.HVARStoreProperties;
import lat.brio.brio3.data.local.hvar.OrderHVARTransaction;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderHVARTransactionDao_Impl implements OrderHVARTransactionDao {
  // Database that every adapter and query in this class runs against. The adapters are bound to it
  // in the constructor, so one instance of this class serves a single database.
  private final RoomDatabase __db;

  // Writes transaction rows with INSERT OR REPLACE: a new row that conflicts with an existing key
  // replaces that row instead of failing. This makes save, saveAll and insertOrUpdateOrderHVAR all
  // act as upserts.
  private final EntityInsertionAdapter<OrderHVARTransaction> __insertionAdapterOfOrderHVARTransaction;

  // Same upsert behaviour for configuration rows. It is the only statement here that adds
  // configuration rows; the table is otherwise only emptied by
  // __preparedStmtOfDropTableConfiguration.
  private final EntityInsertionAdapter<HVARStoreProperties> __insertionAdapterOfHVARStoreProperties;

  // Deletes by hvarTransactionId alone, so only the id of the passed entity matters and its other
  // fields are ignored.
  private final EntityDeletionOrUpdateAdapter<OrderHVARTransaction> __deletionAdapterOfOrderHVARTransaction;

  // Rewrites all six columns of the row whose hvarTransactionId matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<OrderHVARTransaction> __updateAdapterOfOrderHVARTransaction;

  // Holder for a fixed SQL string: acquire hands out a cached compiled statement and release
  // returns it for reuse.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDropTableConfiguration;

  // Only builds the statement holders. Each SQL string is compiled the first time its holder is
  // acquired, so constructing the DAO does no database work.
  public OrderHVARTransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderHVARTransaction = new EntityInsertionAdapter<OrderHVARTransaction>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders map in order to bind indexes 1 to 6 below, so adding a column needs
        // the column list and the bind method changed together.
        return "INSERT OR REPLACE INTO `hvar_transaction_table` (`hvarTransactionId`,`orderHVARId`,`storeId`,`hvarDateStart`,`hvarDateEnd`,`statusOrder`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderHVARTransaction value) {
        // The id, orderHVARId, storeId and statusOrder are bound without a null check, unlike the
        // two date strings, which bind SQL NULL when absent.
        stmt.bindLong(1, value.getHvarTransactionId());
        stmt.bindLong(2, value.getOrderHVARId());
        stmt.bindLong(3, value.getStoreId());
        if (value.getHvarDateStart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHvarDateStart());
        }
        if (value.getHvarDateEnd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHvarDateEnd());
        }
        stmt.bindLong(6, value.getStatusOrder());
      }
    };
    this.__insertionAdapterOfHVARStoreProperties = new EntityInsertionAdapter<HVARStoreProperties>(__db) {
      @Override
      public String createQuery() {
        // Twenty-five columns are bound by position, and the order here must match the index used
        // in every bind call below. For example, timeExtend is the fifth column and is bound at
        // index 5.
        return "INSERT OR REPLACE INTO `hvar_configuration_table` (`storePropertiesId`,`assignedDay`,`storeId`,`assignedDayId`,`timeExtend`,`costShippingSuggested`,`limitAmountSuggested`,`limitAmountNormal`,`deliveryTimeSuggested`,`deliveryTimeNormal`,`shippingAddress`,`personReceives`,`receptionSchedule`,`phoneContact`,`cellPhoneContact`,`minimumAmountBuySuggested`,`timeDeliverySuggested`,`costShippingOnLine`,`minimumAmountBuyOnLine`,`timeDeliveryOnLine`,`active`,`createdAt`,`updateAt`,`userId`,`hvar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HVARStoreProperties value) {
        // Each field is checked for null: a null binds SQL NULL, otherwise the value goes in as a
        // long, double or string according to the bind call used.
        if (value.getStorePropertiesId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getStorePropertiesId());
        }
        if (value.getAssignedDay() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAssignedDay());
        }
        if (value.getStoreId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStoreId());
        }
        if (value.getAssignedDayId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAssignedDayId());
        }
        if (value.getTimeExtend() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeExtend());
        }
        if (value.getCostShippingSuggested() == null) {
          stmt.bindNull(6);
        } else {
          // Amounts are bound as doubles, so they are stored as floating point; 10.1, for example,
          // is kept as the nearest double rather than as an exact decimal.
          stmt.bindDouble(6, value.getCostShippingSuggested());
        }
        if (value.getLimitAmountSuggested() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLimitAmountSuggested());
        }
        if (value.getLimitAmountNormal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLimitAmountNormal());
        }
        if (value.getDeliveryTimeSuggested() == null) {
          stmt.bindNull(9);
        } else {
          // deliveryTimeSuggested is bound as an integer, while deliveryTimeNormal at index 10 is
          // bound as text. getHvarConfiguration reads each column back with the matching type, so
          // changing one side needs the other changed too.
          stmt.bindLong(9, value.getDeliveryTimeSuggested());
        }
        if (value.getDeliveryTimeNormal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeliveryTimeNormal());
        }
        if (value.getShippingAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getShippingAddress());
        }
        if (value.getPersonReceives() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPersonReceives());
        }
        if (value.getReceptionSchedule() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReceptionSchedule());
        }
        if (value.getPhoneContact() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhoneContact());
        }
        if (value.getCellPhoneContact() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCellPhoneContact());
        }
        if (value.getMinimumAmountBuySuggested() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getMinimumAmountBuySuggested());
        }
        if (value.getTimeDeliverySuggested() == null) {
          stmt.bindNull(17);
        } else {
          // timeDeliverySuggested goes in as a double, unlike deliveryTimeSuggested at index 9,
          // which goes in as a long.
          stmt.bindDouble(17, value.getTimeDeliverySuggested());
        }
        if (value.getCostShippingOnLine() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getCostShippingOnLine());
        }
        if (value.getMinimumAmountBuyOnLine() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getMinimumAmountBuyOnLine());
        }
        if (value.getTimeDeliveryOnLine() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getTimeDeliveryOnLine());
        }
        // Booleans are stored as 1/0, null stays null
        final Integer _tmp;
        // getHvarConfiguration turns any nonzero value in this column back into true, so the 1
        // written here round-trips as TRUE.
        _tmp = value.getActive() == null ? null : (value.getActive() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp);
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCreatedAt());
        }
        if (value.getUpdateAt() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUpdateAt());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getUserId());
        }
        final Integer _tmp_1;
        // The hvar flag uses the same 1/0/NULL mapping, and getActiveHvar reads this column on its
        // own.
        _tmp_1 = value.getHvar() == null ? null : (value.getHvar() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfOrderHVARTransaction = new EntityDeletionOrUpdateAdapter<OrderHVARTransaction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `hvar_transaction_table` WHERE `hvarTransactionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderHVARTransaction value) {
        // Only the id is bound, matching the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.getHvarTransactionId());
      }
    };
    this.__updateAdapterOfOrderHVARTransaction = new EntityDeletionOrUpdateAdapter<OrderHVARTransaction>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw and undo this statement, unlike the
        // REPLACE rule used by the insert adapters.
        return "UPDATE OR ABORT `hvar_transaction_table` SET `hvarTransactionId` = ?,`orderHVARId` = ?,`storeId` = ?,`hvarDateStart` = ?,`hvarDateEnd` = ?,`statusOrder` = ? WHERE `hvarTransactionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderHVARTransaction value) {
        stmt.bindLong(1, value.getHvarTransactionId());
        stmt.bindLong(2, value.getOrderHVARId());
        stmt.bindLong(3, value.getStoreId());
        if (value.getHvarDateStart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHvarDateStart());
        }
        if (value.getHvarDateEnd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHvarDateEnd());
        }
        stmt.bindLong(6, value.getStatusOrder());
        // The id is bound twice: at index 1 as the new value and at index 7 in the WHERE clause,
        // so the row keeps its key. An entity whose id matches no row changes nothing.
        stmt.bindLong(7, value.getHvarTransactionId());
      }
    };
    // Its single placeholder takes the status passed to updateStatus.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the transaction row with id 1 is updated
        final String _query = "UPDATE hvar_transaction_table SET statusOrder = ?  WHERE hvarTransactionId = 1";
        return _query;
      }
    };
    // Empties hvar_configuration_table with DELETE. The table and its schema stay; only the rows
    // go.
    this.__preparedStmtOfDropTableConfiguration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hvar_configuration_table";
        return _query;
      }
    };
  }

  // Inserts or replaces one row and returns its SQLite rowid from insertAndReturnId. The
  // transaction is marked successful only after the insert returns, and endTransaction in finally
  // rolls back if the insert threw.
  @Override
  public long save(final OrderHVARTransaction orderHVARTransaction) {
    // Throws if the call comes from a coroutine context inherited from a suspending Room
    // transaction, because this blocking call would otherwise run outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOrderHVARTransaction.insertAndReturnId(orderHVARTransaction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All entities go in under one transaction, so if any insert throws, setTransactionSuccessful is
  // skipped and rows already written are rolled back. An empty array runs no insert and commits an
  // empty transaction. Two entities that conflict on a key leave the later one's row, since each
  // insert replaces the earlier one.
  @Override
  public void saveAll(final OrderHVARTransaction... orderHVARTransaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderHVARTransaction.insert(orderHVARTransaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same upsert as save, but the row id is discarded. The REPLACE conflict rule gives it update
  // behaviour by deleting the old row and inserting a fresh one, rather than changing the row in
  // place.
  @Override
  public void insertOrUpdateOrderHVAR(final OrderHVARTransaction orderHVARTransaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderHVARTransaction.insert(orderHVARTransaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts one configuration row. getHvarConfiguration picks the row with the greatest
  // assignedDay, so a newly saved row is returned there only if its assignedDay sorts highest.
  @Override
  public void saveHvarConfiguration(final HVARStoreProperties hvarStoreProperties) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHVARStoreProperties.insert(hvarStoreProperties);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose hvarTransactionId equals the entity's id. The affected-row count from
  // handle is dropped, so deleting a missing row fails silently.
  @Override
  public void delete(final OrderHVARTransaction orderHVARTransaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOrderHVARTransaction.handle(orderHVARTransaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the matching row in place. Unlike the insert paths it never creates a row, and a
  // constraint failure throws after rolling back.
  @Override
  public void update(final OrderHVARTransaction orderHVARTransaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOrderHVARTransaction.handle(orderHVARTransaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The status is bound before the transaction opens, because binding only fills the compiled
  // statement and needs no transaction.
  @Override
  public void updateStatus(final int statusOrder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, statusOrder);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, and that number is ignored. If the
      // targeted row does not exist, nothing changes and nothing is reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement is
      // returned even when execution throws. Without it, the next acquire would compile a new
      // statement instead of reusing this one.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Clears every configuration row in one statement. Afterwards getHvarConfiguration and
  // getActiveHvar return null until a new row is saved.
  @Override
  public void dropTableConfiguration() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTableConfiguration.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTableConfiguration.release(_stmt);
    }
  }

  // Returns the row with the largest hvarTransactionId, or null when the table is empty. For
  // example, ids 3, 7 and 5 give the row with id 7.
  @Override
  public OrderHVARTransaction read() {
    final String _sql = "SELECT * FROM hvar_transaction_table ORDER BY hvarTransactionId DESC LIMIT 1";
    // Borrows a query object from a shared pool, declared with zero bind arguments; release in
    // finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal. The read runs as a single statement outside any explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * returns them in table order. A renamed or
      // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfHvarTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarTransactionId");
      final int _cursorIndexOfOrderHVARId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderHVARId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfHvarDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarDateStart");
      final int _cursorIndexOfHvarDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarDateEnd");
      final int _cursorIndexOfStatusOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "statusOrder");
      final OrderHVARTransaction _result;
      // moveToFirst returns false on an empty result, which is the only path that leads to a null
      // return.
      if (_cursor.moveToFirst()) {
        final int _tmpHvarTransactionId;
        // The int columns are read without a null check, matching the insert adapter, which never
        // binds NULL for them.
        _tmpHvarTransactionId = _cursor.getInt(_cursorIndexOfHvarTransactionId);
        final int _tmpOrderHVARId;
        _tmpOrderHVARId = _cursor.getInt(_cursorIndexOfOrderHVARId);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpHvarDateStart;
        _tmpHvarDateStart = _cursor.getString(_cursorIndexOfHvarDateStart);
        final String _tmpHvarDateEnd;
        _tmpHvarDateEnd = _cursor.getString(_cursorIndexOfHvarDateEnd);
        final int _tmpStatusOrder;
        _tmpStatusOrder = _cursor.getInt(_cursorIndexOfStatusOrder);
        // Argument order must match the OrderHVARTransaction constructor: id, orderHVARId,
        // storeId, start date, end date, status.
        _result = new OrderHVARTransaction(_tmpHvarTransactionId,_tmpOrderHVARId,_tmpStoreId,_tmpHvarDateStart,_tmpHvarDateEnd,_tmpStatusOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a row by orderHVARId. LIMIT 1 without ORDER BY means that when several rows share the
  // value, SQLite decides which one comes back.
  @Override
  public OrderHVARTransaction query(final int orderHvarId) {
    final String _sql = "SELECT * FROM hvar_transaction_table WHERE orderHVARId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to a long for the single placeholder.
    _statement.bindLong(_argIndex, orderHvarId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHvarTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarTransactionId");
      final int _cursorIndexOfOrderHVARId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderHVARId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfHvarDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarDateStart");
      final int _cursorIndexOfHvarDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarDateEnd");
      final int _cursorIndexOfStatusOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "statusOrder");
      final OrderHVARTransaction _result;
      // No matching row yields null, the same result as an empty table.
      if (_cursor.moveToFirst()) {
        final int _tmpHvarTransactionId;
        _tmpHvarTransactionId = _cursor.getInt(_cursorIndexOfHvarTransactionId);
        final int _tmpOrderHVARId;
        _tmpOrderHVARId = _cursor.getInt(_cursorIndexOfOrderHVARId);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpHvarDateStart;
        _tmpHvarDateStart = _cursor.getString(_cursorIndexOfHvarDateStart);
        final String _tmpHvarDateEnd;
        _tmpHvarDateEnd = _cursor.getString(_cursorIndexOfHvarDateEnd);
        final int _tmpStatusOrder;
        _tmpStatusOrder = _cursor.getInt(_cursorIndexOfStatusOrder);
        _result = new OrderHVARTransaction(_tmpHvarTransactionId,_tmpOrderHVARId,_tmpStoreId,_tmpHvarDateStart,_tmpHvarDateEnd,_tmpStatusOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row with no ordering at all, so with more than one row it need not be the row read
  // returns. An empty table gives null.
  @Override
  public OrderHVARTransaction getHVARTransaction() {
    final String _sql = "SELECT * FROM hvar_transaction_table LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHvarTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarTransactionId");
      final int _cursorIndexOfOrderHVARId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderHVARId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfHvarDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarDateStart");
      final int _cursorIndexOfHvarDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "hvarDateEnd");
      final int _cursorIndexOfStatusOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "statusOrder");
      final OrderHVARTransaction _result;
      if (_cursor.moveToFirst()) {
        final int _tmpHvarTransactionId;
        _tmpHvarTransactionId = _cursor.getInt(_cursorIndexOfHvarTransactionId);
        final int _tmpOrderHVARId;
        _tmpOrderHVARId = _cursor.getInt(_cursorIndexOfOrderHVARId);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpHvarDateStart;
        _tmpHvarDateStart = _cursor.getString(_cursorIndexOfHvarDateStart);
        final String _tmpHvarDateEnd;
        _tmpHvarDateEnd = _cursor.getString(_cursorIndexOfHvarDateEnd);
        final int _tmpStatusOrder;
        _tmpStatusOrder = _cursor.getInt(_cursorIndexOfStatusOrder);
        _result = new OrderHVARTransaction(_tmpHvarTransactionId,_tmpOrderHVARId,_tmpStoreId,_tmpHvarDateStart,_tmpHvarDateEnd,_tmpStatusOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Picks the configuration row with the greatest assignedDay. When assignedDay holds text, the
  // comparison goes character by character, so "9" ranks above "10". Rows with NULL assignedDay
  // sort last under DESC and are chosen only if no other row exists.
  @Override
  public HVARStoreProperties getHvarConfiguration() {
    final String _sql = "SELECT * FROM hvar_configuration_table ORDER BY assignedDay DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 25 indexes are resolved before the cursor moves, so a schema mismatch throws even when
      // the table is empty.
      final int _cursorIndexOfStorePropertiesId = CursorUtil.getColumnIndexOrThrow(_cursor, "storePropertiesId");
      final int _cursorIndexOfAssignedDay = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedDay");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfAssignedDayId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedDayId");
      final int _cursorIndexOfTimeExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "timeExtend");
      final int _cursorIndexOfCostShippingSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "costShippingSuggested");
      final int _cursorIndexOfLimitAmountSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "limitAmountSuggested");
      final int _cursorIndexOfLimitAmountNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "limitAmountNormal");
      final int _cursorIndexOfDeliveryTimeSuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTimeSuggested");
      final int _cursorIndexOfDeliveryTimeNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTimeNormal");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shippingAddress");
      final int _cursorIndexOfPersonReceives = CursorUtil.getColumnIndexOrThrow(_cursor, "personReceives");
      final int _cursorIndexOfReceptionSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionSchedule");
      final int _cursorIndexOfPhoneContact = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneContact");
      final int _cursorIndexOfCellPhoneContact = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhoneContact");
      final int _cursorIndexOfMinimumAmountBuySuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAmountBuySuggested");
      final int _cursorIndexOfTimeDeliverySuggested = CursorUtil.getColumnIndexOrThrow(_cursor, "timeDeliverySuggested");
      final int _cursorIndexOfCostShippingOnLine = CursorUtil.getColumnIndexOrThrow(_cursor, "costShippingOnLine");
      final int _cursorIndexOfMinimumAmountBuyOnLine = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAmountBuyOnLine");
      final int _cursorIndexOfTimeDeliveryOnLine = CursorUtil.getColumnIndexOrThrow(_cursor, "timeDeliveryOnLine");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfHvar = CursorUtil.getColumnIndexOrThrow(_cursor, "hvar");
      final HVARStoreProperties _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmpStorePropertiesId;
        // Nullable numeric columns are checked with isNull first, because getInt and getDouble
        // return primitives that cannot express NULL. A stored NULL becomes a null wrapper.
        if (_cursor.isNull(_cursorIndexOfStorePropertiesId)) {
          _tmpStorePropertiesId = null;
        } else {
          _tmpStorePropertiesId = _cursor.getInt(_cursorIndexOfStorePropertiesId);
        }
        final String _tmpAssignedDay;
        // Text columns are read directly with getString, with no isNull check.
        _tmpAssignedDay = _cursor.getString(_cursorIndexOfAssignedDay);
        final Integer _tmpStoreId;
        if (_cursor.isNull(_cursorIndexOfStoreId)) {
          _tmpStoreId = null;
        } else {
          _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        }
        final Integer _tmpAssignedDayId;
        if (_cursor.isNull(_cursorIndexOfAssignedDayId)) {
          _tmpAssignedDayId = null;
        } else {
          _tmpAssignedDayId = _cursor.getInt(_cursorIndexOfAssignedDayId);
        }
        final Integer _tmpTimeExtend;
        if (_cursor.isNull(_cursorIndexOfTimeExtend)) {
          _tmpTimeExtend = null;
        } else {
          _tmpTimeExtend = _cursor.getInt(_cursorIndexOfTimeExtend);
        }
        final Double _tmpCostShippingSuggested;
        if (_cursor.isNull(_cursorIndexOfCostShippingSuggested)) {
          _tmpCostShippingSuggested = null;
        } else {
          // Doubles come back through getDouble, mirroring the bindDouble calls in the insertion
          // adapter.
          _tmpCostShippingSuggested = _cursor.getDouble(_cursorIndexOfCostShippingSuggested);
        }
        final Double _tmpLimitAmountSuggested;
        if (_cursor.isNull(_cursorIndexOfLimitAmountSuggested)) {
          _tmpLimitAmountSuggested = null;
        } else {
          _tmpLimitAmountSuggested = _cursor.getDouble(_cursorIndexOfLimitAmountSuggested);
        }
        final Double _tmpLimitAmountNormal;
        if (_cursor.isNull(_cursorIndexOfLimitAmountNormal)) {
          _tmpLimitAmountNormal = null;
        } else {
          _tmpLimitAmountNormal = _cursor.getDouble(_cursorIndexOfLimitAmountNormal);
        }
        final Integer _tmpDeliveryTimeSuggested;
        if (_cursor.isNull(_cursorIndexOfDeliveryTimeSuggested)) {
          _tmpDeliveryTimeSuggested = null;
        } else {
          _tmpDeliveryTimeSuggested = _cursor.getInt(_cursorIndexOfDeliveryTimeSuggested);
        }
        final String _tmpDeliveryTimeNormal;
        _tmpDeliveryTimeNormal = _cursor.getString(_cursorIndexOfDeliveryTimeNormal);
        final String _tmpShippingAddress;
        _tmpShippingAddress = _cursor.getString(_cursorIndexOfShippingAddress);
        final String _tmpPersonReceives;
        _tmpPersonReceives = _cursor.getString(_cursorIndexOfPersonReceives);
        final String _tmpReceptionSchedule;
        _tmpReceptionSchedule = _cursor.getString(_cursorIndexOfReceptionSchedule);
        final String _tmpPhoneContact;
        _tmpPhoneContact = _cursor.getString(_cursorIndexOfPhoneContact);
        final String _tmpCellPhoneContact;
        _tmpCellPhoneContact = _cursor.getString(_cursorIndexOfCellPhoneContact);
        final Double _tmpMinimumAmountBuySuggested;
        if (_cursor.isNull(_cursorIndexOfMinimumAmountBuySuggested)) {
          _tmpMinimumAmountBuySuggested = null;
        } else {
          _tmpMinimumAmountBuySuggested = _cursor.getDouble(_cursorIndexOfMinimumAmountBuySuggested);
        }
        final Double _tmpTimeDeliverySuggested;
        if (_cursor.isNull(_cursorIndexOfTimeDeliverySuggested)) {
          _tmpTimeDeliverySuggested = null;
        } else {
          _tmpTimeDeliverySuggested = _cursor.getDouble(_cursorIndexOfTimeDeliverySuggested);
        }
        final Double _tmpCostShippingOnLine;
        if (_cursor.isNull(_cursorIndexOfCostShippingOnLine)) {
          _tmpCostShippingOnLine = null;
        } else {
          _tmpCostShippingOnLine = _cursor.getDouble(_cursorIndexOfCostShippingOnLine);
        }
        final Double _tmpMinimumAmountBuyOnLine;
        if (_cursor.isNull(_cursorIndexOfMinimumAmountBuyOnLine)) {
          _tmpMinimumAmountBuyOnLine = null;
        } else {
          _tmpMinimumAmountBuyOnLine = _cursor.getDouble(_cursorIndexOfMinimumAmountBuyOnLine);
        }
        final Double _tmpTimeDeliveryOnLine;
        if (_cursor.isNull(_cursorIndexOfTimeDeliveryOnLine)) {
          _tmpTimeDeliveryOnLine = null;
        } else {
          _tmpTimeDeliveryOnLine = _cursor.getDouble(_cursorIndexOfTimeDeliveryOnLine);
        }
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        // Any nonzero value maps to true, so a stored 2 reads as true, 0 as false and NULL as
        // null.
        _tmpActive = _tmp == null ? null : _tmp != 0;
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        final Boolean _tmpHvar;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHvar)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfHvar);
        }
        _tmpHvar = _tmp_1 == null ? null : _tmp_1 != 0;
        // The 25 arguments follow the same order as the insert column list, so any reordering of
        // the HVARStoreProperties constructor must be matched here.
        _result = new HVARStoreProperties(_tmpStorePropertiesId,_tmpAssignedDay,_tmpStoreId,_tmpAssignedDayId,_tmpTimeExtend,_tmpCostShippingSuggested,_tmpLimitAmountSuggested,_tmpLimitAmountNormal,_tmpDeliveryTimeSuggested,_tmpDeliveryTimeNormal,_tmpShippingAddress,_tmpPersonReceives,_tmpReceptionSchedule,_tmpPhoneContact,_tmpCellPhoneContact,_tmpMinimumAmountBuySuggested,_tmpTimeDeliverySuggested,_tmpCostShippingOnLine,_tmpMinimumAmountBuyOnLine,_tmpTimeDeliveryOnLine,_tmpActive,_tmpCreatedAt,_tmpUpdateAt,_tmpUserId,_tmpHvar);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the hvar column of the row getHvarConfiguration selects, using the same ORDER BY.
  @Override
  public Boolean getActiveHvar() {
    final String _sql = "SELECT hvar FROM hvar_configuration_table ORDER BY assignedDay DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      // null is returned both for an empty table and for a row whose hvar is NULL, so callers
      // cannot tell the two apart from the result alone.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // Index 0 is the only selected column, so no name lookup is needed.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // Nonzero means true: 1 gives true and 0 gives false.
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
