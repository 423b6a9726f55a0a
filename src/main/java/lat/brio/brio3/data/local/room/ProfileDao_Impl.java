/*
 * Stores and reads user profiles in profile_table, including display fields, role, store and
 * contact data. Inserts replace any row with the same id, updates rewrite every column of the row
 * matched by id, and deletes match on id alone. A separate shared statement changes only the image
 * URL, and it picks rows by posUserId rather than by id. read() returns the profile with the
 * lowest id, or null when the table is empty.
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
import lat.brio.brio3.data.local.identity.Profile;

/**
 * Room implementation of ProfileDao over profile_table. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  private final RoomDatabase __db;

  // Unlike an id-0 rule, the id is bound exactly as given, so an id of 0 is stored as 0, and a
  // second save with the same id replaces the earlier row.
  private final EntityInsertionAdapter<Profile> __insertionAdapterOfProfile;

  private final EntityDeletionOrUpdateAdapter<Profile> __deletionAdapterOfProfile;

  private final EntityDeletionOrUpdateAdapter<Profile> __updateAdapterOfProfile;

  // Shared compiled statement for updateImage, which acquires and releases it on each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateImage;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `profile_table` (`id`,`posUserId`,`level`,`imageUrl`,`name`,`username`,`rol`,`email`,`createdAt`,`storeId`,`fullAddress`,`phone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // Columns 1 to 3 and column 10 are primitives and are always bound; each string column is
        // checked first, so a null getter result becomes SQL NULL instead of a bindString failure.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosUserId());
        stmt.bindLong(3, value.getLevel());
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.getRol() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRol());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreatedAt());
        }
        // storeId is a primitive, so a profile without a real store still writes a number here.
        stmt.bindLong(10, value.getStoreId());
        if (value.getFullAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFullAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
      }
    };
    this.__deletionAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `profile_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `profile_table` SET `id` = ?,`posUserId` = ?,`level` = ?,`imageUrl` = ?,`name` = ?,`username` = ?,`rol` = ?,`email` = ?,`createdAt` = ?,`storeId` = ?,`fullAddress` = ?,`phone` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // The same twelve bindings as the insert, then the id once more for the WHERE clause.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosUserId());
        stmt.bindLong(3, value.getLevel());
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.getRol() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRol());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreatedAt());
        }
        stmt.bindLong(10, value.getStoreId());
        if (value.getFullAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFullAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        // Index 13 feeds WHERE, and index 1 gets the same id, so an update can never change a
        // profile's key.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches posUserId, not the id key, so every profile row sharing that posUserId receives
        // the new URL.
        final String _query = "UPDATE profile_table SET imageUrl = ? WHERE posUserId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final Profile item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns SQLite's row id for the stored profile.
      long _result = __insertionAdapterOfProfile.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final Profile... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch runs in one transaction: a failure on any item discards the whole batch, and an
      // empty array writes nothing.
      __insertionAdapterOfProfile.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Profile item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is read from the profile; a row that is not in the table deletes nothing.
      __deletionAdapterOfProfile.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Profile item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure under OR ABORT throws before setTransactionSuccessful, so
      // endTransaction rolls the update back; an unknown id changes no rows and raises no error.
      __updateAdapterOfProfile.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateImage(final int id, final String imageUrl) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction begins, and the release in finally returns the shared
    // statement even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImage.acquire();
    int _argIndex = 1;
    if (imageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImage.release(_stmt);
    }
  }

  @Override
  public Profile read() {
    // Sorts by id and keeps one row, so with profiles 4 and 9 stored, profile 4 is returned.
    final String _sql = "SELECT * FROM profile_table ORDER BY id ASC LIMIT 1";
    // The query object is pooled with no arguments, which is why it is released in finally
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument skips copying the cursor, since it is read once and no second query runs
    // while it is open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before reading; getColumnIndexOrThrow throws if
      // the table lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "posUserId");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfRol = CursorUtil.getColumnIndexOrThrow(_cursor, "rol");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fullAddress");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final Profile _result;
      // On an empty table moveToFirst is false, and the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        // Integer columns are read with getInt; string columns come back as null where SQL NULL
        // was stored.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPosUserId;
        _tmpPosUserId = _cursor.getInt(_cursorIndexOfPosUserId);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpRol;
        _tmpRol = _cursor.getString(_cursorIndexOfRol);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpFullAddress;
        _tmpFullAddress = _cursor.getString(_cursorIndexOfFullAddress);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        // Values are passed by position and several of them share the String type, so swapping two
        // arguments here would still compile and silently mix up fields.
        _result = new Profile(_tmpId,_tmpPosUserId,_tmpLevel,_tmpImageUrl,_tmpName,_tmpUsername,_tmpRol,_tmpEmail,_tmpCreatedAt,_tmpStoreId,_tmpFullAddress,_tmpPhone);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanups run even when a column lookup throws partway through.
      _cursor.close();
      _statement.release();
    }
  }
}
