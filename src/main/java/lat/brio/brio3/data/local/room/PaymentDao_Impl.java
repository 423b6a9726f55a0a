/*
 * Stores Payment objects in payments_table and reads them back. One Converters instance turns the
 * commission, payment method and payment-details objects to and from text, and the completed flag
 * is stored as 1 or 0. Writes use adapters and a shared statement built once in the constructor,
 * and each runs in its own transaction. Reads run on the caller's thread and rebuild each Payment
 * column by column. deletePaymentsOfSale, getFailedCardPayments and getNumberOfFailedCardPayments
 * all select by saleId; the last two also require completed = 0.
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
import lat.brio.brio3.data.local.payment.Payment;
import lat.brio.brio3.data.local.payment.PaymentMethod;
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails;
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission;

/**
 * Room implementation of PaymentDao over payments_table. Payment has a no-argument constructor
 * (every parameter has a default), so rows are read into it through its setters. Every write runs
 * in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentDao_Impl implements PaymentDao {
  // Shared by every adapter, statement and query here; the write methods open and close their
  // transactions on it.
  private final RoomDatabase __db;

  // INSERT OR REPLACE for save and saveAll; a pk that already exists has its row replaced rather
  // than rejected.
  private final EntityInsertionAdapter<Payment> __insertionAdapterOfPayment;

  // Shared by the insert and update binders and by both row readers, so text written and text read
  // go through the same converter pairs.
  private final Converters __converters = new Converters();

  // Deletes by pk only; the other fields of the passed payment are ignored.
  private final EntityDeletionOrUpdateAdapter<Payment> __deletionAdapterOfPayment;

  // Update keyed on pk, writing all eight columns, nulls included.
  private final EntityDeletionOrUpdateAdapter<Payment> __updateAdapterOfPayment;

  // One compiled DELETE filtered by saleId, reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeletePaymentsOfSale;

  public PaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for a pk of 0, so SQLite assigns the next key.
        return "INSERT OR REPLACE INTO `payments_table` (`pk`,`saleId`,`bp_identifier`,`completed`,`transactionPaymentMethodCommission`,`amount`,`paymentMethod`,`billPocketPaymentDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        // A pk of 0 becomes NULL through nullif, giving the row a new key; a pk of 12, by
        // contrast, rewrites row 12.
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getSaleId());
        if (value.getBpIdentifier() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBpIdentifier());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and reads treat any nonzero value as true.
        _tmp = value.getCompleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final String _tmp_1;
        // Each object column is turned into text by its converter; a null result is bound as NULL,
        // because bindString does not take null.
        _tmp_1 = __converters.TransactionPaymentMethodCommissionToDouble(value.getTransactionPaymentMethodCommission());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        // amount is a primitive double and is always bound.
        stmt.bindDouble(6, value.getAmount());
        final String _tmp_2;
        _tmp_2 = __converters.paymentMethodToString(value.getPaymentMethod());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.billpocketToString(value.getBillPocketPaymentDetails());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `payments_table` WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        stmt.bindLong(1, value.getPk());
      }
    };
    this.__updateAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `payments_table` SET `pk` = ?,`saleId` = ?,`bp_identifier` = ?,`completed` = ?,`transactionPaymentMethodCommission` = ?,`amount` = ?,`paymentMethod` = ?,`billPocketPaymentDetails` = ? WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getSaleId());
        if (value.getBpIdentifier() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBpIdentifier());
        }
        final int _tmp;
        _tmp = value.getCompleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final String _tmp_1;
        _tmp_1 = __converters.TransactionPaymentMethodCommissionToDouble(value.getTransactionPaymentMethodCommission());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindDouble(6, value.getAmount());
        final String _tmp_2;
        _tmp_2 = __converters.paymentMethodToString(value.getPaymentMethod());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.billpocketToString(value.getBillPocketPaymentDetails());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        // pk goes into both SET and WHERE, so an update never changes a payment's key.
        stmt.bindLong(9, value.getPk());
      }
    };
    this.__preparedStmtOfDeletePaymentsOfSale = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM payments_table WHERE saleId = ?";
        return _query;
      }
    };
  }

  @Override
  public long save(final Payment item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row: a fresh key for pk 0, otherwise the pk passed in.
      long _result = __insertionAdapterOfPayment.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final Payment... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction, so one failing insert rolls back the inserts before it;
      // an empty array commits nothing.
      __insertionAdapterOfPayment.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Payment item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Zero matching rows is not an error, and the affected count is dropped.
      __deletionAdapterOfPayment.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Payment item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a constraint conflict, OR ABORT throws and the transaction rolls back; a pk with no row
      // changes nothing.
      __updateAdapterOfPayment.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePaymentsOfSale(final int saleId) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and returned in finally, after endTransaction,
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePaymentsOfSale.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, saleId);
    __db.beginTransaction();
    try {
      // Removes every payment of the sale, completed or not; a sale with no payments deletes zero
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePaymentsOfSale.release(_stmt);
    }
  }

  @Override
  public Payment getPaymentByBpIdentifier(final String bpIdentifier) {
    final String _sql = "SELECT * FROM payments_table WHERE bp_identifier = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and bp_identifier = NULL is never true in SQL, so a null
    // identifier always yields null.
    if (bpIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bpIdentifier);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfSaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "saleId");
      final int _cursorIndexOfBpIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "bp_identifier");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfTransactionPaymentMethodCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionPaymentMethodCommission");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
      final int _cursorIndexOfBillPocketPaymentDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "billPocketPaymentDetails");
      final Payment _result;
      // Only the first matching row is read; with no ORDER BY, which row wins among duplicate
      // identifiers is not fixed, and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new Payment();
        final int _tmpPk;
        _tmpPk = _cursor.getInt(_cursorIndexOfPk);
        _result.setPk(_tmpPk);
        final int _tmpSaleId;
        _tmpSaleId = _cursor.getInt(_cursorIndexOfSaleId);
        _result.setSaleId(_tmpSaleId);
        final String _tmpBpIdentifier;
        _tmpBpIdentifier = _cursor.getString(_cursorIndexOfBpIdentifier);
        _result.setBpIdentifier(_tmpBpIdentifier);
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        _result.setCompleted(_tmpCompleted);
        final TransactionPaymentMethodCommission _tmpTransactionPaymentMethodCommission;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTransactionPaymentMethodCommission);
        // Commission text goes back through the converter paired with the one used when binding.
        _tmpTransactionPaymentMethodCommission = __converters.DoubleToTransactionPaymentMethodCommission(_tmp_1);
        _result.setTransactionPaymentMethodCommission(_tmpTransactionPaymentMethodCommission);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _result.setAmount(_tmpAmount);
        final PaymentMethod _tmpPaymentMethod;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethod);
        _tmpPaymentMethod = __converters.stringToPaymentMethod(_tmp_2);
        _result.setPaymentMethod(_tmpPaymentMethod);
        final BillpocketPaymentDetails _tmpBillPocketPaymentDetails;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfBillPocketPaymentDetails);
        _tmpBillPocketPaymentDetails = __converters.stringToBillpocket(_tmp_3);
        _result.setBillPocketPaymentDetails(_tmpBillPocketPaymentDetails);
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
  public List<Payment> getFailedCardPayments(final int saleId) {
    // Selects rows by sale and completed = 0 only; an empty list, not null, comes back when none
    // match.
    final String _sql = "SELECT * FROM payments_table WHERE saleId = ? AND completed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, saleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfSaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "saleId");
      final int _cursorIndexOfBpIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "bp_identifier");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfTransactionPaymentMethodCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionPaymentMethodCommission");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
      final int _cursorIndexOfBillPocketPaymentDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "billPocketPaymentDetails");
      // The list is presized from the row count, and each row gets its own new Payment filled
      // through setters.
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment _item;
        _item = new Payment();
        final int _tmpPk;
        _tmpPk = _cursor.getInt(_cursorIndexOfPk);
        _item.setPk(_tmpPk);
        final int _tmpSaleId;
        _tmpSaleId = _cursor.getInt(_cursorIndexOfSaleId);
        _item.setSaleId(_tmpSaleId);
        final String _tmpBpIdentifier;
        _tmpBpIdentifier = _cursor.getString(_cursorIndexOfBpIdentifier);
        _item.setBpIdentifier(_tmpBpIdentifier);
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        _item.setCompleted(_tmpCompleted);
        final TransactionPaymentMethodCommission _tmpTransactionPaymentMethodCommission;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTransactionPaymentMethodCommission);
        _tmpTransactionPaymentMethodCommission = __converters.DoubleToTransactionPaymentMethodCommission(_tmp_1);
        _item.setTransactionPaymentMethodCommission(_tmpTransactionPaymentMethodCommission);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final PaymentMethod _tmpPaymentMethod;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethod);
        _tmpPaymentMethod = __converters.stringToPaymentMethod(_tmp_2);
        _item.setPaymentMethod(_tmpPaymentMethod);
        final BillpocketPaymentDetails _tmpBillPocketPaymentDetails;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfBillPocketPaymentDetails);
        _tmpBillPocketPaymentDetails = __converters.stringToBillpocket(_tmp_3);
        _item.setBillPocketPaymentDetails(_tmpBillPocketPaymentDetails);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumberOfFailedCardPayments(final int saleId) {
    // COUNT(*) always yields one row, so this matches the size of getFailedCardPayments for the
    // same saleId at that moment.
    final String _sql = "SELECT COUNT(*) FROM payments_table WHERE saleId = ? AND completed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, saleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no rows, which COUNT(*) does not produce in SQLite.
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
