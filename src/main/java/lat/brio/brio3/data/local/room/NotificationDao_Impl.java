/*
 * Stores notification records in the SQLite table notifications_table through Room and reads them
 * back as Notifications objects. The constructor builds, once, four entity adapters and one shared
 * statement. The write methods (save, saveAll, saveAllWithStrategy, delete, update, updateState)
 * each run one of these inside its own transaction. The read methods rebuild objects column by
 * column from a cursor, through three paths: a paging factory, a blocking list, and a Flowable
 * that runs its query again when the table changes. One shared Converters instance turns nested
 * objects and lists into text on write and back on read. The integer state column is a flag:
 * updateState sets it, and count and getAllUnread select rows where it is 0.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lat.brio.brio3.data.local.notifications.ExtraCustomModel;
import lat.brio.brio3.data.local.notifications.NotificationAction;
import lat.brio.brio3.data.local.notifications.NotificationCategory;
import lat.brio.brio3.data.local.notifications.NotificationGallery;
import lat.brio.brio3.data.local.notifications.Notifications;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // Database that every adapter, shared statement and query in this class is bound to; each method
  // checks and opens its transactions on it.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a new row that conflicts with an existing one on a
  // uniqueness constraint removes the old row and stores the whole new one. save and saveAll use
  // it.
  private final EntityInsertionAdapter<Notifications> __insertionAdapterOfNotifications;

  // Same column list and binding as the replace adapter, but with INSERT OR IGNORE: a conflicting
  // row is skipped without error and the stored row stays as it was. Only saveAllWithStrategy uses
  // it.
  private final EntityInsertionAdapter<Notifications> __insertOrIgnoreAdapterOfNotifications;

  // Deletes by notificationId alone, so the other fields of the object passed in have no effect on
  // which row goes.
  private final EntityDeletionOrUpdateAdapter<Notifications> __deletionAdapterOfNotifications;

  // Rewrites every column of the row whose notificationId matches the object's id. An id with no
  // row changes nothing and raises no error; OR ABORT only acts on a constraint violation.
  private final EntityDeletionOrUpdateAdapter<Notifications> __updateAdapterOfNotifications;

  // One reusable two-placeholder statement for updateState. It is handed out with acquire and must
  // be returned with release after each use.
  private final SharedSQLiteStatement __updateStateStatement;

  // Shared by every bind and every cursor read below. Each xToString must be the inverse of its
  // stringToX partner, or a save-then-read round trip changes the nested object.
  private final Converters __converters = new Converters();

  // Only stores the database and builds adapters and statements here; no SQL runs until a DAO
  // method is called.
  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotifications = new EntityInsertionAdapter<Notifications>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the placeholder numbers that bind uses. For example,
        // title is the fifth column and is bound at index 5, and extraCustomModel is the 23rd.
        // Adding or moving a column means renumbering every later bind call here and in the other
        // two full-row adapters.
        return "INSERT OR REPLACE INTO `notifications_table` (`notificationId`,`notificationCategoryId`,`recurrent`,`fadeIn`,`title`,`content`,`image`,`type`,`status`,`partnerId`,`priority`,`everyHours`,`startingAt`,`endingAt`,`lastShipmentAt`,`createdAt`,`updatedAt`,`notificationAction`,`notificationGallerys`,`category`,`event`,`state`,`extraCustomModel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notifications value) {
        // notificationId comes from a primitive getter, so it is bound as a long with no null
        // check, unlike the nullable numeric columns that follow.
        stmt.bindLong(1, value.getNotificationId());
        if (value.getNotificationCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNotificationCategoryId());
        }
        // The nullable Boolean is stored as a nullable integer: true becomes 1, false becomes 0,
        // and null becomes SQL NULL. All three states survive a round trip, because the readers
        // map NULL back to null and any nonzero value to true.
        final Integer _tmp;
        if (value.getRecurrent() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRecurrent() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // fadeIn is bound as a long and read back with getLong, so values beyond int range are
        // kept.
        if (value.getFadeIn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFadeIn());
        }
        // String columns bind NULL explicitly for null values, because bindString is given only
        // non-null text here.
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getPartnerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPartnerId());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPriority());
        }
        if (value.getEveryHours() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getEveryHours());
        }
        if (value.getStartingAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStartingAt());
        }
        if (value.getEndingAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEndingAt());
        }
        if (value.getLastShipmentAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastShipmentAt());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUpdatedAt());
        }
        // The action object is stored as one text column through the converter. Whatever the
        // converter returns, including null, decides whether the column holds text or NULL.
        final String _tmp_1 = __converters.notificationActionToString(value.getNotificationAction());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        // The whole gallery list goes into a single text column. Reading it back depends on
        // stringToGalleries parsing exactly what galleriesToString produced.
        final String _tmp_2 = __converters.galleriesToString(value.getNotificationGallerys());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        // The category object is flattened to text the same way; on read, stringToCategory
        // receives this text, or null if NULL was stored.
        final String _tmp_3 = __converters.categoryToString(value.getCategory());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        if (value.getEvent() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEvent());
        }
        // state is a primitive boolean, so this column never receives NULL: true is stored as 1
        // and false as 0. Rows stored with 0 are the ones count and getAllUnread select.
        final int _tmp_4 = value.getState() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        // The extra model is serialized last; its read-side partner is stringToeExtraCustomModel,
        // used in every cursor loop below.
        final String _tmp_5 = __converters.extraCustomModelToString(value.getExtraCustomModel());
        if (_tmp_5 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_5);
        }
      }
    };
    // Binds exactly like the replace adapter above, and only the conflict clause differs. A schema
    // change has to be mirrored in both bind bodies, and in the update adapter, to keep the
    // indexes aligned.
    this.__insertOrIgnoreAdapterOfNotifications = new EntityInsertionAdapter<Notifications>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, saving a batch that contains an id already stored leaves that stored row
        // untouched while the other rows are still inserted.
        return "INSERT OR IGNORE INTO `notifications_table` (`notificationId`,`notificationCategoryId`,`recurrent`,`fadeIn`,`title`,`content`,`image`,`type`,`status`,`partnerId`,`priority`,`everyHours`,`startingAt`,`endingAt`,`lastShipmentAt`,`createdAt`,`updatedAt`,`notificationAction`,`notificationGallerys`,`category`,`event`,`state`,`extraCustomModel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notifications value) {
        // Binding here repeats the replace adapter index for index (1 is the id, 22 the state
        // flag, 23 the extra model), so both adapters write identical rows for the same object.
        stmt.bindLong(1, value.getNotificationId());
        if (value.getNotificationCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNotificationCategoryId());
        }
        final Integer _tmp;
        if (value.getRecurrent() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRecurrent() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getFadeIn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFadeIn());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getPartnerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPartnerId());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPriority());
        }
        if (value.getEveryHours() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getEveryHours());
        }
        if (value.getStartingAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStartingAt());
        }
        if (value.getEndingAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEndingAt());
        }
        if (value.getLastShipmentAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastShipmentAt());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUpdatedAt());
        }
        final String _tmp_1 = __converters.notificationActionToString(value.getNotificationAction());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        final String _tmp_2 = __converters.galleriesToString(value.getNotificationGallerys());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        final String _tmp_3 = __converters.categoryToString(value.getCategory());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        if (value.getEvent() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEvent());
        }
        // As in the replace adapter, state is bound as 1 or 0 with no NULL case.
        final int _tmp_4 = value.getState() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        final String _tmp_5 = __converters.extraCustomModelToString(value.getExtraCustomModel());
        if (_tmp_5 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_5);
        }
      }
    };
    // The statement matches on notificationId only, so it removes at most the rows carrying that
    // id.
    this.__deletionAdapterOfNotifications = new EntityDeletionOrUpdateAdapter<Notifications>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications_table` WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notifications value) {
        // Only the id is bound; the single placeholder is the WHERE value.
        stmt.bindLong(1, value.getNotificationId());
      }
    };
    // Has 24 placeholders: 23 for the SET list in column order and a 24th for the WHERE clause.
    this.__updateAdapterOfNotifications = new EntityDeletionOrUpdateAdapter<Notifications>(__db) {
      @Override
      public String createQuery() {
        // notificationId appears both in SET and in WHERE. Both take the same getter value, so the
        // id column is rewritten with the value it already had.
        return "UPDATE OR ABORT `notifications_table` SET `notificationId` = ?,`notificationCategoryId` = ?,`recurrent` = ?,`fadeIn` = ?,`title` = ?,`content` = ?,`image` = ?,`type` = ?,`status` = ?,`partnerId` = ?,`priority` = ?,`everyHours` = ?,`startingAt` = ?,`endingAt` = ?,`lastShipmentAt` = ?,`createdAt` = ?,`updatedAt` = ?,`notificationAction` = ?,`notificationGallerys` = ?,`category` = ?,`event` = ?,`state` = ?,`extraCustomModel` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notifications value) {
        // Indexes 1 to 23 follow the SET list, which uses the same column order as the insert
        // statements, so these binds match the insert adapters one for one.
        stmt.bindLong(1, value.getNotificationId());
        if (value.getNotificationCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNotificationCategoryId());
        }
        final Integer _tmp;
        if (value.getRecurrent() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRecurrent() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getFadeIn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFadeIn());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getPartnerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPartnerId());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPriority());
        }
        if (value.getEveryHours() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getEveryHours());
        }
        if (value.getStartingAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStartingAt());
        }
        if (value.getEndingAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEndingAt());
        }
        if (value.getLastShipmentAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastShipmentAt());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUpdatedAt());
        }
        final String _tmp_1 = __converters.notificationActionToString(value.getNotificationAction());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        final String _tmp_2 = __converters.galleriesToString(value.getNotificationGallerys());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        final String _tmp_3 = __converters.categoryToString(value.getCategory());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        if (value.getEvent() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEvent());
        }
        final int _tmp_4 = value.getState() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        final String _tmp_5 = __converters.extraCustomModelToString(value.getExtraCustomModel());
        if (_tmp_5 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_5);
        }
        // The 24th placeholder selects the row. For an object with id 7 this runs UPDATE ... SET
        // notificationId = 7, ... WHERE notificationId = 7.
        stmt.bindLong(24, value.getNotificationId());
      }
    };
    // Placeholder order is fixed by this text: state is index 1 and the id is index 2. updateState
    // binds them in that order.
    this.__updateStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A true argument becomes 1 and false becomes 0, matching the 0 filter used by count and
        // getAllUnread.
        final String _query = "UPDATE notifications_table SET state = ? WHERE notificationId = ?";
        return _query;
      }
    };
  }

  // Returns the row id SQLite reports for the inserted row. Under REPLACE the conflicting row is
  // removed first, so the id refers to the newly written row.
  @Override
  public long save(final Notifications note) {
    // Room's guard against running this blocking write while the thread is inside a suspending
    // transaction; it throws rather than risk a deadlock.
    __db.assertNotSuspendingTransaction();
    // The begin, mark-success, end order makes the insert atomic. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped, and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNotifications.insertAndReturnId(note);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final Notifications... notes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inside a batch, a later element that conflicts with an earlier one replaces it, so with
      // two objects sharing id 5 the last one wins.
      __insertionAdapterOfNotifications.insert(notes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing batch as saveAll, but conflicting elements are skipped: with ids 5
  // (already stored) and 6 (new), only 6 is written and row 5 keeps its old contents.
  @Override
  public void saveAllWithStrategy(final Notifications... notes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertOrIgnoreAdapterOfNotifications.insert(notes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose notificationId equals note's id. A missing id deletes nothing and still
  // commits.
  @Override
  public void delete(final Notifications note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the single id and executes the delete; the affected-row count it returns is
      // not used.
      __deletionAdapterOfNotifications.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites all stored fields of the matching row with note's current values, so fields left
  // null on note become NULL in the table.
  @Override
  public void update(final Notifications note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfNotifications.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only the state flag of one row and leaves every other column alone, unlike update.
  @Override
  public void updateState(final int id, final boolean state) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. Binding happens before the transaction
    // opens, and release is done in finally so the statement is returned even when execution
    // throws.
    final SupportSQLiteStatement _stmt = __updateStateStatement.acquire();
    int _argIndex = 1;
    // Trace for updateState(7, true): index 1 gets 1 and index 2 gets 7, running UPDATE
    // notifications_table SET state = 1 WHERE notificationId = 7.
    final int _tmp = state ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An unknown id matches no rows and changes nothing; the returned count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction, so the statement is handed back only once the
      // transaction is finished.
      __updateStateStatement.release(_stmt);
    }
  }

  // Returns a paging factory whose data sources load the table in pages, newest id first. The
  // zero-argument query is acquired once here and shared by every data source create() builds,
  // including the new ones made after an invalidation.
  @Override
  public DataSource.Factory<Integer, Notifications> read() {
    // SQLite matches column names case-insensitively, so NotificationId here sorts by the
    // notificationId column, highest value first.
    final String _sql = "SELECT * FROM notifications_table ORDER BY NotificationId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Notifications>() {
      @Override
      public LimitOffsetDataSource<Notifications> create() {
        // The data source is bound to notificationsTable by name. A write to that table
        // invalidates it, so a paged list built from it reloads through a fresh create().
        return new LimitOffsetDataSource<Notifications>(__db, _statement, false, "notifications_table") {
          @Override
          protected List<Notifications> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page instead of once per row.
            // getColumnIndexOrThrow throws if the result lacks one of these columns.
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(cursor, "notificationId");
            final int _cursorIndexOfNotificationCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "notificationCategoryId");
            final int _cursorIndexOfRecurrent = CursorUtil.getColumnIndexOrThrow(cursor, "recurrent");
            final int _cursorIndexOfFadeIn = CursorUtil.getColumnIndexOrThrow(cursor, "fadeIn");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(cursor, "partnerId");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            final int _cursorIndexOfEveryHours = CursorUtil.getColumnIndexOrThrow(cursor, "everyHours");
            final int _cursorIndexOfStartingAt = CursorUtil.getColumnIndexOrThrow(cursor, "startingAt");
            final int _cursorIndexOfEndingAt = CursorUtil.getColumnIndexOrThrow(cursor, "endingAt");
            final int _cursorIndexOfLastShipmentAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastShipmentAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final int _cursorIndexOfNotificationAction = CursorUtil.getColumnIndexOrThrow(cursor, "notificationAction");
            final int _cursorIndexOfNotificationGallerys = CursorUtil.getColumnIndexOrThrow(cursor, "notificationGallerys");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(cursor, "event");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int _cursorIndexOfExtraCustomModel = CursorUtil.getColumnIndexOrThrow(cursor, "extraCustomModel");
            // Sized to the page's row count, so the list does not grow while rows are added.
            final List<Notifications> _result = new ArrayList<Notifications>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Notifications _item;
              final int _tmpNotificationId;
              // The id is read with getInt, so it comes back as an int even though the writers
              // bind it as a long.
              _tmpNotificationId = cursor.getInt(_cursorIndexOfNotificationId);
              final Integer _tmpNotificationCategoryId;
              // Nullable numeric columns are checked with isNull first because getInt has no way
              // to report NULL; a stored NULL therefore becomes null rather than 0.
              if (cursor.isNull(_cursorIndexOfNotificationCategoryId)) {
                _tmpNotificationCategoryId = null;
              } else {
                _tmpNotificationCategoryId = cursor.getInt(_cursorIndexOfNotificationCategoryId);
              }
              final Boolean _tmpRecurrent;
              final Integer _tmp;
              if (cursor.isNull(_cursorIndexOfRecurrent)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfRecurrent);
              }
              // Any nonzero stored value becomes true: 1 gives true, 0 gives false, and NULL gives
              // null.
              if (_tmp == null) {
                _tmpRecurrent = null;
              } else {
                _tmpRecurrent = _tmp != 0;
              }
              final Long _tmpFadeIn;
              if (cursor.isNull(_cursorIndexOfFadeIn)) {
                _tmpFadeIn = null;
              } else {
                _tmpFadeIn = cursor.getLong(_cursorIndexOfFadeIn);
              }
              final String _tmpTitle;
              // Text columns need no isNull check, because getString already yields null for a
              // NULL column.
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final String _tmpContent;
              _tmpContent = cursor.getString(_cursorIndexOfContent);
              final String _tmpImage;
              _tmpImage = cursor.getString(_cursorIndexOfImage);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              final Integer _tmpPartnerId;
              if (cursor.isNull(_cursorIndexOfPartnerId)) {
                _tmpPartnerId = null;
              } else {
                _tmpPartnerId = cursor.getInt(_cursorIndexOfPartnerId);
              }
              final String _tmpPriority;
              _tmpPriority = cursor.getString(_cursorIndexOfPriority);
              final Integer _tmpEveryHours;
              if (cursor.isNull(_cursorIndexOfEveryHours)) {
                _tmpEveryHours = null;
              } else {
                _tmpEveryHours = cursor.getInt(_cursorIndexOfEveryHours);
              }
              final String _tmpStartingAt;
              _tmpStartingAt = cursor.getString(_cursorIndexOfStartingAt);
              final String _tmpEndingAt;
              _tmpEndingAt = cursor.getString(_cursorIndexOfEndingAt);
              final String _tmpLastShipmentAt;
              _tmpLastShipmentAt = cursor.getString(_cursorIndexOfLastShipmentAt);
              final String _tmpCreatedAt;
              _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
              final String _tmpUpdatedAt;
              _tmpUpdatedAt = cursor.getString(_cursorIndexOfUpdatedAt);
              final NotificationAction _tmpNotificationAction;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfNotificationAction);
              // The converter receives the raw text, possibly null, and its result goes straight
              // into the object.
              _tmpNotificationAction = __converters.stringToNotificationAction(_tmp_1);
              final List<NotificationGallery> _tmpNotificationGallerys;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfNotificationGallerys);
              _tmpNotificationGallerys = __converters.stringToGalleries(_tmp_2);
              final NotificationCategory _tmpCategory;
              final String _tmp_3;
              _tmp_3 = cursor.getString(_cursorIndexOfCategory);
              _tmpCategory = __converters.stringToCategory(_tmp_3);
              final String _tmpEvent;
              _tmpEvent = cursor.getString(_cursorIndexOfEvent);
              final boolean _tmpState;
              final int _tmp_4;
              // state has no null check because the writers never store NULL in it; 0 becomes
              // false and any other value becomes true.
              _tmp_4 = cursor.getInt(_cursorIndexOfState);
              _tmpState = _tmp_4 != 0;
              final ExtraCustomModel _tmpExtraCustomModel;
              final String _tmp_5;
              _tmp_5 = cursor.getString(_cursorIndexOfExtraCustomModel);
              // The converter name differs from its write-side partner extraCustomModelToString;
              // both must stay paired in Converters.
              _tmpExtraCustomModel = __converters.stringToeExtraCustomModel(_tmp_5);
              // Arguments follow the Notifications constructor's parameter order, which here
              // matches the table's column order. Reordering either one without the other silently
              // puts values into the wrong fields.
              _item = new Notifications(_tmpNotificationId,_tmpNotificationCategoryId,_tmpRecurrent,_tmpFadeIn,_tmpTitle,_tmpContent,_tmpImage,_tmpType,_tmpStatus,_tmpPartnerId,_tmpPriority,_tmpEveryHours,_tmpStartingAt,_tmpEndingAt,_tmpLastShipmentAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpNotificationAction,_tmpNotificationGallerys,_tmpCategory,_tmpEvent,_tmpState,_tmpExtraCustomModel);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Runs the same newest-first query as read, but blocks the calling thread and loads every row
  // into one list.
  @Override
  public List<Notifications> getAll() {
    final String _sql = "SELECT * FROM notifications_table ORDER BY NotificationId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the write methods: a blocking read while inside a suspending transaction
    // throws.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly; false means the cursor is not copied into memory first, and null
    // means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // One name lookup per column before the loop; a missing column throws before any row is
      // read, and the finally block still closes the cursor.
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfNotificationCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationCategoryId");
      final int _cursorIndexOfRecurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrent");
      final int _cursorIndexOfFadeIn = CursorUtil.getColumnIndexOrThrow(_cursor, "fadeIn");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfEveryHours = CursorUtil.getColumnIndexOrThrow(_cursor, "everyHours");
      final int _cursorIndexOfStartingAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startingAt");
      final int _cursorIndexOfEndingAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endingAt");
      final int _cursorIndexOfLastShipmentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShipmentAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfNotificationAction = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationAction");
      final int _cursorIndexOfNotificationGallerys = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationGallerys");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfExtraCustomModel = CursorUtil.getColumnIndexOrThrow(_cursor, "extraCustomModel");
      // An empty table produces an empty list, never null.
      final List<Notifications> _result = new ArrayList<Notifications>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notifications _item;
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        final Integer _tmpNotificationCategoryId;
        // Same NULL handling as in read: nullable integers are checked before getInt so that NULL
        // stays null.
        if (_cursor.isNull(_cursorIndexOfNotificationCategoryId)) {
          _tmpNotificationCategoryId = null;
        } else {
          _tmpNotificationCategoryId = _cursor.getInt(_cursorIndexOfNotificationCategoryId);
        }
        final Boolean _tmpRecurrent;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRecurrent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRecurrent);
        }
        // Three-way Boolean decode: NULL gives null, 0 gives false, any other integer gives true.
        if (_tmp == null) {
          _tmpRecurrent = null;
        } else {
          _tmpRecurrent = _tmp != 0;
        }
        final Long _tmpFadeIn;
        if (_cursor.isNull(_cursorIndexOfFadeIn)) {
          _tmpFadeIn = null;
        } else {
          _tmpFadeIn = _cursor.getLong(_cursorIndexOfFadeIn);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final Integer _tmpPartnerId;
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _tmpPartnerId = null;
        } else {
          _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
        }
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        final Integer _tmpEveryHours;
        if (_cursor.isNull(_cursorIndexOfEveryHours)) {
          _tmpEveryHours = null;
        } else {
          _tmpEveryHours = _cursor.getInt(_cursorIndexOfEveryHours);
        }
        final String _tmpStartingAt;
        _tmpStartingAt = _cursor.getString(_cursorIndexOfStartingAt);
        final String _tmpEndingAt;
        _tmpEndingAt = _cursor.getString(_cursorIndexOfEndingAt);
        final String _tmpLastShipmentAt;
        _tmpLastShipmentAt = _cursor.getString(_cursorIndexOfLastShipmentAt);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final NotificationAction _tmpNotificationAction;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNotificationAction);
        // Each nested field is rebuilt by the converter paired with the one used when the row was
        // bound.
        _tmpNotificationAction = __converters.stringToNotificationAction(_tmp_1);
        final List<NotificationGallery> _tmpNotificationGallerys;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfNotificationGallerys);
        _tmpNotificationGallerys = __converters.stringToGalleries(_tmp_2);
        final NotificationCategory _tmpCategory;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = __converters.stringToCategory(_tmp_3);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final boolean _tmpState;
        final int _tmp_4;
        // state is read as an integer and turned into a primitive boolean, so a stored 1 gives
        // true.
        _tmp_4 = _cursor.getInt(_cursorIndexOfState);
        _tmpState = _tmp_4 != 0;
        final ExtraCustomModel _tmpExtraCustomModel;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfExtraCustomModel);
        _tmpExtraCustomModel = __converters.stringToeExtraCustomModel(_tmp_5);
        // This construction is identical to the paging path, so both reads give equal objects for
        // the same row.
        _item = new Notifications(_tmpNotificationId,_tmpNotificationCategoryId,_tmpRecurrent,_tmpFadeIn,_tmpTitle,_tmpContent,_tmpImage,_tmpType,_tmpStatus,_tmpPartnerId,_tmpPriority,_tmpEveryHours,_tmpStartingAt,_tmpEndingAt,_tmpLastShipmentAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpNotificationAction,_tmpNotificationGallerys,_tmpCategory,_tmpEvent,_tmpState,_tmpExtraCustomModel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if building a
      // row throws midway.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows whose state is 0. With five rows of which two have state 1, the result is 3.
  @Override
  public int count() {
    // A single COUNT(*) row comes back, so getInt(0) reads the only column.
    final String _sql = "SELECT COUNT(*) FROM notifications_table where state = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst returning false means an empty cursor, and the result is then 0 rather than an
      // exception.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the statement returns it to the pool for reuse.
      _statement.release();
    }
  }

  // Returns a Flowable that runs the state = 0 query, emits the list, and runs it again with a new
  // emission after each change to notificationsTable. The query has no ORDER BY, so row order is
  // whatever SQLite returns.
  @Override
  public Flowable<List<Notifications>> getAllUnread() {
    // Same filter as count, so the size of each list emitted here equals what count would return
    // at the same moment.
    final String _sql = "SELECT * FROM notifications_table where state = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table names listed here decide which writes trigger a new query; false means the query
    // is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"notifications_table"}, new Callable<List<Notifications>>() {
      @Override
      public List<Notifications> call() throws Exception {
        // Each run opens a fresh cursor on the shared statement, which is why the statement is not
        // released after a run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up again on every run, since each run has a new cursor.
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfNotificationCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationCategoryId");
          final int _cursorIndexOfRecurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrent");
          final int _cursorIndexOfFadeIn = CursorUtil.getColumnIndexOrThrow(_cursor, "fadeIn");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfEveryHours = CursorUtil.getColumnIndexOrThrow(_cursor, "everyHours");
          final int _cursorIndexOfStartingAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startingAt");
          final int _cursorIndexOfEndingAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endingAt");
          final int _cursorIndexOfLastShipmentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShipmentAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfNotificationAction = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationAction");
          final int _cursorIndexOfNotificationGallerys = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationGallerys");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfExtraCustomModel = CursorUtil.getColumnIndexOrThrow(_cursor, "extraCustomModel");
          // When no row has state 0, the emitted list is empty rather than the stream staying
          // silent.
          final List<Notifications> _result = new ArrayList<Notifications>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notifications _item;
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            final Integer _tmpNotificationCategoryId;
            if (_cursor.isNull(_cursorIndexOfNotificationCategoryId)) {
              _tmpNotificationCategoryId = null;
            } else {
              _tmpNotificationCategoryId = _cursor.getInt(_cursorIndexOfNotificationCategoryId);
            }
            final Boolean _tmpRecurrent;
            final Integer _tmp;
            // Same three-way Boolean decode as in the other readers: NULL, 0, or any other value.
            if (_cursor.isNull(_cursorIndexOfRecurrent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRecurrent);
            }
            if (_tmp == null) {
              _tmpRecurrent = null;
            } else {
              _tmpRecurrent = _tmp != 0;
            }
            final Long _tmpFadeIn;
            if (_cursor.isNull(_cursorIndexOfFadeIn)) {
              _tmpFadeIn = null;
            } else {
              _tmpFadeIn = _cursor.getLong(_cursorIndexOfFadeIn);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Integer _tmpPartnerId;
            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
              _tmpPartnerId = null;
            } else {
              _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            }
            final String _tmpPriority;
            _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
            final Integer _tmpEveryHours;
            if (_cursor.isNull(_cursorIndexOfEveryHours)) {
              _tmpEveryHours = null;
            } else {
              _tmpEveryHours = _cursor.getInt(_cursorIndexOfEveryHours);
            }
            final String _tmpStartingAt;
            _tmpStartingAt = _cursor.getString(_cursorIndexOfStartingAt);
            final String _tmpEndingAt;
            _tmpEndingAt = _cursor.getString(_cursorIndexOfEndingAt);
            final String _tmpLastShipmentAt;
            _tmpLastShipmentAt = _cursor.getString(_cursorIndexOfLastShipmentAt);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final NotificationAction _tmpNotificationAction;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationAction);
            // Converters run on every emission, so a costly conversion is repeated after each
            // table change.
            _tmpNotificationAction = __converters.stringToNotificationAction(_tmp_1);
            final List<NotificationGallery> _tmpNotificationGallerys;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationGallerys);
            _tmpNotificationGallerys = __converters.stringToGalleries(_tmp_2);
            final NotificationCategory _tmpCategory;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCategory);
            _tmpCategory = __converters.stringToCategory(_tmp_3);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            final boolean _tmpState;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfState);
            _tmpState = _tmp_4 != 0;
            final ExtraCustomModel _tmpExtraCustomModel;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfExtraCustomModel);
            _tmpExtraCustomModel = __converters.stringToeExtraCustomModel(_tmp_5);
            // Objects are built the same way as in getAll, so subscribers see the same shape as
            // blocking readers.
            _item = new Notifications(_tmpNotificationId,_tmpNotificationCategoryId,_tmpRecurrent,_tmpFadeIn,_tmpTitle,_tmpContent,_tmpImage,_tmpType,_tmpStatus,_tmpPartnerId,_tmpPriority,_tmpEveryHours,_tmpStartingAt,_tmpEndingAt,_tmpLastShipmentAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpNotificationAction,_tmpNotificationGallerys,_tmpCategory,_tmpEvent,_tmpState,_tmpExtraCustomModel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must stay valid for the next
          // change-triggered run.
          _cursor.close();
        }
      }

      // The statement is kept for the lifetime of the callable and released only when the callable
      // is finalized by the garbage collector, after no Flowable refers to it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
