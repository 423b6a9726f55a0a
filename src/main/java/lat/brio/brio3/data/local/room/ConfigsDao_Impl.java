/*
 * Stores and reads key/value configuration rows in the api_configurations table through one
 * RoomDatabase. The constructor prepares the insert, delete, update and clear statements. Each
 * write method runs one of them inside its own transaction, which rolls back if the statement
 * throws. The two read methods run synchronously on the calling thread and return plain objects:
 * either every row, or the first row whose key matches.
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

import lat.brio.brio3.data.local.configuration.ConfigurationApi;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigsDao_Impl implements ConfigsDao {
  private final RoomDatabase __db;

  // Insert that overwrites a row colliding on a unique key; save, saveAll and saveConfigurations
  // all use it.
  private final EntityInsertionAdapter<ConfigurationApi> __insertionAdapterOfConfigurationApi;

  private final EntityDeletionOrUpdateAdapter<ConfigurationApi> __deletionAdapterOfConfigurationApi;

  private final EntityDeletionOrUpdateAdapter<ConfigurationApi> __updateAdapterOfConfigurationApi;

  private final SharedSQLiteStatement __preparedStmtOfDropTable;

  public ConfigsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigurationApi = new EntityInsertionAdapter<ConfigurationApi>(__db) {
      @Override
      public String createQuery() {
        // configurationId is bound exactly as given, with no nullif, so an id of 0 is written as 0
        // rather than letting SQLite choose one.
        return "INSERT OR REPLACE INTO `api_configurations` (`configurationId`,`type`,`key`,`value`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationApi value) {
        // Positions follow the column list above; type, key and value bind NULL when absent.
        stmt.bindLong(1, value.getConfigurationId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfConfigurationApi = new EntityDeletionOrUpdateAdapter<ConfigurationApi>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `api_configurations` WHERE `configurationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationApi value) {
        stmt.bindLong(1, value.getConfigurationId());
      }
    };
    this.__updateAdapterOfConfigurationApi = new EntityDeletionOrUpdateAdapter<ConfigurationApi>(__db) {
      @Override
      public String createQuery() {
        // configurationId is both the SET value and the WHERE match, bound twice from the same
        // getter.
        return "UPDATE OR ABORT `api_configurations` SET `configurationId` = ?,`type` = ?,`key` = ?,`value` = ? WHERE `configurationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationApi value) {
        stmt.bindLong(1, value.getConfigurationId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        // The WHERE value comes from the same getConfigurationId() as position 1, so the matched
        // row keeps its id; an id with no row updates nothing.
        stmt.bindLong(5, value.getConfigurationId());
      }
    };
    this.__preparedStmtOfDropTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every row but leaves the table and its schema in place.
        final String _query = "DELETE FROM api_configurations";
        return _query;
      }
    };
  }

  @Override
  public long save(ConfigurationApi config) {
    // Throws if called inside a suspending transaction, because this method opens its own blocking
    // one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfConfigurationApi.insertAndReturnId(config);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(ConfigurationApi... config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigurationApi.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveConfigurations(List<ConfigurationApi> args) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so any failure rolls back every row of the batch;
      // an empty list writes nothing.
      __insertionAdapterOfConfigurationApi.insert(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ConfigurationApi args) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on configurationId only; the other fields of the passed object are ignored.
      __deletionAdapterOfConfigurationApi.handle(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ConfigurationApi args) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConfigurationApi.handle(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dropTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally so later calls can reuse it even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTable.release(_stmt);
    }
  }

  @Override
  public List<ConfigurationApi> getAllConfigs() {
    final String _sql = "SELECT * FROM api_configurations";
    // The query has no parameters and is released in finally right after the single blocking read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is sized to the row count, so an empty table yields an empty list.
      final List<ConfigurationApi> _result = new ArrayList<ConfigurationApi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigurationApi _item;
        final int _tmpConfigurationId;
        _tmpConfigurationId = _cursor.getInt(_cursorIndexOfConfigurationId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item = new ConfigurationApi(_tmpConfigurationId,_tmpType,_tmpKey,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConfigurationApi getSingleConfig(String key) {
    // The key must match exactly. A null key binds NULL, which equals nothing in SQL, so the
    // method then returns null.
    final String _sql = "SELECT * FROM api_configurations WHERE key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final ConfigurationApi _result;
      // Only the first matching row is read, and any further rows with the same key are ignored;
      // no match returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpConfigurationId;
        _tmpConfigurationId = _cursor.getInt(_cursorIndexOfConfigurationId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result = new ConfigurationApi(_tmpConfigurationId,_tmpType,_tmpKey,_tmpValue);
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
