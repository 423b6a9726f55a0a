/*
 * Stores and reads cash flow types in SQLite through Room, keyed by conceptId. Insert, delete and
 * update adapters are built once in the constructor over the same RoomDatabase, and each write
 * method wraps one of them. getConceptsOffline instead returns a Flowable that runs its query
 * again when the table changes. Rows travel as conceptId, name and description, in that order, in
 * both directions.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import lat.brio.brio3.data.local.cashflow.CashFlowType;

/**
 * Room implementation of CashFlowTypeDao over cash_flow_type. Every write runs in its own
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CashFlowTypeDao_Impl implements CashFlowTypeDao {
  // Every adapter and query goes through this one database. Each write first asserts that it is
  // not inside a suspending transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CashFlowType> __insertionAdapterOfCashFlowType;

  private final EntityDeletionOrUpdateAdapter<CashFlowType> __deletionAdapterOfCashFlowType;

  private final EntityDeletionOrUpdateAdapter<CashFlowType> __updateAdapterOfCashFlowType;

  public CashFlowTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCashFlowType = new EntityInsertionAdapter<CashFlowType>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for a conceptId of 0, so SQLite assigns the next key.
        return "INSERT OR REPLACE INTO `cash_flow_type` (`conceptId`,`name`,`description`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashFlowType value) {
        // A type saved with conceptId 0 gets a new key through nullif. A type saved with conceptId
        // 7 replaces any stored row 7 under OR REPLACE.
        stmt.bindLong(1, value.getConceptId());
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
      }
    };
    this.__deletionAdapterOfCashFlowType = new EntityDeletionOrUpdateAdapter<CashFlowType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cash_flow_type` WHERE `conceptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashFlowType value) {
        // A type is deleted by conceptId alone, and an id that is not stored deletes nothing.
        stmt.bindLong(1, value.getConceptId());
      }
    };
    this.__updateAdapterOfCashFlowType = new EntityDeletionOrUpdateAdapter<CashFlowType>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `cash_flow_type` SET `conceptId` = ?,`name` = ?,`description` = ? WHERE `conceptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashFlowType value) {
        stmt.bindLong(1, value.getConceptId());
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
        // The WHERE clause uses the same id as the SET clause, so an update never moves a row to
        // another key.
        stmt.bindLong(4, value.getConceptId());
      }
    };
  }

  @Override
  public long save(final CashFlowType item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row. For a type saved with conceptId 0, this is the key
      // SQLite chose, while the passed object still holds 0.
      long _result = __insertionAdapterOfCashFlowType.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final CashFlowType... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are written in one transaction. Several items with conceptId 0 each get their
      // own new key, while a repeated non-zero id leaves only the last item with that id.
      __insertionAdapterOfCashFlowType.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CashFlowType item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCashFlowType.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CashFlowType item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An item whose id is not stored updates nothing and raises no error.
      __updateAdapterOfCashFlowType.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<CashFlowType>> getConceptsOffline() {
    final String _sql = "SELECT * FROM cash_flow_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the whole table on subscription and again after every write to cash_flow_type.
    return RxRoom.createFlowable(__db, false, new String[]{"cash_flow_type"}, new Callable<List<CashFlowType>>() {
      @Override
      public List<CashFlowType> call() throws Exception {
        // Each emission runs this query outside a transaction, as the false flag passed to
        // createFlowable asks.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConceptId = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          // The list is presized to the row count. An empty table emits an empty list.
          final List<CashFlowType> _result = new ArrayList<CashFlowType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CashFlowType _item;
            final int _tmpConceptId;
            _tmpConceptId = _cursor.getInt(_cursorIndexOfConceptId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            // The constructor is called with the values in column order, the same order the insert
            // binding uses.
            _item = new CashFlowType(_tmpConceptId,_tmpName,_tmpDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The query stays bound for later emissions.
          _cursor.close();
        }
      }

      // The statement is bound once and reused by every emission, so it is released only when
      // the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
