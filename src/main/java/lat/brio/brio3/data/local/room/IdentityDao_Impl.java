/*
 * Stores and loads Identity records in identity_table through Room. The nested User is flattened
 * into columns 6 to 16 of the same row. List fields pass through one shared Converters instance.
 * The insert and update adapters bind the same 16 parameters in the same order, and read rebuilds
 * an Identity from those columns by name. Each write runs in its own transaction that commits only
 * when no exception is thrown. read returns the lowest-id row, or null if the table is empty.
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

import java.util.List;

import lat.brio.brio3.data.local.user.Identity;
import lat.brio.brio3.data.local.user.User;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IdentityDao_Impl implements IdentityDao {
  // Database that every method here uses for transactions and queries; it is also handed to each
  // adapter and shared statement in the constructor.
  private final RoomDatabase __db;

  // Binds an Identity to the 16-parameter INSERT OR REPLACE; used by save and saveAll.
  private final EntityInsertionAdapter<Identity> __insertionAdapterOfIdentity;

  // One converter instance shared by both binding adapters and read, turning list fields into
  // strings and strings back into lists.
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<Identity> __deletionAdapterOfIdentity;

  private final EntityDeletionOrUpdateAdapter<Identity> __updateAdapterOfIdentity;

  // Reusable parameterless statement for deleteAll; each use must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IdentityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdentity = new EntityInsertionAdapter<Identity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving an Identity whose id already exists replaces that row instead of
        // failing, so save behaves as an upsert.
        return "INSERT OR REPLACE INTO `identity_table` (`id`,`accessToken`,`token`,`channels`,`isTokenFromLogin`,`name`,`email`,`partnerId`,`storeId`,`roles`,`automaticSegments`,`userId`,`modules`,`isPartner`,`billPocketToken`,`posName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Identity value) {
        // Parameter indexes follow the column list of the query exactly; shifting one would write
        // values into the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        final String _tmp;
        // The channels list is stored as a single string; a null from the converter is written as
        // SQL NULL.
        _tmp = __converters.listToString(value.getChannels());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final int _tmp_1;
        // Booleans are stored as integers, e.g. true is bound as 1 and read back as true because
        // read treats any nonzero value as true.
        _tmp_1 = value.isTokenFromLogin() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // User fields are written into columns 6 to 16 of the same row rather than a separate
        // table.
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUser.getName());
          }
          if (_tmpUser.getEmail() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpUser.getEmail());
          }
          // partnerId and storeId, and userId below, are always bound as numbers when a User
          // exists. A stored User therefore never has all its columns NULL, which read relies on
          // to tell a present User from a missing one.
          stmt.bindLong(8, _tmpUser.getPartnerId());
          stmt.bindLong(9, _tmpUser.getStoreId());
          final String _tmp_2;
          _tmp_2 = __converters.listToString(_tmpUser.getRoles());
          if (_tmp_2 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_2);
          }
          final String _tmp_3;
          _tmp_3 = __converters.listIntToString(_tmpUser.getAutomaticSegments());
          if (_tmp_3 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_3);
          }
          stmt.bindLong(12, _tmpUser.getUserId());
          final String _tmp_4;
          _tmp_4 = __converters.modulesListToString(_tmpUser.getModules());
          if (_tmp_4 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmp_4);
          }
          // isPartner is a nullable Boolean and keeps three states: null stays NULL, true becomes
          // 1, false becomes 0.
          final Integer _tmp_5;
          if (_tmpUser.isPartner() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpUser.isPartner() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmp_5);
          }
          if (_tmpUser.getBillPocketToken() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpUser.getBillPocketToken());
          }
          if (_tmpUser.getPosName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.getPosName());
          }
        } else {
          // Without a User, all eleven embedded columns are NULL; read checks for exactly this
          // pattern to return a null User.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__deletionAdapterOfIdentity = new EntityDeletionOrUpdateAdapter<Identity>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row; the other fields of the passed Identity are ignored, and an
        // id with no row deletes nothing.
        return "DELETE FROM `identity_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Identity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfIdentity = new EntityDeletionOrUpdateAdapter<Identity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation aborts the statement and raises an error rather
        // than skipping the row.
        return "UPDATE OR ABORT `identity_table` SET `id` = ?,`accessToken` = ?,`token` = ?,`channels` = ?,`isTokenFromLogin` = ?,`name` = ?,`email` = ?,`partnerId` = ?,`storeId` = ?,`roles` = ?,`automaticSegments` = ?,`userId` = ?,`modules` = ?,`isPartner` = ?,`billPocketToken` = ?,`posName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Identity value) {
        // Parameters 1 to 16 use the same order and conversions as the insert adapter.
        stmt.bindLong(1, value.getId());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        final String _tmp;
        _tmp = __converters.listToString(value.getChannels());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isTokenFromLogin() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpUser.getName());
          }
          if (_tmpUser.getEmail() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpUser.getEmail());
          }
          stmt.bindLong(8, _tmpUser.getPartnerId());
          stmt.bindLong(9, _tmpUser.getStoreId());
          final String _tmp_2;
          _tmp_2 = __converters.listToString(_tmpUser.getRoles());
          if (_tmp_2 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_2);
          }
          final String _tmp_3;
          _tmp_3 = __converters.listIntToString(_tmpUser.getAutomaticSegments());
          if (_tmp_3 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_3);
          }
          stmt.bindLong(12, _tmpUser.getUserId());
          final String _tmp_4;
          _tmp_4 = __converters.modulesListToString(_tmpUser.getModules());
          if (_tmp_4 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmp_4);
          }
          final Integer _tmp_5;
          if (_tmpUser.isPartner() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpUser.isPartner() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmp_5);
          }
          if (_tmpUser.getBillPocketToken() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpUser.getBillPocketToken());
          }
          if (_tmpUser.getPosName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.getPosName());
          }
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // Parameter 17 feeds the WHERE clause. Parameter 1 sets id to this same value, so an
        // update never moves a row to another id.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM identity_table";
        return _query;
      }
    };
  }

  @Override
  public long save(final Identity identity) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row written, whether it was newly inserted or a
      // replacement.
      long _result = __insertionAdapterOfIdentity.insertAndReturnId(identity);
      // Marking success before endTransaction commits the insert; if the insert throws, this is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final Identity... identities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All identities are inserted inside one transaction, so a failure on any element rolls back
      // the whole batch.
      __insertionAdapterOfIdentity.insert(identities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Identity identity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id-bound delete; the transaction commits only if it does not throw.
      __deletionAdapterOfIdentity.handle(identity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Identity identity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE keyed on the identity's id; a constraint error aborts it, and the rollback
      // below undoes it.
      __updateAdapterOfIdentity.handle(identity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Identity read() {
    // Orders by id and keeps one row, so with several rows the one with the smallest id is
    // returned; an empty table gives null.
    final String _sql = "SELECT * FROM identity_table ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the SELECT * column order does not matter; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfIsTokenFromLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isTokenFromLogin");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfAutomaticSegments = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticSegments");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfModules = CursorUtil.getColumnIndexOrThrow(_cursor, "modules");
      final int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isPartner");
      final int _cursorIndexOfBillPocketToken = CursorUtil.getColumnIndexOrThrow(_cursor, "billPocketToken");
      final int _cursorIndexOfPosName = CursorUtil.getColumnIndexOrThrow(_cursor, "posName");
      final Identity _result;
      // moveToFirst is false for an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final List<String> _tmpChannels;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfChannels);
        _tmpChannels = __converters.stringToList(_tmp);
        final boolean _tmpIsTokenFromLogin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsTokenFromLogin);
        // Any nonzero stored value maps to true, 0 to false.
        _tmpIsTokenFromLogin = _tmp_1 != 0;
        final User _tmpUser;
        // The User is null only when all eleven embedded columns are NULL. If even one holds a
        // value, a User is built, and its other text and list columns pass through as read.
        if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfEmail)
            && _cursor.isNull(_cursorIndexOfPartnerId) && _cursor.isNull(_cursorIndexOfStoreId)
            && _cursor.isNull(_cursorIndexOfRoles) && _cursor.isNull(_cursorIndexOfAutomaticSegments)
            && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfModules)
            && _cursor.isNull(_cursorIndexOfIsPartner) && _cursor.isNull(_cursorIndexOfBillPocketToken)
            && _cursor.isNull(_cursorIndexOfPosName)) {
          _tmpUser = null;
        } else {
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpEmail;
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          final int _tmpPartnerId;
          _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
          final int _tmpStoreId;
          _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
          final List<String> _tmpRoles;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfRoles);
          _tmpRoles = __converters.stringToList(_tmp_2);
          final List<Integer> _tmpAutomaticSegments;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfAutomaticSegments);
          _tmpAutomaticSegments = __converters.stringToListInt(_tmp_3);
          final int _tmpUserId;
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
          final List<User.Module> _tmpModules;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfModules);
          _tmpModules = __converters.stringToModulesList(_tmp_4);
          final Boolean _tmpIsPartner;
          final Integer _tmp_5;
          // isNull is checked first so a stored NULL becomes a null Boolean instead of false.
          if (_cursor.isNull(_cursorIndexOfIsPartner)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPartner);
          }
          _tmpIsPartner = _tmp_5 == null ? null : _tmp_5 != 0;
          final String _tmpBillPocketToken;
          _tmpBillPocketToken = _cursor.getString(_cursorIndexOfBillPocketToken);
          final String _tmpPosName;
          _tmpPosName = _cursor.getString(_cursorIndexOfPosName);
          _tmpUser = new User(_tmpName,_tmpEmail,_tmpPartnerId,_tmpStoreId,_tmpRoles,_tmpAutomaticSegments,_tmpUserId,_tmpModules,_tmpIsPartner,_tmpBillPocketToken,_tmpPosName);
        }
        // The constructor's argument order differs from the column order: user comes before
        // channels.
        _result = new Identity(_tmpId,_tmpAccessToken,_tmpToken,_tmpUser,_tmpChannels,_tmpIsTokenFromLogin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both are freed even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
