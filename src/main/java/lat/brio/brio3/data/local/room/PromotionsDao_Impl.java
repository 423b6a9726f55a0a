/*
 * Stores and reads promotion data in a local SQLite database through Room, across four tables:
 * promotions, the products in each promotion, product groups with amounts and quantities, and a
 * competence table keyed by sku. Writes go through insertion, update and deletion adapters or
 * reusable single statements. Each write runs inside a database transaction that commits only when
 * the statement finishes without an exception. Reads either run at once on the calling thread, or
 * are wrapped in RxJava Flowable or Single sources that run the query when subscribed. Flowable
 * reads run again whenever Room reports a change to the tables they name, so writes made here
 * reach their subscribers. Two join queries combine a product row with its promotion's price and
 * limits and its group's amount into one sales record looked up by sku.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lat.brio.brio3.data.local.promotion.Promotion;
import lat.brio.brio3.data.local.promotion.PromotionProduct;
import lat.brio.brio3.data.local.promotion.PromotionProductGroup;
import lat.brio.brio3.data.local.promotion.PromotionProductSales;
import lat.brio.brio3.data.remote.promotions.PromotionProductCompetence;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PromotionsDao_Impl implements PromotionsDao {
  // The database that every adapter, statement and query in this class runs against. Its
  // transaction calls bracket each write, and its invalidation tracking drives the Flowable reads.
  private final RoomDatabase __db;

  // Insert-or-replace statement for Promotion rows. It is shared by save, saveAll and
  // savePromotions, so one compiled statement can serve all three.
  private final EntityInsertionAdapter<Promotion> __insertionAdapterOfPromotion;

  // Insert statement for PromotionProduct rows. It is the only path here for adding products, and
  // it is used by savePromotionsProduct.
  private final EntityInsertionAdapter<PromotionProduct> __insertionAdapterOfPromotionProduct;

  // Insert-or-replace statement for PromotionProductGroup rows, used by
  // savePromotionsProductGroup.
  private final EntityInsertionAdapter<PromotionProductGroup> __insertionAdapterOfPromotionProductGroup;

  // Insert-or-replace statement for PromotionProductCompetence rows, used by
  // savePromotionsProductCompetence.
  private final EntityInsertionAdapter<PromotionProductCompetence> __insertionAdapterOfPromotionProductCompetence;

  // Deletes a Promotion using its promotionId alone; the other fields of the object passed in are
  // ignored.
  private final EntityDeletionOrUpdateAdapter<Promotion> __deletionAdapterOfPromotion;

  // Rewrites every column of the Promotion row whose promotionId matches the promotionId of the
  // object passed in.
  private final EntityDeletionOrUpdateAdapter<Promotion> __updateAdapterOfPromotion;

  // Reusable statements for the bulk deletes and the flag updates. Each method acquires one, binds
  // any arguments, runs it and releases it in a finally block, so the next call can reuse the same
  // compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDropTablePromotions;

  private final SharedSQLiteStatement __preparedStmtOfUpdateActivePromotion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShowPromotionPos;

  private final SharedSQLiteStatement __preparedStmtOfDropTablePromotionsProducts;

  private final SharedSQLiteStatement __preparedStmtOfDropTablePromotionsProductsGroup;

  private final SharedSQLiteStatement __preparedStmtOfDropTablePromotionsProductsCompetence;

  // Builds every adapter and reusable statement up front against the given database. Each one only
  // supplies SQL text and binding code; the SQL is compiled later, when a statement is first
  // acquired for a write.
  public PromotionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromotion = new EntityInsertionAdapter<Promotion>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that if the new row clashes with an existing row on a primary or
        // unique key, SQLite deletes the old row and inserts this one. Saving a promotion with an
        // existing promotionId therefore overwrites it instead of failing. The fourteen
        // placeholders are filled in column order by bind below.
        return "INSERT OR REPLACE INTO `Promotion` (`promotionId`,`name`,`storeId`,`description`,`promotionTypeId`,`accepted`,`active`,`image`,`imageBanner`,`priceSale`,`maxPromotion`,`acumPromotion`,`dateBegin`,`dateEnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Promotion value) {
        // Bind positions start at 1 and must follow the column list in createQuery: 1 is
        // promotionId, 2 is name, and so on up to 14 for dateEnd. Reordering either side without
        // the other writes values into the wrong columns.
        stmt.bindLong(1, value.getPromotionId());
        // Text fields that may be absent are bound as SQL NULL. The Android statement's bindString
        // rejects a null value with an exception.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getStoreId());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getPromotionTypeId());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false
        // becomes 0. The read paths turn any non-zero value back into true.
        _tmp = value.getAccepted() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getActive() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        if (value.getImageBanner() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageBanner());
        }
        // priceSale is stored as a floating-point value, and the reads take it back with
        // getDouble.
        stmt.bindDouble(10, value.getPriceSale());
        stmt.bindLong(11, value.getMaxPromotion());
        stmt.bindLong(12, value.getAcumPromotion());
        if (value.getDateBegin() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateBegin());
        }
        if (value.getDateEnd() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateEnd());
        }
      }
    };
    this.__insertionAdapterOfPromotionProduct = new EntityInsertionAdapter<PromotionProduct>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL and leaves any other value unchanged. For
        // example, id 0 writes NULL into `id`, which SQLite replaces with a fresh key if `id` is
        // an integer primary key. Id 42 stays 42 and, with OR REPLACE, overwrites any existing row
        // 42.
        return "INSERT OR REPLACE INTO `PromotionProduct` (`id`,`relatedProductId`,`groupProductId`,`productId`,`promotionId`,`productName`,`sku`,`checked`,`active`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromotionProduct value) {
        // The raw id goes to position 1. The nullif in the SQL, not this code, decides whether it
        // is stored as NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRelatedProductId());
        stmt.bindLong(3, value.getGroupProductId());
        stmt.bindLong(4, value.getProductId());
        stmt.bindLong(5, value.getPromotionId());
        if (value.getProductName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSku());
        }
        // checked and active go to positions 8 and 9 as 1 or 0, matching the column order in
        // createQuery.
        final int _tmp;
        _tmp = value.getChecked() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getActive() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdatedAt());
        }
      }
    };
    this.__insertionAdapterOfPromotionProductGroup = new EntityInsertionAdapter<PromotionProductGroup>(__db) {
      @Override
      public String createQuery() {
        // Group rows have no generated key: groupProductId and promotionId are bound exactly as
        // given, and a row that conflicts on a key is replaced by the new one.
        return "INSERT OR REPLACE INTO `PromotionProductGroup` (`groupProductId`,`promotionId`,`amount`,`quantity`,`active`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromotionProductGroup value) {
        stmt.bindLong(1, value.getGroupProductId());
        stmt.bindLong(2, value.getPromotionId());
        // amount and quantity are bound as whole numbers, and the reads fetch them back with
        // getInt.
        stmt.bindLong(3, value.getAmount());
        stmt.bindLong(4, value.getQuantity());
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfPromotionProductCompetence = new EntityInsertionAdapter<PromotionProductCompetence>(__db) {
      @Override
      public String createQuery() {
        // Competence rows are written as given. sku may be NULL, and active is stored as 1 or 0.
        return "INSERT OR REPLACE INTO `PromotionProductCompetence` (`groupsProductsCompetenceId`,`promotionId`,`sku`,`active`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromotionProductCompetence value) {
        stmt.bindLong(1, value.getGroupsProductsCompetenceId());
        stmt.bindLong(2, value.getPromotionId());
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfPromotion = new EntityDeletionOrUpdateAdapter<Promotion>(__db) {
      @Override
      public String createQuery() {
        // Only the key is needed for the delete. When no row has that promotionId, nothing is
        // removed and no error is raised.
        return "DELETE FROM `Promotion` WHERE `promotionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Promotion value) {
        stmt.bindLong(1, value.getPromotionId());
      }
    };
    this.__updateAdapterOfPromotion = new EntityDeletionOrUpdateAdapter<Promotion>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement with an exception on a constraint violation, which
        // rolls back the transaction opened in update. The SET list binds positions 1 to 14 in the
        // same order as the insert, and the WHERE clause binds position 15.
        return "UPDATE OR ABORT `Promotion` SET `promotionId` = ?,`name` = ?,`storeId` = ?,`description` = ?,`promotionTypeId` = ?,`accepted` = ?,`active` = ?,`image` = ?,`imageBanner` = ?,`priceSale` = ?,`maxPromotion` = ?,`acumPromotion` = ?,`dateBegin` = ?,`dateEnd` = ? WHERE `promotionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Promotion value) {
        stmt.bindLong(1, value.getPromotionId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getStoreId());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getPromotionTypeId());
        final int _tmp;
        _tmp = value.getAccepted() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getActive() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        if (value.getImageBanner() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageBanner());
        }
        stmt.bindDouble(10, value.getPriceSale());
        stmt.bindLong(11, value.getMaxPromotion());
        stmt.bindLong(12, value.getAcumPromotion());
        if (value.getDateBegin() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateBegin());
        }
        if (value.getDateEnd() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateEnd());
        }
        // Position 15 is the WHERE key. It reads the same getter as position 1, so the promotionId
        // itself never changes through this adapter. A promotion whose id is not in the table
        // leaves the table untouched.
        stmt.bindLong(15, value.getPromotionId());
      }
    };
    this.__preparedStmtOfDropTablePromotions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // DELETE without a WHERE clause removes every row but keeps the table and its schema.
        // Flowable lists over Promotion then re-emit as empty lists.
        final String _query = "DELETE FROM Promotion";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActivePromotion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder writes the accepted column, not active. updateActivePromotion
        // binds its isActive argument here.
        final String _query = "UPDATE Promotion SET accepted = ? WHERE promotionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShowPromotionPos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only active to 1, with the promotion id as the single argument. Nothing in this
        // class sets active back to 0 except a full write through the insert or update adapters.
        final String _query = "UPDATE Promotion SET active = 1 WHERE promotionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDropTablePromotionsProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // PromotionProduct, PromotionProductGroup and PromotionProductCompetence are each cleared
        // by their own statement and method. Clearing all related data therefore takes separate
        // calls, each with its own transaction.
        final String _query = "DELETE FROM PromotionProduct";
        return _query;
      }
    };
    this.__preparedStmtOfDropTablePromotionsProductsGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PromotionProductGroup";
        return _query;
      }
    };
    this.__preparedStmtOfDropTablePromotionsProductsCompetence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PromotionProductCompetence";
        return _query;
      }
    };
  }

  // Inserts or replaces one promotion and returns the rowid SQLite reports for it. The check
  // against being called from inside a suspending transaction runs before anything changes.
  // Because endTransaction sits in finally, the insert commits only if setTransactionSuccessful
  // was reached; an exception rolls it back and propagates to the caller.
  @Override
  public long save(final Promotion promotion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the promotion into the shared insert statement, executes it and
      // hands back the insert's row id.
      final long _result = __insertionAdapterOfPromotion.insertAndReturnId(promotion);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Every promotion in the array is inserted in one transaction, so either all are written or, if
  // one insert throws, none are. An empty array runs no insert and commits an empty transaction.
  @Override
  public void saveAll(final Promotion... promotion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement once, then binds and executes it for each element in
      // array order before releasing it.
      __insertionAdapterOfPromotion.insert(promotion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Gives the same all-or-nothing behavior for a list. promotionId is the key that the delete and
  // update adapters match on, so duplicates in one list leave only the last of them, because each
  // later insert replaces the earlier row.
  @Override
  public void savePromotions(final List<Promotion> promotions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromotion.insert(promotions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Product rows are inserted in list order inside one transaction. With the nullif in the insert
  // SQL, rows whose id is 0 are stored with a NULL id rather than replacing an existing row with
  // id 0.
  @Override
  public void savePromotionsProduct(final List<PromotionProduct> promotions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromotionProduct.insert(promotions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Groups replace existing rows on a key conflict, and the whole list commits or rolls back
  // together.
  @Override
  public void savePromotionsProductGroup(final List<PromotionProductGroup> promotions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromotionProductGroup.insert(promotions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Competence rows use the same single-transaction insert. A later lookup by sku returns only the
  // first matching row, so if two saved rows share a sku, only one of them is returned by
  // getPromotionsIdByProductCompetence.
  @Override
  public void savePromotionsProductCompetence(final List<PromotionProductCompetence> competence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromotionProductCompetence.insert(competence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle runs the delete for the promotionId of the promotion passed in; the count of removed
  // rows it returns is ignored here. The SQL itself deletes only from Promotion.
  @Override
  public void delete(final Promotion promotion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPromotion.handle(promotion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every column of the promotion whose promotionId matches. The changed-row count from
  // handle is discarded, so updating a promotion that is not stored does nothing and reports
  // nothing.
  @Override
  public void update(final Promotion promotion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPromotion.handle(promotion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction and released after endTransaction in the same
  // finally block. It is therefore returned for reuse even when the delete throws. The
  // affected-row count from executeUpdateDelete is not used.
  @Override
  public void dropTablePromotions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTablePromotions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTablePromotions.release(_stmt);
    }
  }

  // Arguments are bound before the transaction starts: position 1 gets isActive as 1 or 0, and
  // position 2 gets the id. For example, (12, true) runs UPDATE Promotion SET accepted = 1 WHERE
  // promotionId = 12. An id with no matching row changes nothing.
  @Override
  public void updateActivePromotion(final int promotionId, final boolean isActive) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActivePromotion.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isActive ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, promotionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActivePromotion.release(_stmt);
    }
  }

  // Sets active = 1 on one promotion using the reusable statement. Calling it again for the same
  // id leaves the row as it is.
  @Override
  public void updateShowPromotionPos(final int promotionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowPromotionPos.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, promotionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShowPromotionPos.release(_stmt);
    }
  }

  // Clears every PromotionProduct row, using the same acquire, transaction and release order as
  // dropTablePromotions.
  @Override
  public void dropTablePromotionsProducts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTablePromotionsProducts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTablePromotionsProducts.release(_stmt);
    }
  }

  // Clears every PromotionProductGroup row; subscribers to group streams then receive empty lists.
  @Override
  public void dropTablePromotionsProductsGroup() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTablePromotionsProductsGroup.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTablePromotionsProductsGroup.release(_stmt);
    }
  }

  // Clears every PromotionProductCompetence row, after which sku lookups in that table return
  // null.
  @Override
  public void dropTablePromotionsProductsCompetence() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTablePromotionsProductsCompetence.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTablePromotionsProductsCompetence.release(_stmt);
    }
  }

  // Returns a live stream of promotions whose accepted flag is 1. The query object is acquired
  // once here and reused by every run of the callable. RxRoom runs it on Room's query executor
  // when subscribed and again each time the Promotion table is invalidated, emitting the full list
  // each time.
  @Override
  public Flowable<List<Promotion>> getAllPromotionsDB() {
    final String _sql = "SELECT * FROM Promotion WHERE accepted=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"Promotion"}, new Callable<List<Promotion>>() {
      @Override
      public List<Promotion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than once per row. A
          // missing column makes getColumnIndexOrThrow throw, and that reaches the subscriber as
          // an error.
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPromotionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeId");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBanner");
          final int _cursorIndexOfPriceSale = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSale");
          final int _cursorIndexOfMaxPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPromotion");
          final int _cursorIndexOfAcumPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "acumPromotion");
          final int _cursorIndexOfDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBegin");
          final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
          // The list is sized from the row count up front. An empty result gives an empty list,
          // which is still emitted.
          final List<Promotion> _result = new ArrayList<Promotion>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row 0, and
          // the loop ends after the last row.
          while(_cursor.moveToNext()) {
            final Promotion _item;
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpStoreId;
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final int _tmpPromotionTypeId;
            _tmpPromotionTypeId = _cursor.getInt(_cursorIndexOfPromotionTypeId);
            final boolean _tmpAccepted;
            final int _tmp;
            // Stored flags are read as integers, and any non-zero value becomes true, so a row
            // written with 1 reads back as true.
            _tmp = _cursor.getInt(_cursorIndexOfAccepted);
            _tmpAccepted = _tmp != 0;
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpImageBanner;
            _tmpImageBanner = _cursor.getString(_cursorIndexOfImageBanner);
            final double _tmpPriceSale;
            _tmpPriceSale = _cursor.getDouble(_cursorIndexOfPriceSale);
            final int _tmpMaxPromotion;
            _tmpMaxPromotion = _cursor.getInt(_cursorIndexOfMaxPromotion);
            final int _tmpAcumPromotion;
            _tmpAcumPromotion = _cursor.getInt(_cursorIndexOfAcumPromotion);
            final String _tmpDateBegin;
            _tmpDateBegin = _cursor.getString(_cursorIndexOfDateBegin);
            final String _tmpDateEnd;
            _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            // Arguments follow the parameter order of the Promotion constructor, which the cursor
            // column names do not enforce; swapping two same-typed values here would go unnoticed.
            _item = new Promotion(_tmpPromotionId,_tmpName,_tmpStoreId,_tmpDescription,_tmpPromotionTypeId,_tmpAccepted,_tmpActive,_tmpImage,_tmpImageBanner,_tmpPriceSale,_tmpMaxPromotion,_tmpAcumPromotion,_tmpDateBegin,_tmpDateEnd);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, even if mapping throws, while the query object
          // stays alive for later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room's shared pool only when this callable is
        // garbage-collected, because later emissions of the same Flowable keep reusing it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PromotionProductGroup>> getAllPromotionsProductGroupDB() {
    // Streams only groups whose active flag is stored as 1, and runs again whenever
    // PromotionProductGroup changes.
    final String _sql = "SELECT * FROM PromotionProductGroup WHERE active=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"PromotionProductGroup"}, new Callable<List<PromotionProductGroup>>() {
      @Override
      public List<PromotionProductGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final List<PromotionProductGroup> _result = new ArrayList<PromotionProductGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromotionProductGroup _item;
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final int _tmpAmount;
            _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            // Groups are rebuilt in the constructor's order: groupProductId, promotionId, amount,
            // quantity, active.
            _item = new PromotionProductGroup(_tmpGroupProductId,_tmpPromotionId,_tmpAmount,_tmpQuantity,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PromotionProduct>> getAllPromotionsProductsBD() {
    // Streams PromotionProduct rows whose own active flag is 1. The filter reads nothing from the
    // related Promotion row.
    final String _sql = "SELECT * FROM PromotionProduct WHERE active=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"PromotionProduct"}, new Callable<List<PromotionProduct>>() {
      @Override
      public List<PromotionProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelatedProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedProductId");
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<PromotionProduct> _result = new ArrayList<PromotionProduct>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromotionProduct _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpRelatedProductId;
            _tmpRelatedProductId = _cursor.getInt(_cursorIndexOfRelatedProductId);
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final boolean _tmpChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp != 0;
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            // Arguments follow the constructor's parameter order; id through promotionId are all
            // ints, so their order must match exactly.
            _item = new PromotionProduct(_tmpId,_tmpRelatedProductId,_tmpGroupProductId,_tmpProductId,_tmpPromotionId,_tmpProductName,_tmpSku,_tmpChecked,_tmpActive,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Promotion> getAllPromotionsActiveBD(final boolean accepted) {
    // Runs at once on the calling thread and filters on accepted, not active. Passing true returns
    // rows with accepted = 1, and false returns rows with accepted = 0.
    final String _sql = "SELECT * FROM Promotion WHERE   accepted=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = accepted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The check runs after binding and before the query, so a call from inside a suspending
    // transaction fails before any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromotionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeId");
      final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBanner");
      final int _cursorIndexOfPriceSale = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSale");
      final int _cursorIndexOfMaxPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPromotion");
      final int _cursorIndexOfAcumPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "acumPromotion");
      final int _cursorIndexOfDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBegin");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final List<Promotion> _result = new ArrayList<Promotion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Promotion _item;
        final int _tmpPromotionId;
        _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final int _tmpPromotionTypeId;
        _tmpPromotionTypeId = _cursor.getInt(_cursorIndexOfPromotionTypeId);
        final boolean _tmpAccepted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAccepted);
        _tmpAccepted = _tmp_1 != 0;
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpImageBanner;
        _tmpImageBanner = _cursor.getString(_cursorIndexOfImageBanner);
        final double _tmpPriceSale;
        _tmpPriceSale = _cursor.getDouble(_cursorIndexOfPriceSale);
        final int _tmpMaxPromotion;
        _tmpMaxPromotion = _cursor.getInt(_cursorIndexOfMaxPromotion);
        final int _tmpAcumPromotion;
        _tmpAcumPromotion = _cursor.getInt(_cursorIndexOfAcumPromotion);
        final String _tmpDateBegin;
        _tmpDateBegin = _cursor.getString(_cursorIndexOfDateBegin);
        final String _tmpDateEnd;
        _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
        _item = new Promotion(_tmpPromotionId,_tmpName,_tmpStoreId,_tmpDescription,_tmpPromotionTypeId,_tmpAccepted,_tmpActive,_tmpImage,_tmpImageBanner,_tmpPriceSale,_tmpMaxPromotion,_tmpAcumPromotion,_tmpDateBegin,_tmpDateEnd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable reads, this method returns the query object to the pool in finally,
      // right after closing the cursor, because the query serves this one call only.
      _statement.release();
    }
  }

  @Override
  public Flowable<Promotion> getPromotionsById(final int promotionId) {
    // LIMIT 1 means at most one row is mapped. When no promotion has the id, the callable returns
    // null and RxRoom emits nothing for that run. Subscribers get a value only once a matching row
    // exists and the table changes.
    final String _sql = "SELECT * FROM Promotion WHERE promotionId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, promotionId);
    return RxRoom.createFlowable(__db, false, new String[]{"Promotion"}, new Callable<Promotion>() {
      @Override
      public Promotion call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPromotionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeId");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBanner");
          final int _cursorIndexOfPriceSale = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSale");
          final int _cursorIndexOfMaxPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPromotion");
          final int _cursorIndexOfAcumPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "acumPromotion");
          final int _cursorIndexOfDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBegin");
          final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
          final Promotion _result;
          // moveToFirst returns false on an empty cursor, which selects the null branch.
          if(_cursor.moveToFirst()) {
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpStoreId;
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final int _tmpPromotionTypeId;
            _tmpPromotionTypeId = _cursor.getInt(_cursorIndexOfPromotionTypeId);
            final boolean _tmpAccepted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccepted);
            _tmpAccepted = _tmp != 0;
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpImageBanner;
            _tmpImageBanner = _cursor.getString(_cursorIndexOfImageBanner);
            final double _tmpPriceSale;
            _tmpPriceSale = _cursor.getDouble(_cursorIndexOfPriceSale);
            final int _tmpMaxPromotion;
            _tmpMaxPromotion = _cursor.getInt(_cursorIndexOfMaxPromotion);
            final int _tmpAcumPromotion;
            _tmpAcumPromotion = _cursor.getInt(_cursorIndexOfAcumPromotion);
            final String _tmpDateBegin;
            _tmpDateBegin = _cursor.getString(_cursorIndexOfDateBegin);
            final String _tmpDateEnd;
            _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            _result = new Promotion(_tmpPromotionId,_tmpName,_tmpStoreId,_tmpDescription,_tmpPromotionTypeId,_tmpAccepted,_tmpActive,_tmpImage,_tmpImageBanner,_tmpPriceSale,_tmpMaxPromotion,_tmpAcumPromotion,_tmpDateBegin,_tmpDateEnd);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Promotion getPromotionsByIdOrNull(final int promotionId) {
    // The same lookup run synchronously: it returns the promotion with that id, or null when none
    // exists, and blocks the calling thread for the query.
    final String _sql = "SELECT * FROM Promotion WHERE promotionId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, promotionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromotionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeId");
      final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBanner");
      final int _cursorIndexOfPriceSale = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSale");
      final int _cursorIndexOfMaxPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPromotion");
      final int _cursorIndexOfAcumPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "acumPromotion");
      final int _cursorIndexOfDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBegin");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final Promotion _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPromotionId;
        _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final int _tmpPromotionTypeId;
        _tmpPromotionTypeId = _cursor.getInt(_cursorIndexOfPromotionTypeId);
        final boolean _tmpAccepted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAccepted);
        _tmpAccepted = _tmp != 0;
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpImageBanner;
        _tmpImageBanner = _cursor.getString(_cursorIndexOfImageBanner);
        final double _tmpPriceSale;
        _tmpPriceSale = _cursor.getDouble(_cursorIndexOfPriceSale);
        final int _tmpMaxPromotion;
        _tmpMaxPromotion = _cursor.getInt(_cursorIndexOfMaxPromotion);
        final int _tmpAcumPromotion;
        _tmpAcumPromotion = _cursor.getInt(_cursorIndexOfAcumPromotion);
        final String _tmpDateBegin;
        _tmpDateBegin = _cursor.getString(_cursorIndexOfDateBegin);
        final String _tmpDateEnd;
        _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
        _result = new Promotion(_tmpPromotionId,_tmpName,_tmpStoreId,_tmpDescription,_tmpPromotionTypeId,_tmpAccepted,_tmpActive,_tmpImage,_tmpImageBanner,_tmpPriceSale,_tmpMaxPromotion,_tmpAcumPromotion,_tmpDateBegin,_tmpDateEnd);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Promotion> getAllPromotionsByQuery(final String formatted, final boolean accepted) {
    // The SQL adds no wildcards, so formatted must carry its own % or _ patterns. For example,
    // "%COLA%" matches a row whose upper-cased name or description contains COLA, such as "Coca
    // Cola". Only rows that match the accepted argument and have active = 1 are returned.
    final String _sql = "SELECT * FROM Promotion WHERE accepted=? and active=1 and (upper(name)  LIKE ? OR upper (description) LIKE ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp;
    _tmp = accepted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The same text fills both LIKE placeholders: 2 for name and 3 for description. A null
    // formatted binds NULL to both, and LIKE NULL is never true, so the result is an empty list.
    if (formatted == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formatted);
    }
    _argIndex = 3;
    if (formatted == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formatted);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromotionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeId");
      final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBanner");
      final int _cursorIndexOfPriceSale = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSale");
      final int _cursorIndexOfMaxPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPromotion");
      final int _cursorIndexOfAcumPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "acumPromotion");
      final int _cursorIndexOfDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "dateBegin");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
      final List<Promotion> _result = new ArrayList<Promotion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Promotion _item;
        final int _tmpPromotionId;
        _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final int _tmpPromotionTypeId;
        _tmpPromotionTypeId = _cursor.getInt(_cursorIndexOfPromotionTypeId);
        final boolean _tmpAccepted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAccepted);
        _tmpAccepted = _tmp_1 != 0;
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpImageBanner;
        _tmpImageBanner = _cursor.getString(_cursorIndexOfImageBanner);
        final double _tmpPriceSale;
        _tmpPriceSale = _cursor.getDouble(_cursorIndexOfPriceSale);
        final int _tmpMaxPromotion;
        _tmpMaxPromotion = _cursor.getInt(_cursorIndexOfMaxPromotion);
        final int _tmpAcumPromotion;
        _tmpAcumPromotion = _cursor.getInt(_cursorIndexOfAcumPromotion);
        final String _tmpDateBegin;
        _tmpDateBegin = _cursor.getString(_cursorIndexOfDateBegin);
        final String _tmpDateEnd;
        _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
        _item = new Promotion(_tmpPromotionId,_tmpName,_tmpStoreId,_tmpDescription,_tmpPromotionTypeId,_tmpAccepted,_tmpActive,_tmpImage,_tmpImageBanner,_tmpPriceSale,_tmpMaxPromotion,_tmpAcumPromotion,_tmpDateBegin,_tmpDateEnd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<PromotionProduct>> getAllPromotionProducts() {
    // Streams every PromotionProduct row regardless of its active or checked flags, running again
    // on each change to that table.
    final String _sql = "SELECT * FROM PromotionProduct";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"PromotionProduct"}, new Callable<List<PromotionProduct>>() {
      @Override
      public List<PromotionProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelatedProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedProductId");
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<PromotionProduct> _result = new ArrayList<PromotionProduct>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromotionProduct _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpRelatedProductId;
            _tmpRelatedProductId = _cursor.getInt(_cursorIndexOfRelatedProductId);
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final boolean _tmpChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp != 0;
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item = new PromotionProduct(_tmpId,_tmpRelatedProductId,_tmpGroupProductId,_tmpProductId,_tmpPromotionId,_tmpProductName,_tmpSku,_tmpChecked,_tmpActive,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PromotionProduct>> getPromotionsProductById(final int promotionId) {
    // Streams the products of one promotion. The id is bound once when the Flowable is built, so
    // every re-run queries the same promotion. An id with no products emits an empty list.
    final String _sql = "SELECT * FROM PromotionProduct WHERE promotionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, promotionId);
    return RxRoom.createFlowable(__db, false, new String[]{"PromotionProduct"}, new Callable<List<PromotionProduct>>() {
      @Override
      public List<PromotionProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelatedProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedProductId");
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<PromotionProduct> _result = new ArrayList<PromotionProduct>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromotionProduct _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpRelatedProductId;
            _tmpRelatedProductId = _cursor.getInt(_cursorIndexOfRelatedProductId);
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final boolean _tmpChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp != 0;
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item = new PromotionProduct(_tmpId,_tmpRelatedProductId,_tmpGroupProductId,_tmpProductId,_tmpPromotionId,_tmpProductName,_tmpSku,_tmpChecked,_tmpActive,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<PromotionProductSales> getPromotionProductSalesDao(final String sku) {
    // Joins each product to its promotion by promotionId, and to the group that shares both its
    // promotionId and its groupProductId. It then keeps rows with the given sku whose promotion
    // has active = 1. The aliases make the cursor column names match the names read below.
    // accepted and the price and limit fields come from Promotion, while active comes from
    // PromotionProduct.
    final String _sql = "SELECT PromotionProduct.id AS id, PromotionProduct.relatedProductId AS relatedProductId, PromotionProduct.groupProductId AS groupProductId, PromotionProduct.productId AS productId, PromotionProduct.promotionId AS promotionId, PromotionProduct.productName AS productName, PromotionProduct.sku AS sku, PromotionProduct.checked AS checked, Promotion.accepted AS accepted, PromotionProduct.active AS active, PromotionProduct.createdAt AS createdAt, PromotionProduct.updatedAt AS updatedAt, Promotion.maxPromotion AS maxPromotion, Promotion.acumPromotion AS acumPromotion, Promotion.priceSale AS priceSale, Promotion.promotionTypeId AS promotionTypeId, Promotion.image AS image, PromotionProductGroup.amount AS amount FROM PromotionProduct INNER JOIN Promotion ON PromotionProduct.promotionId = Promotion.promotionId INNER JOIN PromotionProductGroup ON PromotionProduct.promotionId = PromotionProductGroup.promotionId WHERE PromotionProduct.sku = ? AND PromotionProductGroup.groupProductId = PromotionProduct.groupProductId AND Promotion.active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds NULL, and `sku = NULL` matches no row, so the Single fails with
    // EmptyResultSetException.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // createSingle runs the callable once per subscription and watches no table, so later changes
    // are not pushed. Subscribing again re-runs the query with the same bound sku.
    return RxRoom.createSingle(new Callable<PromotionProductSales>() {
      @Override
      public PromotionProductSales call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelatedProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedProductId");
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfMaxPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPromotion");
          final int _cursorIndexOfAcumPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "acumPromotion");
          final int _cursorIndexOfPriceSale = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSale");
          final int _cursorIndexOfPromotionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final PromotionProductSales _result;
          // Only the first joined row is mapped. With no LIMIT or ORDER BY, when one sku belongs
          // to several active promotions the row chosen depends on SQLite's scan order. For
          // instance, sku "A1" in promotions 3 and 8 yields one record for either 3 or 8.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpRelatedProductId;
            _tmpRelatedProductId = _cursor.getInt(_cursorIndexOfRelatedProductId);
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            // checked, accepted and active are kept as raw integers here rather than turned into
            // booleans, so a stored 1 stays 1.
            final int _tmpChecked;
            _tmpChecked = _cursor.getInt(_cursorIndexOfChecked);
            final int _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted);
            final int _tmpActive;
            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final int _tmpMaxPromotion;
            _tmpMaxPromotion = _cursor.getInt(_cursorIndexOfMaxPromotion);
            final int _tmpAcumPromotion;
            _tmpAcumPromotion = _cursor.getInt(_cursorIndexOfAcumPromotion);
            final double _tmpPriceSale;
            _tmpPriceSale = _cursor.getDouble(_cursorIndexOfPriceSale);
            final int _tmpPromotionTypeId;
            _tmpPromotionTypeId = _cursor.getInt(_cursorIndexOfPromotionTypeId);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpAmount;
            _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
            _result = new PromotionProductSales(_tmpId,_tmpRelatedProductId,_tmpGroupProductId,_tmpProductId,_tmpPromotionId,_tmpProductName,_tmpSku,_tmpChecked,_tmpAccepted,_tmpActive,_tmpCreatedAt,_tmpUpdatedAt,_tmpMaxPromotion,_tmpAcumPromotion,_tmpPriceSale,_tmpPromotionTypeId,_tmpImage,_tmpAmount);
          } else {
            _result = null;
          }
          // An empty result never reaches the subscriber as null. Instead the Single ends with
          // EmptyResultSetException, whose message includes the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Each subscription to this Single reuses this one bound query object; it returns to the
        // pool only when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PromotionProductSales>> getListPromotionProductSales(final String[] sku) {
    // The IN list gets one placeholder per sku, so the SQL text depends on the array length. For
    // three skus the query ends with "IN(?,?,?) " and expects three arguments, bound at positions
    // 1 to 3. Unlike the single lookup, this one filters on Promotion.accepted = 1 rather than
    // Promotion.active.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT PromotionProduct.id AS id, PromotionProduct.relatedProductId AS relatedProductId, PromotionProduct.groupProductId AS groupProductId, PromotionProduct.productId AS productId, PromotionProduct.promotionId AS promotionId, PromotionProduct.productName AS productName, PromotionProduct.sku AS sku, PromotionProduct.checked AS checked, Promotion.accepted AS accepted, PromotionProduct.active AS active, PromotionProduct.createdAt AS createdAt, PromotionProduct.updatedAt AS updatedAt, Promotion.maxPromotion AS maxPromotion, Promotion.acumPromotion AS acumPromotion, Promotion.priceSale AS priceSale, Promotion.promotionTypeId AS promotionTypeId, Promotion.image AS image, PromotionProductGroup.amount AS amount FROM PromotionProduct INNER JOIN Promotion ON PromotionProduct.promotionId = Promotion.promotionId INNER JOIN PromotionProductGroup ON PromotionProduct.promotionId = PromotionProductGroup.promotionId where Promotion.accepted = 1 AND PromotionProductGroup.groupProductId = PromotionProduct.groupProductId AND PromotionProduct.sku IN(");
    final int _inputSize = sku.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Skus are bound in array order starting at 1. A null element binds NULL, which the IN test
    // never matches, so that element adds no rows.
    for (String _item : sku) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This stream names all three joined tables, so a change to products, promotions or groups
    // runs the join again and re-emits the full list.
    return RxRoom.createFlowable(__db, false, new String[]{"PromotionProduct","Promotion","PromotionProductGroup"}, new Callable<List<PromotionProductSales>>() {
      @Override
      public List<PromotionProductSales> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelatedProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedProductId");
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfMaxPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPromotion");
          final int _cursorIndexOfAcumPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "acumPromotion");
          final int _cursorIndexOfPriceSale = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSale");
          final int _cursorIndexOfPromotionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          // Every joined row becomes one record. A sku present in two accepted promotions yields
          // two records, one for each promotion.
          final List<PromotionProductSales> _result = new ArrayList<PromotionProductSales>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromotionProductSales _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpRelatedProductId;
            _tmpRelatedProductId = _cursor.getInt(_cursorIndexOfRelatedProductId);
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final int _tmpChecked;
            _tmpChecked = _cursor.getInt(_cursorIndexOfChecked);
            final int _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted);
            final int _tmpActive;
            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final int _tmpMaxPromotion;
            _tmpMaxPromotion = _cursor.getInt(_cursorIndexOfMaxPromotion);
            final int _tmpAcumPromotion;
            _tmpAcumPromotion = _cursor.getInt(_cursorIndexOfAcumPromotion);
            final double _tmpPriceSale;
            _tmpPriceSale = _cursor.getDouble(_cursorIndexOfPriceSale);
            final int _tmpPromotionTypeId;
            _tmpPromotionTypeId = _cursor.getInt(_cursorIndexOfPromotionTypeId);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpAmount;
            _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
            _item_1 = new PromotionProductSales(_tmpId,_tmpRelatedProductId,_tmpGroupProductId,_tmpProductId,_tmpPromotionId,_tmpProductName,_tmpSku,_tmpChecked,_tmpAccepted,_tmpActive,_tmpCreatedAt,_tmpUpdatedAt,_tmpMaxPromotion,_tmpAcumPromotion,_tmpPriceSale,_tmpPromotionTypeId,_tmpImage,_tmpAmount);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PromotionProductGroup>> getAllPromotionsGroups() {
    // Streams every group row with no filter on active, running again whenever
    // PromotionProductGroup changes.
    final String _sql = "SELECT * FROM PromotionProductGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"PromotionProductGroup"}, new Callable<List<PromotionProductGroup>>() {
      @Override
      public List<PromotionProductGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final List<PromotionProductGroup> _result = new ArrayList<PromotionProductGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromotionProductGroup _item;
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final int _tmpAmount;
            _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _item = new PromotionProductGroup(_tmpGroupProductId,_tmpPromotionId,_tmpAmount,_tmpQuantity,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PromotionProductGroup>> getAllPromotionsActiveGroups(final boolean active) {
    // active is bound once as 1 or 0: true streams groups stored with 1, and false streams groups
    // stored with 0.
    final String _sql = "SELECT * FROM PromotionProductGroup WHERE active=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = active ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createFlowable(__db, false, new String[]{"PromotionProductGroup"}, new Callable<List<PromotionProductGroup>>() {
      @Override
      public List<PromotionProductGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final List<PromotionProductGroup> _result = new ArrayList<PromotionProductGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromotionProductGroup _item;
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final int _tmpAmount;
            _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            _item = new PromotionProductGroup(_tmpGroupProductId,_tmpPromotionId,_tmpAmount,_tmpQuantity,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<PromotionProductGroup> getPromotionsGroupById(final int promotionId) {
    // Returns one group for the promotion as a Single. Because of LIMIT 1, only one group comes
    // back even when the promotion has several, and with no ORDER BY which one is not fixed.
    final String _sql = "SELECT * FROM PromotionProductGroup WHERE promotionId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, promotionId);
    return RxRoom.createSingle(new Callable<PromotionProductGroup>() {
      @Override
      public PromotionProductGroup call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupProductId");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final PromotionProductGroup _result;
          if(_cursor.moveToFirst()) {
            final int _tmpGroupProductId;
            _tmpGroupProductId = _cursor.getInt(_cursorIndexOfGroupProductId);
            final int _tmpPromotionId;
            _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
            final int _tmpAmount;
            _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _result = new PromotionProductGroup(_tmpGroupProductId,_tmpPromotionId,_tmpAmount,_tmpQuantity,_tmpActive);
          } else {
            _result = null;
          }
          // When no group exists for the id, the Single ends with EmptyResultSetException instead
          // of delivering null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PromotionProductCompetence getPromotionsIdByProductCompetence(final String sku) {
    // Looks up a competence row by sku on the calling thread and returns null when none matches. A
    // null sku binds NULL and so also returns null.
    final String _sql = "SELECT * FROM PromotionProductCompetence WHERE sku = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupsProductsCompetenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupsProductsCompetenceId");
      final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final PromotionProductCompetence _result;
      if(_cursor.moveToFirst()) {
        final int _tmpGroupsProductsCompetenceId;
        _tmpGroupsProductsCompetenceId = _cursor.getInt(_cursorIndexOfGroupsProductsCompetenceId);
        final int _tmpPromotionId;
        _tmpPromotionId = _cursor.getInt(_cursorIndexOfPromotionId);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        // Built from groupsProductsCompetenceId, promotionId, sku and active, with active rebuilt
        // from the stored integer as non-zero means true.
        _result = new PromotionProductCompetence(_tmpGroupsProductsCompetenceId,_tmpPromotionId,_tmpSku,_tmpActive);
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
