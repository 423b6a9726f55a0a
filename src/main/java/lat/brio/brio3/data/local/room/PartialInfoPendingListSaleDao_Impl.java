/*
 * Persists Partial payment records in pending_partials_list_sales through Room. save inserts or
 * replaces one record and returns its row id, and saveAll inserts a batch. update and delete act
 * on a record by its id, and deleteCompletedBillpocketSales removes every row linked to one sale
 * transaction id. Each operation runs in its own transaction that commits only if no exception is
 * thrown. The commission value is stored as the string returned by the shared Converters instance.
 */
package lat.brio.brio3.data.local.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import lat.brio.brio3.data.local.transaction.Partial;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartialInfoPendingListSaleDao_Impl implements PartialInfoPendingListSaleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Partial> __insertionAdapterOfPartial;

  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<Partial> __deletionAdapterOfPartial;

  private final EntityDeletionOrUpdateAdapter<Partial> __updateAdapterOfPartial;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCompletedBillpocketSales;

  public PartialInfoPendingListSaleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartial = new EntityInsertionAdapter<Partial>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Partial without an id is not stored with
        // id 0. A nonzero id that already exists replaces that row under OR REPLACE.
        return "INSERT OR REPLACE INTO `pending_partials_list_sales` (`id`,`paymentMethod`,`amount`,`billPocketTransactionId`,`authorization`,`creditCard`,`bank`,`saleTransactionId`,`cardProviderId`,`transactionPaymentMethodCommission`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Partial value) {
        // Parameter indexes match the column list of the insert query one to one.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPaymentMethod());
        // amount is bound as a floating-point value, not as text or an integer.
        stmt.bindDouble(3, value.getAmount());
        if (value.getBillPocketTransactionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBillPocketTransactionId());
        }
        if (value.getAuthorization() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorization());
        }
        if (value.getCreditCard() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreditCard());
        }
        if (value.getBank() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBank());
        }
        stmt.bindLong(8, value.getSaleTransactionId());
        stmt.bindLong(9, value.getCardProviderId());
        final String _tmp;
        // The commission object is stored as the converter's string; a null result is written as
        // SQL NULL.
        _tmp = __converters.TransactionPaymentMethodCommissionToDouble(value.getTransactionPaymentMethodCommission());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
      }
    };
    this.__deletionAdapterOfPartial = new EntityDeletionOrUpdateAdapter<Partial>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only; other fields of the passed Partial do not affect which row is
        // removed.
        return "DELETE FROM `pending_partials_list_sales` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Partial value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPartial = new EntityDeletionOrUpdateAdapter<Partial>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation raise an error instead of skipping the row.
        return "UPDATE OR ABORT `pending_partials_list_sales` SET `id` = ?,`paymentMethod` = ?,`amount` = ?,`billPocketTransactionId` = ?,`authorization` = ?,`creditCard` = ?,`bank` = ?,`saleTransactionId` = ?,`cardProviderId` = ?,`transactionPaymentMethodCommission` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Partial value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPaymentMethod());
        stmt.bindDouble(3, value.getAmount());
        if (value.getBillPocketTransactionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBillPocketTransactionId());
        }
        if (value.getAuthorization() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorization());
        }
        if (value.getCreditCard() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreditCard());
        }
        if (value.getBank() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBank());
        }
        stmt.bindLong(8, value.getSaleTransactionId());
        stmt.bindLong(9, value.getCardProviderId());
        final String _tmp;
        _tmp = __converters.TransactionPaymentMethodCommissionToDouble(value.getTransactionPaymentMethodCommission());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // Parameter 11 is the WHERE id and equals parameter 1, so the updated row keeps its id.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCompletedBillpocketSales = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one sale at once, whether there are zero or many.
        final String _query = "DELETE FROM pending_partials_list_sales WHERE saleTransactionId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final Partial partial) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row written, which for an id of 0 is the key the table assigned.
      long _result = __insertionAdapterOfPartial.insertAndReturnId(partial);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final Partial... partialList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole batch, so a failure on any element rolls back all of
      // them.
      __insertionAdapterOfPartial.insert(partialList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Partial partial) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPartial.handle(partial);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Partial partial) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPartial.handle(partial);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCompletedBillpocketSales(final int saleTransactionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCompletedBillpocketSales.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts. The statement is shared across calls,
    // so it is released in finally after endTransaction, even on failure.
    _stmt.bindLong(_argIndex, saleTransactionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCompletedBillpocketSales.release(_stmt);
    }
  }
}
