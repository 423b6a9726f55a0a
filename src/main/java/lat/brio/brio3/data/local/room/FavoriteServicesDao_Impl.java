/*
 * Stores FavoriteService objects in the SQLite table services_favorites through Room and rebuilds
 * them from it. Each row has 18 columns: three come from FavoriteService itself and fifteen are
 * flattened from its nested ServiceCompany. The write adapters bind those fifteen columns, and the
 * readers put them back together, treating a row whose fifteen company columns are all NULL as a
 * service with no company. Each write runs inside a transaction on the shared RoomDatabase and is
 * committed only if the statement returns normally. Each read borrows a pooled query, walks a
 * cursor and releases both in a finally block, and every method blocks its caller until the
 * database work is done.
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

import lat.brio.brio3.data.local.service.FavoriteService;
import lat.brio.brio3.data.local.service.ServiceCompany;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteServicesDao_Impl implements FavoriteServicesDao {
  // The database that every adapter and shared statement is built against. Its transaction calls
  // bracket each write, and each read goes through DBUtil.query on it.
  private final RoomDatabase __db;

  // Writes one whole FavoriteService as a single row with INSERT OR REPLACE. The four save and
  // insert methods all use it.
  private final EntityInsertionAdapter<FavoriteService> __insertionAdapterOfFavoriteService;

  // Deletes rows by serviceFavoriteStoreId alone; delete and deleteFavoriteService both run
  // through it.
  private final EntityDeletionOrUpdateAdapter<FavoriteService> __deletionAdapterOfFavoriteService;

  // Rewrites all 18 columns of the row whose serviceFavoriteStoreId equals the passed object's own
  // value.
  private final EntityDeletionOrUpdateAdapter<FavoriteService> __updateAdapterOfFavoriteService;

  // A compiled statement that is reused between calls. Each acquire is paired with a release,
  // which hands the cached statement back for the next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavoriteServices;

  // A parameterised delete keyed on serviceFavoriteStoreId, used by
  // deleteFavoriteServiceByFavoriteId with a bare int instead of an entity.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavoriteServiceByFavoriteId;

  // Every adapter supplies its SQL through createQuery, and SharedSQLiteStatement compiles that
  // text when the statement is first acquired, not while this constructor runs.
  public FavoriteServicesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteService = new EntityInsertionAdapter<FavoriteService>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides on a key or unique column is removed and this one
        // is written in its place. Saving twice with the same serviceFavoriteStoreId therefore
        // leaves one row holding the later values. The 18 placeholders follow the column list
        // order that bind fills.
        return "INSERT OR REPLACE INTO `services_favorites` (`serviceFavoriteStoreId`,`active`,`serviceId`,`isFavorite`,`favoriteId`,`brioServiceId`,`brioServiceCompanyId`,`name`,`description`,`imageUrl`,`imageName`,`brioServiceTypeId`,`defaultBrioServiceId`,`defaultProductId`,`minBalanceAmount`,`maxBalanceAmount`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteService value) {
        // Placeholders 1 to 3 take the FavoriteService fields, and placeholders 4 to 18 take the
        // nested ServiceCompany fields.
        stmt.bindLong(1, value.getServiceFavoriteStoreId());
        final int _tmp;
        // SQLite has no boolean type, so active is stored as 1 for true and 0 for false.
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getServiceId());
        // The company is read once, so the null test and all fifteen getters below work on the
        // same object.
        final ServiceCompany _tmpServiceCompany = value.getServiceCompany();
        if (_tmpServiceCompany != null) {
          final int _tmp_1;
          // isFavorite follows the same 1/0 encoding as active.
          _tmp_1 = _tmpServiceCompany.isFavorite() ? 1 : 0;
          stmt.bindLong(4, _tmp_1);
          // favoriteId, brioServiceId and brioServiceCompanyId are bound with no null branch, so a
          // present company always writes numbers into these columns and never NULL. This is what
          // later lets a reader tell a stored company from a missing one.
          stmt.bindLong(5, _tmpServiceCompany.getFavoriteId());
          stmt.bindLong(6, _tmpServiceCompany.getBrioServiceId());
          stmt.bindLong(7, _tmpServiceCompany.getBrioServiceCompanyId());
          // Nullable text columns are handled the same way each time. A null getter result becomes
          // SQL NULL through bindNull, because Android's bindString rejects a null argument.
          if (_tmpServiceCompany.getName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpServiceCompany.getName());
          }
          if (_tmpServiceCompany.getDescription() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpServiceCompany.getDescription());
          }
          if (_tmpServiceCompany.getImageUrl() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpServiceCompany.getImageUrl());
          }
          if (_tmpServiceCompany.getImageName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpServiceCompany.getImageName());
          }
          // brioServiceTypeId is also bound with no null branch, so a present company always
          // writes a number here too.
          stmt.bindLong(12, _tmpServiceCompany.getBrioServiceTypeId());
          // The boxed default ids keep null as SQL NULL instead of turning it into 0, so a reader
          // can tell an absent default from a real 0.
          if (_tmpServiceCompany.getDefaultBrioServiceId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpServiceCompany.getDefaultBrioServiceId());
          }
          if (_tmpServiceCompany.getDefaultProductId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpServiceCompany.getDefaultProductId());
          }
          // The balance limits are stored as REAL through bindDouble, and null stays NULL. For
          // example, a minimum of 10.5 with no maximum binds 10.5 to placeholder 15 and NULL to
          // placeholder 16.
          if (_tmpServiceCompany.getMinBalanceAmount() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindDouble(15, _tmpServiceCompany.getMinBalanceAmount());
          }
          if (_tmpServiceCompany.getMaxBalanceAmount() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindDouble(16, _tmpServiceCompany.getMaxBalanceAmount());
          }
          // createdAt and updatedAt are stored as text exactly as the getters return them; nothing
          // here parses or formats dates.
          if (_tmpServiceCompany.getCreatedAt() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpServiceCompany.getCreatedAt());
          }
          if (_tmpServiceCompany.getUpdatedAt() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpServiceCompany.getUpdatedAt());
          }
        } else {
          // With no company, all fifteen company columns are NULL. The readers turn exactly this
          // all-NULL pattern back into a null company, so a missing company survives a save and a
          // read.
          stmt.bindNull(4);
          stmt.bindNull(5);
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
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    // Only the key is bound, so every other field of the passed object is ignored. A stale copy
    // that carries the right serviceFavoriteStoreId still deletes the row.
    this.__deletionAdapterOfFavoriteService = new EntityDeletionOrUpdateAdapter<FavoriteService>(__db) {
      @Override
      public String createQuery() {
        // If no row has the given key, the statement changes nothing and raises no error.
        return "DELETE FROM `services_favorites` WHERE `serviceFavoriteStoreId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteService value) {
        stmt.bindLong(1, value.getServiceFavoriteStoreId());
      }
    };
    // This binding mirrors the insertion adapter's, so any change to the column list has to be
    // made in both places.
    this.__updateAdapterOfFavoriteService = new EntityDeletionOrUpdateAdapter<FavoriteService>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its change if a constraint is broken,
        // while a key that matches no row simply updates nothing. There are nineteen placeholders:
        // 18 new column values plus the key in the WHERE clause.
        return "UPDATE OR ABORT `services_favorites` SET `serviceFavoriteStoreId` = ?,`active` = ?,`serviceId` = ?,`isFavorite` = ?,`favoriteId` = ?,`brioServiceId` = ?,`brioServiceCompanyId` = ?,`name` = ?,`description` = ?,`imageUrl` = ?,`imageName` = ?,`brioServiceTypeId` = ?,`defaultBrioServiceId` = ?,`defaultProductId` = ?,`minBalanceAmount` = ?,`maxBalanceAmount` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `serviceFavoriteStoreId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteService value) {
        // The new key value is taken from the same getter that the WHERE clause uses further down.
        stmt.bindLong(1, value.getServiceFavoriteStoreId());
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getServiceId());
        // The null rule is the same as for insert: a null company clears all fifteen company
        // columns of the existing row.
        final ServiceCompany _tmpServiceCompany = value.getServiceCompany();
        if (_tmpServiceCompany != null) {
          final int _tmp_1;
          _tmp_1 = _tmpServiceCompany.isFavorite() ? 1 : 0;
          stmt.bindLong(4, _tmp_1);
          stmt.bindLong(5, _tmpServiceCompany.getFavoriteId());
          stmt.bindLong(6, _tmpServiceCompany.getBrioServiceId());
          stmt.bindLong(7, _tmpServiceCompany.getBrioServiceCompanyId());
          if (_tmpServiceCompany.getName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpServiceCompany.getName());
          }
          if (_tmpServiceCompany.getDescription() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpServiceCompany.getDescription());
          }
          if (_tmpServiceCompany.getImageUrl() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpServiceCompany.getImageUrl());
          }
          if (_tmpServiceCompany.getImageName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpServiceCompany.getImageName());
          }
          stmt.bindLong(12, _tmpServiceCompany.getBrioServiceTypeId());
          if (_tmpServiceCompany.getDefaultBrioServiceId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpServiceCompany.getDefaultBrioServiceId());
          }
          if (_tmpServiceCompany.getDefaultProductId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpServiceCompany.getDefaultProductId());
          }
          if (_tmpServiceCompany.getMinBalanceAmount() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindDouble(15, _tmpServiceCompany.getMinBalanceAmount());
          }
          if (_tmpServiceCompany.getMaxBalanceAmount() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindDouble(16, _tmpServiceCompany.getMaxBalanceAmount());
          }
          if (_tmpServiceCompany.getCreatedAt() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpServiceCompany.getCreatedAt());
          }
          if (_tmpServiceCompany.getUpdatedAt() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpServiceCompany.getUpdatedAt());
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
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
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // Placeholders 1 and 19 both receive getServiceFavoriteStoreId. An update can therefore
        // never move a row to another key; it only rewrites the key to itself.
        stmt.bindLong(19, value.getServiceFavoriteStoreId());
      }
    };
    // An unconditional delete with no WHERE clause, so it empties the whole table.
    this.__preparedStmtOfDeleteAllFavoriteServices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM services_favorites";
        return _query;
      }
    };
    // Uses the same key match as the deletion adapter, but takes a bare int, so the caller needs
    // no FavoriteService object.
    this.__preparedStmtOfDeleteFavoriteServiceByFavoriteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM services_favorites WHERE serviceFavoriteStoreId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final FavoriteService favoriteServiceEntity) {
    // Rejects calls made from inside a suspending Room transaction before any statement runs.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. If the insert throws,
    // endTransaction in the finally block rolls it back, and the exception reaches the caller.
    __db.beginTransaction();
    try {
      // The row id reported by the insert is kept as the return value; the other save methods drop
      // it.
      long _result = __insertionAdapterOfFavoriteService.insertAndReturnId(favoriteServiceEntity);
      __db.setTransactionSuccessful();
      // The value is returned from inside try, but the finally block still ends and commits the
      // transaction before the caller receives it.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final FavoriteService... favoriteServicesEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is inserted in one transaction. If the third of five fails, the first two
      // are rolled back as well and nothing is kept. An empty array commits a transaction that
      // changed nothing.
      __insertionAdapterOfFavoriteService.insert(favoriteServicesEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFavoriteService(final FavoriteService favoriteService) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same INSERT OR REPLACE as save, but no row id comes back.
      __insertionAdapterOfFavoriteService.insert(favoriteService);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllFavoriteServices(final List<FavoriteService> favoriteService) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the same all-or-nothing batch as saveAll, taking a List instead of varargs.
      __insertionAdapterOfFavoriteService.insert(favoriteService);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavoriteService favoriteService) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the key, runs the delete and returns the number of rows removed, which
      // is discarded here.
      __deletionAdapterOfFavoriteService.handle(favoriteService);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavoriteService(final FavoriteService favoriteService) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same deletion adapter inside the same transaction pattern as delete, so the two
      // methods behave identically.
      __deletionAdapterOfFavoriteService.handle(favoriteService);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FavoriteService favoriteServicesEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike save, this never inserts. An object whose serviceFavoriteStoreId has no row leaves
      // the table unchanged and raises no error.
      __updateAdapterOfFavoriteService.handle(favoriteServicesEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFavoriteServices() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before try, so the finally block only releases a statement that
    // was actually obtained.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavoriteServices.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned by executeUpdateDelete and ignored here. On an empty
      // table nothing is deleted, and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after the transaction ends and frees the cached statement. Without it, later
      // calls would each compile a fresh one.
      __preparedStmtOfDeleteAllFavoriteServices.release(_stmt);
    }
  }

  @Override
  public void deleteFavoriteServiceByFavoriteId(final int favoriteId) {
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire-before-try pattern as deleteAllFavoriteServices, releasing in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoriteServiceByFavoriteId.acquire();
    int _argIndex = 1;
    // The argument fills the only placeholder, which is compared with serviceFavoriteStoreId; the
    // favoriteId column plays no part in this match.
    _stmt.bindLong(_argIndex, favoriteId);
    __db.beginTransaction();
    try {
      // Removes at most the rows holding that store id. An id that matches nothing commits an
      // empty change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavoriteServiceByFavoriteId.release(_stmt);
    }
  }

  @Override
  public List<FavoriteService> queryAll() {
    final String _sql = "SELECT * FROM services_favorites";
    // Takes a pooled query object sized for zero arguments; the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor has to be closed once it is open, and the finally block does that even if mapping
    // a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column throws right away instead of reading the wrong
      // value.
      final int _cursorIndexOfServiceFavoriteStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceFavoriteStoreId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceId");
      final int _cursorIndexOfBrioServiceCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceCompanyId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfBrioServiceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceTypeId");
      final int _cursorIndexOfDefaultBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBrioServiceId");
      final int _cursorIndexOfDefaultProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProductId");
      final int _cursorIndexOfMinBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "minBalanceAmount");
      final int _cursorIndexOfMaxBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBalanceAmount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<FavoriteService> _result = new ArrayList<FavoriteService>(_cursor.getCount());
      // There is no ORDER BY, so the list order is whatever SQLite returns.
      while (_cursor.moveToNext()) {
        final FavoriteService _item;
        final int _tmpServiceFavoriteStoreId;
        _tmpServiceFavoriteStoreId = _cursor.getInt(_cursorIndexOfServiceFavoriteStoreId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any non-zero integer reads as true, so a stored 2 would also give active = true.
        _tmpActive = _tmp != 0;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final ServiceCompany _tmpServiceCompany;
        // The company is null only when all fifteen of its columns are NULL. A row written with a
        // company always has numbers in its primitive id columns, so it fails this test and the
        // company is rebuilt. A row with only some NULLs is rebuilt too: for example, a name of x
        // with every other company column NULL gives a company named x whose ids are all 0.
        if (_cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfFavoriteId) && _cursor.isNull(_cursorIndexOfBrioServiceId) && _cursor.isNull(_cursorIndexOfBrioServiceCompanyId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageName) && _cursor.isNull(_cursorIndexOfBrioServiceTypeId) && _cursor.isNull(_cursorIndexOfDefaultBrioServiceId) && _cursor.isNull(_cursorIndexOfDefaultProductId) && _cursor.isNull(_cursorIndexOfMinBalanceAmount) && _cursor.isNull(_cursorIndexOfMaxBalanceAmount) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpServiceCompany = null;
        } else {
          final int _tmpBrioServiceCompanyId;
          // Plain int reads go through getInt, which on Android returns 0 for a NULL column, so
          // these fields never come back as null.
          _tmpBrioServiceCompanyId = _cursor.getInt(_cursorIndexOfBrioServiceCompanyId);
          final String _tmpName;
          // getString returns null for a NULL column, so nullable text keeps its null through a
          // save and a read.
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpImageName;
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
          final int _tmpBrioServiceTypeId;
          _tmpBrioServiceTypeId = _cursor.getInt(_cursorIndexOfBrioServiceTypeId);
          final Integer _tmpDefaultBrioServiceId;
          // isNull is checked first because getInt alone would turn NULL into 0 and lose the
          // difference the boxed type keeps.
          if (_cursor.isNull(_cursorIndexOfDefaultBrioServiceId)) {
            _tmpDefaultBrioServiceId = null;
          } else {
            _tmpDefaultBrioServiceId = _cursor.getInt(_cursorIndexOfDefaultBrioServiceId);
          }
          final Integer _tmpDefaultProductId;
          if (_cursor.isNull(_cursorIndexOfDefaultProductId)) {
            _tmpDefaultProductId = null;
          } else {
            _tmpDefaultProductId = _cursor.getInt(_cursorIndexOfDefaultProductId);
          }
          final Double _tmpMinBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMinBalanceAmount)) {
            _tmpMinBalanceAmount = null;
          } else {
            // getDouble brings back the REAL value that bindDouble stored, for example 10.5.
            _tmpMinBalanceAmount = _cursor.getDouble(_cursorIndexOfMinBalanceAmount);
          }
          final Double _tmpMaxBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMaxBalanceAmount)) {
            _tmpMaxBalanceAmount = null;
          } else {
            _tmpMaxBalanceAmount = _cursor.getDouble(_cursorIndexOfMaxBalanceAmount);
          }
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          // The constructor takes twelve of the fifteen company values. isFavorite, favoriteId and
          // brioServiceId are applied through setters on the new object right after.
          _tmpServiceCompany = new ServiceCompany(_tmpBrioServiceCompanyId,_tmpName,_tmpDescription,_tmpImageUrl,_tmpImageName,_tmpBrioServiceTypeId,_tmpDefaultBrioServiceId,_tmpDefaultProductId,_tmpMinBalanceAmount,_tmpMaxBalanceAmount,_tmpCreatedAt,_tmpUpdatedAt);
          final boolean _tmpIsFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
          // isFavorite is decoded the same way as active, so non-zero means true.
          _tmpIsFavorite = _tmp_1 != 0;
          _tmpServiceCompany.setFavorite(_tmpIsFavorite);
          final int _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getInt(_cursorIndexOfFavoriteId);
          _tmpServiceCompany.setFavoriteId(_tmpFavoriteId);
          final int _tmpBrioServiceId;
          _tmpBrioServiceId = _cursor.getInt(_cursorIndexOfBrioServiceId);
          _tmpServiceCompany.setBrioServiceId(_tmpBrioServiceId);
        }
        // The store id, the active flag, the service id and the company, which may be null, go
        // into the FavoriteService constructor.
        _item = new FavoriteService(_tmpServiceFavoriteStoreId,_tmpActive,_tmpServiceId,_tmpServiceCompany);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run on every exit from the method, including
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FavoriteService getFavoriteServiceById(final int id) {
    // The match is on serviceId, not serviceFavoriteStoreId. Putting the placeholder on the left
    // of = compares exactly as it would on the right.
    final String _sql = "SELECT * FROM services_favorites WHERE ? = serviceId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to a long binding, and SQLite compares it numerically with the stored
    // serviceId.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The read runs outside any explicit transaction, as in queryAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceFavoriteStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceFavoriteStoreId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceId");
      final int _cursorIndexOfBrioServiceCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceCompanyId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfBrioServiceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceTypeId");
      final int _cursorIndexOfDefaultBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBrioServiceId");
      final int _cursorIndexOfDefaultProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProductId");
      final int _cursorIndexOfMinBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "minBalanceAmount");
      final int _cursorIndexOfMaxBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBalanceAmount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final FavoriteService _result;
      // Only the first matching row is mapped. With no ORDER BY, which row comes first when
      // several share a serviceId is left to SQLite.
      if (_cursor.moveToFirst()) {
        final int _tmpServiceFavoriteStoreId;
        _tmpServiceFavoriteStoreId = _cursor.getInt(_cursorIndexOfServiceFavoriteStoreId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final ServiceCompany _tmpServiceCompany;
        // The same all-NULL test as in queryAll decides whether the returned service carries a
        // company.
        if (_cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfFavoriteId) && _cursor.isNull(_cursorIndexOfBrioServiceId) && _cursor.isNull(_cursorIndexOfBrioServiceCompanyId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageName) && _cursor.isNull(_cursorIndexOfBrioServiceTypeId) && _cursor.isNull(_cursorIndexOfDefaultBrioServiceId) && _cursor.isNull(_cursorIndexOfDefaultProductId) && _cursor.isNull(_cursorIndexOfMinBalanceAmount) && _cursor.isNull(_cursorIndexOfMaxBalanceAmount) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpServiceCompany = null;
        } else {
          final int _tmpBrioServiceCompanyId;
          _tmpBrioServiceCompanyId = _cursor.getInt(_cursorIndexOfBrioServiceCompanyId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpImageName;
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
          final int _tmpBrioServiceTypeId;
          _tmpBrioServiceTypeId = _cursor.getInt(_cursorIndexOfBrioServiceTypeId);
          final Integer _tmpDefaultBrioServiceId;
          if (_cursor.isNull(_cursorIndexOfDefaultBrioServiceId)) {
            _tmpDefaultBrioServiceId = null;
          } else {
            _tmpDefaultBrioServiceId = _cursor.getInt(_cursorIndexOfDefaultBrioServiceId);
          }
          final Integer _tmpDefaultProductId;
          if (_cursor.isNull(_cursorIndexOfDefaultProductId)) {
            _tmpDefaultProductId = null;
          } else {
            _tmpDefaultProductId = _cursor.getInt(_cursorIndexOfDefaultProductId);
          }
          final Double _tmpMinBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMinBalanceAmount)) {
            _tmpMinBalanceAmount = null;
          } else {
            _tmpMinBalanceAmount = _cursor.getDouble(_cursorIndexOfMinBalanceAmount);
          }
          final Double _tmpMaxBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMaxBalanceAmount)) {
            _tmpMaxBalanceAmount = null;
          } else {
            _tmpMaxBalanceAmount = _cursor.getDouble(_cursorIndexOfMaxBalanceAmount);
          }
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          // The mapping matches queryAll field for field: twelve values go in through the
          // constructor and three through setters.
          _tmpServiceCompany = new ServiceCompany(_tmpBrioServiceCompanyId,_tmpName,_tmpDescription,_tmpImageUrl,_tmpImageName,_tmpBrioServiceTypeId,_tmpDefaultBrioServiceId,_tmpDefaultProductId,_tmpMinBalanceAmount,_tmpMaxBalanceAmount,_tmpCreatedAt,_tmpUpdatedAt);
          final boolean _tmpIsFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
          _tmpIsFavorite = _tmp_1 != 0;
          _tmpServiceCompany.setFavorite(_tmpIsFavorite);
          final int _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getInt(_cursorIndexOfFavoriteId);
          _tmpServiceCompany.setFavoriteId(_tmpFavoriteId);
          final int _tmpBrioServiceId;
          _tmpBrioServiceId = _cursor.getInt(_cursorIndexOfBrioServiceId);
          _tmpServiceCompany.setBrioServiceId(_tmpBrioServiceId);
        }
        _result = new FavoriteService(_tmpServiceFavoriteStoreId,_tmpActive,_tmpServiceId,_tmpServiceCompany);
      } else {
        // A serviceId with no row yields null instead of an exception, so callers have to check
        // the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FavoriteService getFavoriteServiceById(final Integer brioServiceTypeId,
      final Integer brioServiceCompanyId) {
    // IS compares like = but also matches NULL, so a null id finds the rows whose column is NULL.
    final String _sql = "SELECT * FROM services_favorites WHERE brioServiceTypeId IS ? AND  brioServiceCompanyId IS ?";
    // The SQL has two placeholders, so the pooled query is acquired with room for two bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null Integer binds SQL NULL. Rows saved with no company hold NULL in both id columns, so
    // calling with (null, null) finds such rows.
    if (brioServiceTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A non-null value unboxes to a long; for example, 7 matches only rows whose
      // brioServiceTypeId is 7.
      _statement.bindLong(_argIndex, brioServiceTypeId);
    }
    // Argument indexes start at 1 and follow the order of the placeholders in the SQL.
    _argIndex = 2;
    if (brioServiceCompanyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A present company always writes a number into brioServiceCompanyId, so a non-null argument
      // can only match rows that were saved with a company.
      _statement.bindLong(_argIndex, brioServiceCompanyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceFavoriteStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceFavoriteStoreId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceId");
      final int _cursorIndexOfBrioServiceCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceCompanyId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfBrioServiceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceTypeId");
      final int _cursorIndexOfDefaultBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBrioServiceId");
      final int _cursorIndexOfDefaultProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProductId");
      final int _cursorIndexOfMinBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "minBalanceAmount");
      final int _cursorIndexOfMaxBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBalanceAmount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final FavoriteService _result;
      // When the pair matches several rows, the first row returned wins, because nothing in the
      // query narrows the result to one.
      if (_cursor.moveToFirst()) {
        final int _tmpServiceFavoriteStoreId;
        _tmpServiceFavoriteStoreId = _cursor.getInt(_cursorIndexOfServiceFavoriteStoreId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final ServiceCompany _tmpServiceCompany;
        // When the match was made with two null ids, this all-NULL test usually yields a null
        // company, because those rows were saved without one.
        if (_cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfFavoriteId) && _cursor.isNull(_cursorIndexOfBrioServiceId) && _cursor.isNull(_cursorIndexOfBrioServiceCompanyId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageName) && _cursor.isNull(_cursorIndexOfBrioServiceTypeId) && _cursor.isNull(_cursorIndexOfDefaultBrioServiceId) && _cursor.isNull(_cursorIndexOfDefaultProductId) && _cursor.isNull(_cursorIndexOfMinBalanceAmount) && _cursor.isNull(_cursorIndexOfMaxBalanceAmount) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpServiceCompany = null;
        } else {
          final int _tmpBrioServiceCompanyId;
          _tmpBrioServiceCompanyId = _cursor.getInt(_cursorIndexOfBrioServiceCompanyId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpImageName;
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
          final int _tmpBrioServiceTypeId;
          _tmpBrioServiceTypeId = _cursor.getInt(_cursorIndexOfBrioServiceTypeId);
          final Integer _tmpDefaultBrioServiceId;
          if (_cursor.isNull(_cursorIndexOfDefaultBrioServiceId)) {
            _tmpDefaultBrioServiceId = null;
          } else {
            _tmpDefaultBrioServiceId = _cursor.getInt(_cursorIndexOfDefaultBrioServiceId);
          }
          final Integer _tmpDefaultProductId;
          if (_cursor.isNull(_cursorIndexOfDefaultProductId)) {
            _tmpDefaultProductId = null;
          } else {
            _tmpDefaultProductId = _cursor.getInt(_cursorIndexOfDefaultProductId);
          }
          final Double _tmpMinBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMinBalanceAmount)) {
            _tmpMinBalanceAmount = null;
          } else {
            _tmpMinBalanceAmount = _cursor.getDouble(_cursorIndexOfMinBalanceAmount);
          }
          final Double _tmpMaxBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMaxBalanceAmount)) {
            _tmpMaxBalanceAmount = null;
          } else {
            _tmpMaxBalanceAmount = _cursor.getDouble(_cursorIndexOfMaxBalanceAmount);
          }
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          // The company is rebuilt as in queryAll, with the three setter fields filled in right
          // after construction.
          _tmpServiceCompany = new ServiceCompany(_tmpBrioServiceCompanyId,_tmpName,_tmpDescription,_tmpImageUrl,_tmpImageName,_tmpBrioServiceTypeId,_tmpDefaultBrioServiceId,_tmpDefaultProductId,_tmpMinBalanceAmount,_tmpMaxBalanceAmount,_tmpCreatedAt,_tmpUpdatedAt);
          final boolean _tmpIsFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
          _tmpIsFavorite = _tmp_1 != 0;
          _tmpServiceCompany.setFavorite(_tmpIsFavorite);
          final int _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getInt(_cursorIndexOfFavoriteId);
          _tmpServiceCompany.setFavoriteId(_tmpFavoriteId);
          final int _tmpBrioServiceId;
          _tmpBrioServiceId = _cursor.getInt(_cursorIndexOfBrioServiceId);
          _tmpServiceCompany.setBrioServiceId(_tmpBrioServiceId);
        }
        _result = new FavoriteService(_tmpServiceFavoriteStoreId,_tmpActive,_tmpServiceId,_tmpServiceCompany);
      } else {
        // No matching pair gives null, the same as the single-id lookup.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FavoriteService getLocalFavoriteServicesByFavoriteServicesId(final int idFavoriteService) {
    // The match is on serviceFavoriteStoreId, the column that the update and delete statements key
    // on, which makes this their read counterpart.
    final String _sql = "SELECT * FROM services_favorites WHERE ? = serviceFavoriteStoreId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int fills the only placeholder as a 64-bit integer.
    _statement.bindLong(_argIndex, idFavoriteService);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceFavoriteStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceFavoriteStoreId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceId");
      final int _cursorIndexOfBrioServiceCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceCompanyId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfBrioServiceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceTypeId");
      final int _cursorIndexOfDefaultBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBrioServiceId");
      final int _cursorIndexOfDefaultProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProductId");
      final int _cursorIndexOfMinBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "minBalanceAmount");
      final int _cursorIndexOfMaxBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBalanceAmount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final FavoriteService _result;
      // At most one row is mapped, even though the query itself has no LIMIT.
      if (_cursor.moveToFirst()) {
        final int _tmpServiceFavoriteStoreId;
        _tmpServiceFavoriteStoreId = _cursor.getInt(_cursorIndexOfServiceFavoriteStoreId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final ServiceCompany _tmpServiceCompany;
        // A row saved without a company passes this test, and the returned service then holds a
        // null company.
        if (_cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfFavoriteId) && _cursor.isNull(_cursorIndexOfBrioServiceId) && _cursor.isNull(_cursorIndexOfBrioServiceCompanyId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageName) && _cursor.isNull(_cursorIndexOfBrioServiceTypeId) && _cursor.isNull(_cursorIndexOfDefaultBrioServiceId) && _cursor.isNull(_cursorIndexOfDefaultProductId) && _cursor.isNull(_cursorIndexOfMinBalanceAmount) && _cursor.isNull(_cursorIndexOfMaxBalanceAmount) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpServiceCompany = null;
        } else {
          final int _tmpBrioServiceCompanyId;
          _tmpBrioServiceCompanyId = _cursor.getInt(_cursorIndexOfBrioServiceCompanyId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpImageName;
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
          final int _tmpBrioServiceTypeId;
          _tmpBrioServiceTypeId = _cursor.getInt(_cursorIndexOfBrioServiceTypeId);
          final Integer _tmpDefaultBrioServiceId;
          if (_cursor.isNull(_cursorIndexOfDefaultBrioServiceId)) {
            _tmpDefaultBrioServiceId = null;
          } else {
            _tmpDefaultBrioServiceId = _cursor.getInt(_cursorIndexOfDefaultBrioServiceId);
          }
          final Integer _tmpDefaultProductId;
          if (_cursor.isNull(_cursorIndexOfDefaultProductId)) {
            _tmpDefaultProductId = null;
          } else {
            _tmpDefaultProductId = _cursor.getInt(_cursorIndexOfDefaultProductId);
          }
          final Double _tmpMinBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMinBalanceAmount)) {
            _tmpMinBalanceAmount = null;
          } else {
            _tmpMinBalanceAmount = _cursor.getDouble(_cursorIndexOfMinBalanceAmount);
          }
          final Double _tmpMaxBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMaxBalanceAmount)) {
            _tmpMaxBalanceAmount = null;
          } else {
            _tmpMaxBalanceAmount = _cursor.getDouble(_cursorIndexOfMaxBalanceAmount);
          }
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          // The fifteen company columns are mapped into ServiceCompany as in the other readers.
          _tmpServiceCompany = new ServiceCompany(_tmpBrioServiceCompanyId,_tmpName,_tmpDescription,_tmpImageUrl,_tmpImageName,_tmpBrioServiceTypeId,_tmpDefaultBrioServiceId,_tmpDefaultProductId,_tmpMinBalanceAmount,_tmpMaxBalanceAmount,_tmpCreatedAt,_tmpUpdatedAt);
          final boolean _tmpIsFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
          _tmpIsFavorite = _tmp_1 != 0;
          _tmpServiceCompany.setFavorite(_tmpIsFavorite);
          final int _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getInt(_cursorIndexOfFavoriteId);
          _tmpServiceCompany.setFavoriteId(_tmpFavoriteId);
          final int _tmpBrioServiceId;
          _tmpBrioServiceId = _cursor.getInt(_cursorIndexOfBrioServiceId);
          _tmpServiceCompany.setBrioServiceId(_tmpBrioServiceId);
        }
        _result = new FavoriteService(_tmpServiceFavoriteStoreId,_tmpActive,_tmpServiceId,_tmpServiceCompany);
      } else {
        // A store id with no row gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FavoriteService getFavoriteServiceById(final Integer brioServiceTypeId,
      final Integer brioServiceCompanyId, final int serviceId) {
    // As in the two-argument overload, a null type id or company id matches NULL. serviceId is a
    // primitive, so it always binds a number.
    final String _sql = "SELECT * FROM services_favorites WHERE brioServiceTypeId IS ? AND  brioServiceCompanyId IS ? AND ? = serviceId";
    // The SQL has three placeholders, so the pooled query is acquired with room for all three
    // bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The type id binds NULL or a number under the same rule as in the two-argument lookup.
    if (brioServiceTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, brioServiceTypeId);
    }
    _argIndex = 2;
    // The company id follows the same null-or-number rule.
    if (brioServiceCompanyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, brioServiceCompanyId);
    }
    // serviceId goes last, matching the third placeholder in the SQL.
    _argIndex = 3;
    _statement.bindLong(_argIndex, serviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceFavoriteStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceFavoriteStoreId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceId");
      final int _cursorIndexOfBrioServiceCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceCompanyId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfBrioServiceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "brioServiceTypeId");
      final int _cursorIndexOfDefaultBrioServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBrioServiceId");
      final int _cursorIndexOfDefaultProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProductId");
      final int _cursorIndexOfMinBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "minBalanceAmount");
      final int _cursorIndexOfMaxBalanceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBalanceAmount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final FavoriteService _result;
      // A row must meet all three conditions. For example, (3, 8, 12) finds a row only if
      // brioServiceTypeId is 3, brioServiceCompanyId is 8 and serviceId is 12, and only the first
      // such row is read.
      if (_cursor.moveToFirst()) {
        final int _tmpServiceFavoriteStoreId;
        _tmpServiceFavoriteStoreId = _cursor.getInt(_cursorIndexOfServiceFavoriteStoreId);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final ServiceCompany _tmpServiceCompany;
        // The same all-NULL test decides whether the result carries a company.
        if (_cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfFavoriteId) && _cursor.isNull(_cursorIndexOfBrioServiceId) && _cursor.isNull(_cursorIndexOfBrioServiceCompanyId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageName) && _cursor.isNull(_cursorIndexOfBrioServiceTypeId) && _cursor.isNull(_cursorIndexOfDefaultBrioServiceId) && _cursor.isNull(_cursorIndexOfDefaultProductId) && _cursor.isNull(_cursorIndexOfMinBalanceAmount) && _cursor.isNull(_cursorIndexOfMaxBalanceAmount) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpServiceCompany = null;
        } else {
          final int _tmpBrioServiceCompanyId;
          _tmpBrioServiceCompanyId = _cursor.getInt(_cursorIndexOfBrioServiceCompanyId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpImageName;
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
          final int _tmpBrioServiceTypeId;
          _tmpBrioServiceTypeId = _cursor.getInt(_cursorIndexOfBrioServiceTypeId);
          final Integer _tmpDefaultBrioServiceId;
          if (_cursor.isNull(_cursorIndexOfDefaultBrioServiceId)) {
            _tmpDefaultBrioServiceId = null;
          } else {
            _tmpDefaultBrioServiceId = _cursor.getInt(_cursorIndexOfDefaultBrioServiceId);
          }
          final Integer _tmpDefaultProductId;
          if (_cursor.isNull(_cursorIndexOfDefaultProductId)) {
            _tmpDefaultProductId = null;
          } else {
            _tmpDefaultProductId = _cursor.getInt(_cursorIndexOfDefaultProductId);
          }
          final Double _tmpMinBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMinBalanceAmount)) {
            _tmpMinBalanceAmount = null;
          } else {
            _tmpMinBalanceAmount = _cursor.getDouble(_cursorIndexOfMinBalanceAmount);
          }
          final Double _tmpMaxBalanceAmount;
          if (_cursor.isNull(_cursorIndexOfMaxBalanceAmount)) {
            _tmpMaxBalanceAmount = null;
          } else {
            _tmpMaxBalanceAmount = _cursor.getDouble(_cursorIndexOfMaxBalanceAmount);
          }
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          // Company fields not covered by the constructor are set on the object that has just been
          // built.
          _tmpServiceCompany = new ServiceCompany(_tmpBrioServiceCompanyId,_tmpName,_tmpDescription,_tmpImageUrl,_tmpImageName,_tmpBrioServiceTypeId,_tmpDefaultBrioServiceId,_tmpDefaultProductId,_tmpMinBalanceAmount,_tmpMaxBalanceAmount,_tmpCreatedAt,_tmpUpdatedAt);
          final boolean _tmpIsFavorite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
          _tmpIsFavorite = _tmp_1 != 0;
          _tmpServiceCompany.setFavorite(_tmpIsFavorite);
          final int _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getInt(_cursorIndexOfFavoriteId);
          _tmpServiceCompany.setFavoriteId(_tmpFavoriteId);
          final int _tmpBrioServiceId;
          _tmpBrioServiceId = _cursor.getInt(_cursorIndexOfBrioServiceId);
          _tmpServiceCompany.setBrioServiceId(_tmpBrioServiceId);
        }
        // The mapped row becomes the single result returned to the caller.
        _result = new FavoriteService(_tmpServiceFavoriteStoreId,_tmpActive,_tmpServiceId,_tmpServiceCompany);
      } else {
        // No row matching all three values gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
