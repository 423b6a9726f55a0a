/*
 * Stores and reads Trade rows in the SQLite table trades_table through Room, keyed by the pk
 * column, which holds each trade's store id. The constructor builds three statement adapters:
 * insert-or-replace, delete by pk and update by pk. Each adapter copies a Trade's fields into
 * positional parameters, and save, saveAll, delete and update each run one of them inside its own
 * database transaction. queryAll and read go the other way, mapping cursor columns back into a
 * Trade through its 52-argument constructor. queryAll wraps that mapping in a Flowable that
 * queries again when trades_table changes, while read returns only the lowest-pk row once. A
 * single Converters instance turns the partner and suburb objects into strings on write and back
 * on read, so both directions share one text format.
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

import lat.brio.brio3.data.local.user.Trade;
import lat.brio.brio3.data.local.wizard.Suburb;

/**
 * Holds the database and three statement adapters, all created once in the constructor and reused
 * by every call. The adapter fields are declared with raw types while the instances are
 * Trade-typed, so calls through them are unchecked, which the annotation silences.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TradeDao_Impl implements TradeDao {
  // Database that every adapter and query runs against. Transactions begin and end on it, and
  // queryAll's Flowable watches it for changes to trades_table.
  private final RoomDatabase __db;

  // Insert-or-replace adapter used by save and saveAll. Its statement lists all 52 columns in the
  // same order as the bind indexes in its binder.
  private final EntityInsertionAdapter __insertionAdapterOfTrade;

  // One Converters instance is shared by the insert and update binders and by both read paths. The
  // partner and suburb text written by this DAO is therefore read back by the same object's
  // reverse methods.
  private final Converters __converters = new Converters();

  // Delete adapter that matches on pk alone, so no other field of the passed Trade affects which
  // row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrade;

  // Update adapter that rewrites every column, pk included, of the row whose pk equals the trade's
  // store id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrade;

  // Only wires up the adapters; no SQL runs here. Each adapter keeps its statement text and binder
  // and executes them only when save, saveAll, delete or update calls it.
  public TradeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrade = new EntityInsertionAdapter<Trade>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a trade whose pk already exists overwrite that row instead of
        // failing. Saving two trades with store id 5 therefore leaves one row holding the second
        // trade's values. The 52 column names and 52 placeholders must stay in step with bind
        // indexes 1 to 52 below.
        return "INSERT OR REPLACE INTO `trades_table` (`pk`,`partnerId`,`partnerNumber`,`originId`,`origin`,`status`,`name`,`phoneNumber`,`email`,`streetName`,`streetNumber`,`suburbId`,`townId`,`stateId`,`countryId`,`postalCode`,`betweenStreets`,`references`,`startSchedule`,`endSchedule`,`daysOfService`,`daysOfVisit`,`businessUnitId`,`originAccountId`,`installer`,`salesExecutive`,`customAccountExecutive`,`accountExecutive`,`saleDate`,`kickOffDate`,`legalShippingDate`,`cancellationDate`,`commercialOffer`,`clasification`,`dailyRent`,`clientTypeId`,`brioSegmentation`,`termsAndConditionsVersion`,`rfc`,`businessName`,`businessAddress`,`termsAndConditionsId`,`alternativeName`,`managerName`,`otherNumber`,`virtualWalletAmount`,`createdAt`,`updatedAt`,`deviceId`,`partner`,`suburb`,`cashBoxNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Trade into the 52 placeholders in column order. Every reference-typed getter is
      // checked and bound as SQL NULL when null, because the typed bind calls do not accept a null
      // value. Ids go through bindLong and the wallet amount through bindDouble, so they are
      // stored as numbers rather than text.
      @Override
      public void bind(SupportSQLiteStatement stmt, Trade value) {
        // pk is filled from getStoreId and bound with no null check. The same holds for partnerId
        // at index 2 and countryId at index 15, so these three are the columns this binder treats
        // as always present.
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPartnerId());
        // From here each nullable text field follows one pattern: NULL when the getter returns
        // null, otherwise the string itself at the column's fixed index.
        if (value.getPartnerNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartnerNumber());
        }
        if (value.getOriginId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginId());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrigin());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getStreetName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStreetName());
        }
        if (value.getStreetNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStreetNumber());
        }
        // Nullable ids are bound as integers when set. For example, a suburb id of 42 binds 42 at
        // index 12, while a null binds NULL rather than 0, which the readers below turn back into
        // null.
        if (value.getSuburbId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSuburbId());
        }
        if (value.getTownId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTownId());
        }
        if (value.getStateId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStateId());
        }
        // countryId sits between stateId and postalCode at index 15. Moving it in either the
        // column list or here would shift the meaning of every later index.
        stmt.bindLong(15, value.getCountryId());
        if (value.getPostalCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPostalCode());
        }
        if (value.getBetweenStreets() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBetweenStreets());
        }
        if (value.getReferences() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getReferences());
        }
        if (value.getStartSchedule() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStartSchedule());
        }
        if (value.getEndSchedule() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getEndSchedule());
        }
        if (value.getDaysOfService() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDaysOfService());
        }
        if (value.getDaysOfVisit() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDaysOfVisit());
        }
        if (value.getBusinessUnitId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBusinessUnitId());
        }
        if (value.getOriginAccountId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOriginAccountId());
        }
        if (value.getInstaller() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getInstaller());
        }
        if (value.getSalesExecutive() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSalesExecutive());
        }
        if (value.getCustomAccountExecutive() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCustomAccountExecutive());
        }
        if (value.getAccountExecutive() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAccountExecutive());
        }
        if (value.getSaleDate() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSaleDate());
        }
        if (value.getKickOffDate() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getKickOffDate());
        }
        if (value.getLegalShippingDate() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getLegalShippingDate());
        }
        if (value.getCancellationDate() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCancellationDate());
        }
        if (value.getCommercialOffer() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCommercialOffer());
        }
        if (value.getClasification() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getClasification());
        }
        if (value.getDailyRent() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDailyRent());
        }
        if (value.getClientTypeId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getClientTypeId());
        }
        if (value.getBrioSegmentation() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getBrioSegmentation());
        }
        if (value.getTermsAndConditionsVersion() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTermsAndConditionsVersion());
        }
        if (value.getRfc() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getRfc());
        }
        if (value.getBusinessName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getBusinessName());
        }
        if (value.getBusinessAddress() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getBusinessAddress());
        }
        if (value.getTermsAndConditionsId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getTermsAndConditionsId());
        }
        if (value.getAlternativeName() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAlternativeName());
        }
        if (value.getManagerName() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getManagerName());
        }
        if (value.getOtherNumber() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getOtherNumber());
        }
        // The wallet amount is the only floating-point column. A value of 12.5 binds as REAL 12.5
        // at index 46, and null binds NULL.
        if (value.getVirtualWalletAmount() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getVirtualWalletAmount());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getUpdatedAt());
        }
        // deviceId at index 49 is the last of the nullable integer columns and uses the same null
        // check as the suburb, town and state ids.
        if (value.getDeviceId() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getDeviceId());
        }
        // partner is not stored field by field. partnerToString flattens it into one string for
        // column 50, and when that conversion yields null the column is NULL. The read paths pass
        // the stored text to stringToPartner, so the two methods must agree on the format.
        final String _tmp;
        _tmp = __converters.partnerToString(value.getPartner());
        if (_tmp == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp);
        }
        final String _tmp_1;
        // suburb is flattened the same way through suburbToString into column 51 and restored by
        // stringToSuburb on read.
        _tmp_1 = __converters.suburbToString(value.getSuburb());
        if (_tmp_1 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_1);
        }
        // cashBoxNumber fills index 52, the final placeholder of the insert statement.
        if (value.getCashBoxNumber() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getCashBoxNumber());
        }
      }
    };
    // Delete adapter. Its binder needs only the key, so the rest of the Trade may hold any values.
    this.__deletionAdapterOfTrade = new EntityDeletionOrUpdateAdapter<Trade>(__db) {
      @Override
      public String createQuery() {
        // Deleting a trade whose store id has no row changes nothing and raises no error.
        return "DELETE FROM `trades_table` WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trade value) {
        // Only the store id is bound, so a Trade carrying just the right store id is enough to
        // remove the stored row.
        stmt.bindLong(1, value.getStoreId());
      }
    };
    // Update adapter. Its binder mirrors the insert binder and adds one extra parameter for the
    // WHERE clause.
    this.__updateAdapterOfTrade = new EntityDeletionOrUpdateAdapter<Trade>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and backs out its change if a constraint fails. Here
        // the SET pk and the WHERE pk receive the same store id, so the key itself never changes.
        // The SET list has 52 placeholders and the WHERE clause adds a 53rd.
        return "UPDATE OR ABORT `trades_table` SET `pk` = ?,`partnerId` = ?,`partnerNumber` = ?,`originId` = ?,`origin` = ?,`status` = ?,`name` = ?,`phoneNumber` = ?,`email` = ?,`streetName` = ?,`streetNumber` = ?,`suburbId` = ?,`townId` = ?,`stateId` = ?,`countryId` = ?,`postalCode` = ?,`betweenStreets` = ?,`references` = ?,`startSchedule` = ?,`endSchedule` = ?,`daysOfService` = ?,`daysOfVisit` = ?,`businessUnitId` = ?,`originAccountId` = ?,`installer` = ?,`salesExecutive` = ?,`customAccountExecutive` = ?,`accountExecutive` = ?,`saleDate` = ?,`kickOffDate` = ?,`legalShippingDate` = ?,`cancellationDate` = ?,`commercialOffer` = ?,`clasification` = ?,`dailyRent` = ?,`clientTypeId` = ?,`brioSegmentation` = ?,`termsAndConditionsVersion` = ?,`rfc` = ?,`businessName` = ?,`businessAddress` = ?,`termsAndConditionsId` = ?,`alternativeName` = ?,`managerName` = ?,`otherNumber` = ?,`virtualWalletAmount` = ?,`createdAt` = ?,`updatedAt` = ?,`deviceId` = ?,`partner` = ?,`suburb` = ?,`cashBoxNumber` = ? WHERE `pk` = ?";
      }

      // Binds indexes 1 to 52 exactly as the insert binder does, then binds the store id again at
      // 53 for the WHERE clause. Any column added to one binder needs the same index in the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, Trade value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPartnerId());
        if (value.getPartnerNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartnerNumber());
        }
        if (value.getOriginId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginId());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrigin());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getStreetName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStreetName());
        }
        if (value.getStreetNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStreetNumber());
        }
        // The nullable ids are bound just as on insert, so an update that clears a suburb id
        // stores NULL at index 12, not 0.
        if (value.getSuburbId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSuburbId());
        }
        if (value.getTownId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTownId());
        }
        if (value.getStateId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStateId());
        }
        stmt.bindLong(15, value.getCountryId());
        if (value.getPostalCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPostalCode());
        }
        if (value.getBetweenStreets() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBetweenStreets());
        }
        if (value.getReferences() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getReferences());
        }
        if (value.getStartSchedule() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStartSchedule());
        }
        if (value.getEndSchedule() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getEndSchedule());
        }
        if (value.getDaysOfService() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDaysOfService());
        }
        if (value.getDaysOfVisit() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDaysOfVisit());
        }
        if (value.getBusinessUnitId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBusinessUnitId());
        }
        if (value.getOriginAccountId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOriginAccountId());
        }
        if (value.getInstaller() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getInstaller());
        }
        if (value.getSalesExecutive() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSalesExecutive());
        }
        if (value.getCustomAccountExecutive() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCustomAccountExecutive());
        }
        if (value.getAccountExecutive() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAccountExecutive());
        }
        if (value.getSaleDate() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSaleDate());
        }
        if (value.getKickOffDate() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getKickOffDate());
        }
        if (value.getLegalShippingDate() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getLegalShippingDate());
        }
        if (value.getCancellationDate() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCancellationDate());
        }
        if (value.getCommercialOffer() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCommercialOffer());
        }
        if (value.getClasification() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getClasification());
        }
        if (value.getDailyRent() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDailyRent());
        }
        if (value.getClientTypeId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getClientTypeId());
        }
        if (value.getBrioSegmentation() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getBrioSegmentation());
        }
        if (value.getTermsAndConditionsVersion() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTermsAndConditionsVersion());
        }
        if (value.getRfc() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getRfc());
        }
        if (value.getBusinessName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getBusinessName());
        }
        if (value.getBusinessAddress() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getBusinessAddress());
        }
        if (value.getTermsAndConditionsId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getTermsAndConditionsId());
        }
        if (value.getAlternativeName() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAlternativeName());
        }
        if (value.getManagerName() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getManagerName());
        }
        if (value.getOtherNumber() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getOtherNumber());
        }
        // Setting the wallet amount to null through update stores NULL, which both read paths
        // return as a null Double.
        if (value.getVirtualWalletAmount() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getVirtualWalletAmount());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getUpdatedAt());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getDeviceId());
        }
        final String _tmp;
        // Partner and suburb go through the same Converters calls as on insert, so an updated row
        // stores them in the same text form a saved row does.
        _tmp = __converters.partnerToString(value.getPartner());
        if (_tmp == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.suburbToString(value.getSuburb());
        if (_tmp_1 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_1);
        }
        if (value.getCashBoxNumber() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getCashBoxNumber());
        }
        // Index 53 is the WHERE pk value. Because it repeats index 1, an update can only target
        // the row that already carries this trade's store id, and if no such row exists nothing
        // changes and no row is inserted.
        stmt.bindLong(53, value.getStoreId());
      }
    };
  }

  // Inserts or replaces one trade in its own transaction and returns the SQLite row id of the
  // written row. If the insert throws, setTransactionSuccessful is skipped and endTransaction
  // rolls the write back before the exception propagates.
  @Override
  public long save(Trade trade) {
    // Throws when called from inside a suspending transaction, since this method opens its own
    // blocking transaction on the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id comes from the insert itself. With REPLACE, an existing row with the same pk is
      // removed and the new row's id is returned.
      long _result = __insertionAdapterOfTrade.insertAndReturnId(trade);
      // Marking success before returning is what lets endTransaction commit. Returning from inside
      // try still runs the finally block before the caller gets the id.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every given trade in one transaction, so either all rows are written or, if any insert
  // throws, none are. An empty array commits an empty transaction and writes nothing. Duplicate
  // store ids within the array are resolved by REPLACE, so the later trade wins.
  @Override
  public void saveAll(Trade... trades) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs the compiled statement once per trade, in array order, all inside the
      // transaction opened above.
      __insertionAdapterOfTrade.insert(trades);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose pk equals the trade's store id, inside a transaction. The count of
  // removed rows returned by handle is discarded, so callers cannot tell whether a row existed.
  @Override
  public void delete(Trade trade) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrade.handle(trade);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row that has the same store id. Unlike save, a trade that was never saved
  // is not inserted; the statement matches zero rows and returns normally.
  @Override
  public void update(Trade trade) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of changed rows is discarded, so a missing row and a successful update look
      // the same to the caller.
      __updateAdapterOfTrade.handle(trade);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a Flowable whose every emission is the whole table as a list. RxRoom runs the Callable
  // when the Flowable is subscribed to, and again after Room reports a change to trades_table,
  // such as one made through save, saveAll, delete or update.
  @Override
  public Flowable<List<Trade>> queryAll() {
    final String _sql = "SELECT * FROM trades_table";
    // The statement is acquired once, with zero arguments, and reused by every run of the
    // Callable. That is why it is released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs each query outside a transaction. The table array lists what to observe,
    // so changes to other tables never trigger a new list.
    return RxRoom.createFlowable(__db, false, new String[]{"trades_table"}, new Callable<List<Trade>>() {
      @Override
      @SuppressWarnings("try")
      public List<Trade> call() throws Exception {
        // Opens a fresh cursor for each emission. The cursor is closed in finally even if mapping
        // a row throws, while the statement stays acquired for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per query, before the row loop.
          // getColumnIndexOrThrow throws if a column such as pk is missing, so a table lacking any
          // of the 52 columns fails here instead of producing partial trades. The pk column feeds
          // the Trade's store id.
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPartnerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerNumber");
          final int _cursorIndexOfOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "originId");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfStreetName = CursorUtil.getColumnIndexOrThrow(_cursor, "streetName");
          final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "streetNumber");
          final int _cursorIndexOfSuburbId = CursorUtil.getColumnIndexOrThrow(_cursor, "suburbId");
          final int _cursorIndexOfTownId = CursorUtil.getColumnIndexOrThrow(_cursor, "townId");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfBetweenStreets = CursorUtil.getColumnIndexOrThrow(_cursor, "betweenStreets");
          final int _cursorIndexOfReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "references");
          final int _cursorIndexOfStartSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "startSchedule");
          final int _cursorIndexOfEndSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "endSchedule");
          final int _cursorIndexOfDaysOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "daysOfService");
          final int _cursorIndexOfDaysOfVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "daysOfVisit");
          final int _cursorIndexOfBusinessUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessUnitId");
          final int _cursorIndexOfOriginAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "originAccountId");
          final int _cursorIndexOfInstaller = CursorUtil.getColumnIndexOrThrow(_cursor, "installer");
          final int _cursorIndexOfSalesExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "salesExecutive");
          final int _cursorIndexOfCustomAccountExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "customAccountExecutive");
          final int _cursorIndexOfAccountExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "accountExecutive");
          final int _cursorIndexOfSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saleDate");
          final int _cursorIndexOfKickOffDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kickOffDate");
          final int _cursorIndexOfLegalShippingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "legalShippingDate");
          final int _cursorIndexOfCancellationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellationDate");
          final int _cursorIndexOfCommercialOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "commercialOffer");
          final int _cursorIndexOfClasification = CursorUtil.getColumnIndexOrThrow(_cursor, "clasification");
          final int _cursorIndexOfDailyRent = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyRent");
          final int _cursorIndexOfClientTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientTypeId");
          final int _cursorIndexOfBrioSegmentation = CursorUtil.getColumnIndexOrThrow(_cursor, "brioSegmentation");
          final int _cursorIndexOfTermsAndConditionsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "termsAndConditionsVersion");
          final int _cursorIndexOfRfc = CursorUtil.getColumnIndexOrThrow(_cursor, "rfc");
          final int _cursorIndexOfBusinessName = CursorUtil.getColumnIndexOrThrow(_cursor, "businessName");
          final int _cursorIndexOfBusinessAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "businessAddress");
          final int _cursorIndexOfTermsAndConditionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "termsAndConditionsId");
          final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "alternativeName");
          final int _cursorIndexOfManagerName = CursorUtil.getColumnIndexOrThrow(_cursor, "managerName");
          final int _cursorIndexOfOtherNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNumber");
          final int _cursorIndexOfVirtualWalletAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualWalletAmount");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "partner");
          final int _cursorIndexOfSuburb = CursorUtil.getColumnIndexOrThrow(_cursor, "suburb");
          final int _cursorIndexOfCashBoxNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cashBoxNumber");
          // Sized from the row count, so an empty table yields an empty list, never null.
          final List<Trade> _result = new ArrayList<Trade>(_cursor.getCount());
          // Each pass builds one Trade from the current row, in cursor order. The query has no
          // ORDER BY, so list order is whatever SQLite returns.
          while(_cursor.moveToNext()) {
            final Trade _item;
            final int _tmpStoreId;
            // pk, partnerId and countryId are read as plain ints without an isNull check, unlike
            // the nullable ids further down.
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final int _tmpPartnerId;
            _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
            final String _tmpPartnerNumber;
            // Text columns are read with getString and no isNull check, so each String field in
            // Trade receives whatever the cursor yields for that column, NULL included.
            _tmpPartnerNumber = _cursor.getString(_cursorIndexOfPartnerNumber);
            final String _tmpOriginId;
            _tmpOriginId = _cursor.getString(_cursorIndexOfOriginId);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpStreetName;
            _tmpStreetName = _cursor.getString(_cursorIndexOfStreetName);
            final String _tmpStreetNumber;
            _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
            // Nullable integer columns are checked with isNull first, so a stored NULL becomes a
            // null Integer instead of a number. For example, a row saved with no suburb id reads
            // back as null, while one saved with 42 reads back as 42.
            final Integer _tmpSuburbId;
            if (_cursor.isNull(_cursorIndexOfSuburbId)) {
              _tmpSuburbId = null;
            } else {
              _tmpSuburbId = _cursor.getInt(_cursorIndexOfSuburbId);
            }
            final Integer _tmpTownId;
            if (_cursor.isNull(_cursorIndexOfTownId)) {
              _tmpTownId = null;
            } else {
              _tmpTownId = _cursor.getInt(_cursorIndexOfTownId);
            }
            final Integer _tmpStateId;
            if (_cursor.isNull(_cursorIndexOfStateId)) {
              _tmpStateId = null;
            } else {
              _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
            }
            // countryId, like pk, is read straight into an int, matching the unchecked bindLong
            // used when it is written.
            final int _tmpCountryId;
            _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
            final String _tmpPostalCode;
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            final String _tmpBetweenStreets;
            _tmpBetweenStreets = _cursor.getString(_cursorIndexOfBetweenStreets);
            final String _tmpReferences;
            _tmpReferences = _cursor.getString(_cursorIndexOfReferences);
            final String _tmpStartSchedule;
            _tmpStartSchedule = _cursor.getString(_cursorIndexOfStartSchedule);
            final String _tmpEndSchedule;
            _tmpEndSchedule = _cursor.getString(_cursorIndexOfEndSchedule);
            final String _tmpDaysOfService;
            _tmpDaysOfService = _cursor.getString(_cursorIndexOfDaysOfService);
            final String _tmpDaysOfVisit;
            _tmpDaysOfVisit = _cursor.getString(_cursorIndexOfDaysOfVisit);
            final String _tmpBusinessUnitId;
            _tmpBusinessUnitId = _cursor.getString(_cursorIndexOfBusinessUnitId);
            final String _tmpOriginAccountId;
            _tmpOriginAccountId = _cursor.getString(_cursorIndexOfOriginAccountId);
            final String _tmpInstaller;
            _tmpInstaller = _cursor.getString(_cursorIndexOfInstaller);
            final String _tmpSalesExecutive;
            _tmpSalesExecutive = _cursor.getString(_cursorIndexOfSalesExecutive);
            final String _tmpCustomAccountExecutive;
            _tmpCustomAccountExecutive = _cursor.getString(_cursorIndexOfCustomAccountExecutive);
            final String _tmpAccountExecutive;
            _tmpAccountExecutive = _cursor.getString(_cursorIndexOfAccountExecutive);
            final String _tmpSaleDate;
            _tmpSaleDate = _cursor.getString(_cursorIndexOfSaleDate);
            final String _tmpKickOffDate;
            _tmpKickOffDate = _cursor.getString(_cursorIndexOfKickOffDate);
            final String _tmpLegalShippingDate;
            _tmpLegalShippingDate = _cursor.getString(_cursorIndexOfLegalShippingDate);
            final String _tmpCancellationDate;
            _tmpCancellationDate = _cursor.getString(_cursorIndexOfCancellationDate);
            final String _tmpCommercialOffer;
            _tmpCommercialOffer = _cursor.getString(_cursorIndexOfCommercialOffer);
            final String _tmpClasification;
            _tmpClasification = _cursor.getString(_cursorIndexOfClasification);
            final String _tmpDailyRent;
            _tmpDailyRent = _cursor.getString(_cursorIndexOfDailyRent);
            final String _tmpClientTypeId;
            _tmpClientTypeId = _cursor.getString(_cursorIndexOfClientTypeId);
            final String _tmpBrioSegmentation;
            _tmpBrioSegmentation = _cursor.getString(_cursorIndexOfBrioSegmentation);
            final String _tmpTermsAndConditionsVersion;
            _tmpTermsAndConditionsVersion = _cursor.getString(_cursorIndexOfTermsAndConditionsVersion);
            final String _tmpRfc;
            _tmpRfc = _cursor.getString(_cursorIndexOfRfc);
            final String _tmpBusinessName;
            _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
            final String _tmpBusinessAddress;
            _tmpBusinessAddress = _cursor.getString(_cursorIndexOfBusinessAddress);
            final String _tmpTermsAndConditionsId;
            _tmpTermsAndConditionsId = _cursor.getString(_cursorIndexOfTermsAndConditionsId);
            final String _tmpAlternativeName;
            _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
            final String _tmpManagerName;
            _tmpManagerName = _cursor.getString(_cursorIndexOfManagerName);
            final String _tmpOtherNumber;
            _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
            // The wallet amount gets the same isNull guard, giving a null Double for NULL and, for
            // instance, 12.5 for a stored 12.5.
            final Double _tmpVirtualWalletAmount;
            if (_cursor.isNull(_cursorIndexOfVirtualWalletAmount)) {
              _tmpVirtualWalletAmount = null;
            } else {
              _tmpVirtualWalletAmount = _cursor.getDouble(_cursorIndexOfVirtualWalletAmount);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            // deviceId is guarded like the other nullable ids, so a trade saved without a device
            // id reads back with null.
            final Integer _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
            }
            // The partner text from column 50 is handed to stringToPartner whether or not it is
            // NULL, so that converter decides what a missing partner becomes.
            final Trade.Partner _tmpPartner;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPartner);
            _tmpPartner = __converters.stringToPartner(_tmp);
            // The suburb text from column 51 likewise goes unchecked to stringToSuburb.
            final Suburb _tmpSuburb;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSuburb);
            _tmpSuburb = __converters.stringToSuburb(_tmp_1);
            final String _tmpCashBoxNumber;
            _tmpCashBoxNumber = _cursor.getString(_cursorIndexOfCashBoxNumber);
            // Arguments go to the Trade constructor positionally in column order, from store id to
            // cashBoxNumber. Swapping two values of the same type, such as two String columns,
            // would still compile but fill the wrong fields.
            _item = new Trade(_tmpStoreId,_tmpPartnerId,_tmpPartnerNumber,_tmpOriginId,_tmpOrigin,_tmpStatus,_tmpName,_tmpPhoneNumber,_tmpEmail,_tmpStreetName,_tmpStreetNumber,_tmpSuburbId,_tmpTownId,_tmpStateId,_tmpCountryId,_tmpPostalCode,_tmpBetweenStreets,_tmpReferences,_tmpStartSchedule,_tmpEndSchedule,_tmpDaysOfService,_tmpDaysOfVisit,_tmpBusinessUnitId,_tmpOriginAccountId,_tmpInstaller,_tmpSalesExecutive,_tmpCustomAccountExecutive,_tmpAccountExecutive,_tmpSaleDate,_tmpKickOffDate,_tmpLegalShippingDate,_tmpCancellationDate,_tmpCommercialOffer,_tmpClasification,_tmpDailyRent,_tmpClientTypeId,_tmpBrioSegmentation,_tmpTermsAndConditionsVersion,_tmpRfc,_tmpBusinessName,_tmpBusinessAddress,_tmpTermsAndConditionsId,_tmpAlternativeName,_tmpManagerName,_tmpOtherNumber,_tmpVirtualWalletAmount,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeviceId,_tmpPartner,_tmpSuburb,_tmpCashBoxNumber);
            _result.add(_item);
          }
          // Every field has already been copied out of the cursor, so closing it in finally does
          // not affect the returned trades.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement when this Callable object is finalized. This can only happen
      // once nothing, including the Flowable, refers to the Callable any more.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronously returns the trade with the smallest pk, or null when the table is empty. For
  // example, with rows whose pk values are 7, 3 and 12, the query yields the row with pk 3. It
  // runs on the calling thread and does not observe later changes.
  @Override
  public Trade read() {
    final String _sql = "SELECT * FROM trades_table ORDER BY pk ASC LIMIT 1";
    // Unlike in queryAll, this statement is used once, so it is released in finally right after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like the write methods, this refuses to run inside a suspending transaction because it
    // queries synchronously on the caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name exactly as in queryAll, and a missing column throws before
      // any row is read.
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
      final int _cursorIndexOfPartnerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerNumber");
      final int _cursorIndexOfOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "originId");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfStreetName = CursorUtil.getColumnIndexOrThrow(_cursor, "streetName");
      final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "streetNumber");
      final int _cursorIndexOfSuburbId = CursorUtil.getColumnIndexOrThrow(_cursor, "suburbId");
      final int _cursorIndexOfTownId = CursorUtil.getColumnIndexOrThrow(_cursor, "townId");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfBetweenStreets = CursorUtil.getColumnIndexOrThrow(_cursor, "betweenStreets");
      final int _cursorIndexOfReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "references");
      final int _cursorIndexOfStartSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "startSchedule");
      final int _cursorIndexOfEndSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "endSchedule");
      final int _cursorIndexOfDaysOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "daysOfService");
      final int _cursorIndexOfDaysOfVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "daysOfVisit");
      final int _cursorIndexOfBusinessUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessUnitId");
      final int _cursorIndexOfOriginAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "originAccountId");
      final int _cursorIndexOfInstaller = CursorUtil.getColumnIndexOrThrow(_cursor, "installer");
      final int _cursorIndexOfSalesExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "salesExecutive");
      final int _cursorIndexOfCustomAccountExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "customAccountExecutive");
      final int _cursorIndexOfAccountExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "accountExecutive");
      final int _cursorIndexOfSaleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saleDate");
      final int _cursorIndexOfKickOffDate = CursorUtil.getColumnIndexOrThrow(_cursor, "kickOffDate");
      final int _cursorIndexOfLegalShippingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "legalShippingDate");
      final int _cursorIndexOfCancellationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellationDate");
      final int _cursorIndexOfCommercialOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "commercialOffer");
      final int _cursorIndexOfClasification = CursorUtil.getColumnIndexOrThrow(_cursor, "clasification");
      final int _cursorIndexOfDailyRent = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyRent");
      final int _cursorIndexOfClientTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientTypeId");
      final int _cursorIndexOfBrioSegmentation = CursorUtil.getColumnIndexOrThrow(_cursor, "brioSegmentation");
      final int _cursorIndexOfTermsAndConditionsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "termsAndConditionsVersion");
      final int _cursorIndexOfRfc = CursorUtil.getColumnIndexOrThrow(_cursor, "rfc");
      final int _cursorIndexOfBusinessName = CursorUtil.getColumnIndexOrThrow(_cursor, "businessName");
      final int _cursorIndexOfBusinessAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "businessAddress");
      final int _cursorIndexOfTermsAndConditionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "termsAndConditionsId");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "alternativeName");
      final int _cursorIndexOfManagerName = CursorUtil.getColumnIndexOrThrow(_cursor, "managerName");
      final int _cursorIndexOfOtherNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNumber");
      final int _cursorIndexOfVirtualWalletAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "virtualWalletAmount");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "partner");
      final int _cursorIndexOfSuburb = CursorUtil.getColumnIndexOrThrow(_cursor, "suburb");
      final int _cursorIndexOfCashBoxNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cashBoxNumber");
      final Trade _result;
      // moveToFirst is false only when the query returned no rows, which leads to the null result
      // below. LIMIT 1 ensures at most one row is ever mapped.
      if(_cursor.moveToFirst()) {
        final int _tmpStoreId;
        // Each column is mapped as in queryAll: plain ints for pk, partnerId and countryId, isNull
        // guards for the nullable numbers, and getString for text.
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final int _tmpPartnerId;
        _tmpPartnerId = _cursor.getInt(_cursorIndexOfPartnerId);
        final String _tmpPartnerNumber;
        _tmpPartnerNumber = _cursor.getString(_cursorIndexOfPartnerNumber);
        final String _tmpOriginId;
        _tmpOriginId = _cursor.getString(_cursorIndexOfOriginId);
        final String _tmpOrigin;
        _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpStreetName;
        _tmpStreetName = _cursor.getString(_cursorIndexOfStreetName);
        final String _tmpStreetNumber;
        _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
        final Integer _tmpSuburbId;
        // A NULL suburb id comes back as null here, not as 0, keeping the result consistent with
        // what the binders wrote.
        if (_cursor.isNull(_cursorIndexOfSuburbId)) {
          _tmpSuburbId = null;
        } else {
          _tmpSuburbId = _cursor.getInt(_cursorIndexOfSuburbId);
        }
        final Integer _tmpTownId;
        if (_cursor.isNull(_cursorIndexOfTownId)) {
          _tmpTownId = null;
        } else {
          _tmpTownId = _cursor.getInt(_cursorIndexOfTownId);
        }
        final Integer _tmpStateId;
        if (_cursor.isNull(_cursorIndexOfStateId)) {
          _tmpStateId = null;
        } else {
          _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
        }
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        final String _tmpPostalCode;
        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpBetweenStreets;
        _tmpBetweenStreets = _cursor.getString(_cursorIndexOfBetweenStreets);
        final String _tmpReferences;
        _tmpReferences = _cursor.getString(_cursorIndexOfReferences);
        final String _tmpStartSchedule;
        _tmpStartSchedule = _cursor.getString(_cursorIndexOfStartSchedule);
        final String _tmpEndSchedule;
        _tmpEndSchedule = _cursor.getString(_cursorIndexOfEndSchedule);
        final String _tmpDaysOfService;
        _tmpDaysOfService = _cursor.getString(_cursorIndexOfDaysOfService);
        final String _tmpDaysOfVisit;
        _tmpDaysOfVisit = _cursor.getString(_cursorIndexOfDaysOfVisit);
        final String _tmpBusinessUnitId;
        _tmpBusinessUnitId = _cursor.getString(_cursorIndexOfBusinessUnitId);
        final String _tmpOriginAccountId;
        _tmpOriginAccountId = _cursor.getString(_cursorIndexOfOriginAccountId);
        final String _tmpInstaller;
        _tmpInstaller = _cursor.getString(_cursorIndexOfInstaller);
        final String _tmpSalesExecutive;
        _tmpSalesExecutive = _cursor.getString(_cursorIndexOfSalesExecutive);
        final String _tmpCustomAccountExecutive;
        _tmpCustomAccountExecutive = _cursor.getString(_cursorIndexOfCustomAccountExecutive);
        final String _tmpAccountExecutive;
        _tmpAccountExecutive = _cursor.getString(_cursorIndexOfAccountExecutive);
        final String _tmpSaleDate;
        _tmpSaleDate = _cursor.getString(_cursorIndexOfSaleDate);
        final String _tmpKickOffDate;
        _tmpKickOffDate = _cursor.getString(_cursorIndexOfKickOffDate);
        final String _tmpLegalShippingDate;
        _tmpLegalShippingDate = _cursor.getString(_cursorIndexOfLegalShippingDate);
        final String _tmpCancellationDate;
        _tmpCancellationDate = _cursor.getString(_cursorIndexOfCancellationDate);
        final String _tmpCommercialOffer;
        _tmpCommercialOffer = _cursor.getString(_cursorIndexOfCommercialOffer);
        final String _tmpClasification;
        _tmpClasification = _cursor.getString(_cursorIndexOfClasification);
        final String _tmpDailyRent;
        _tmpDailyRent = _cursor.getString(_cursorIndexOfDailyRent);
        final String _tmpClientTypeId;
        _tmpClientTypeId = _cursor.getString(_cursorIndexOfClientTypeId);
        final String _tmpBrioSegmentation;
        _tmpBrioSegmentation = _cursor.getString(_cursorIndexOfBrioSegmentation);
        final String _tmpTermsAndConditionsVersion;
        _tmpTermsAndConditionsVersion = _cursor.getString(_cursorIndexOfTermsAndConditionsVersion);
        final String _tmpRfc;
        _tmpRfc = _cursor.getString(_cursorIndexOfRfc);
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        final String _tmpBusinessAddress;
        _tmpBusinessAddress = _cursor.getString(_cursorIndexOfBusinessAddress);
        final String _tmpTermsAndConditionsId;
        _tmpTermsAndConditionsId = _cursor.getString(_cursorIndexOfTermsAndConditionsId);
        final String _tmpAlternativeName;
        _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        final String _tmpManagerName;
        _tmpManagerName = _cursor.getString(_cursorIndexOfManagerName);
        final String _tmpOtherNumber;
        _tmpOtherNumber = _cursor.getString(_cursorIndexOfOtherNumber);
        final Double _tmpVirtualWalletAmount;
        if (_cursor.isNull(_cursorIndexOfVirtualWalletAmount)) {
          _tmpVirtualWalletAmount = null;
        } else {
          // A stored wallet amount such as 12.5 returns as a boxed Double holding 12.5.
          _tmpVirtualWalletAmount = _cursor.getDouble(_cursorIndexOfVirtualWalletAmount);
        }
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final Integer _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        }
        // Partner and suburb are rebuilt through the same Converters reverse methods queryAll
        // uses, so both read paths agree on these objects.
        final Trade.Partner _tmpPartner;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPartner);
        _tmpPartner = __converters.stringToPartner(_tmp);
        final Suburb _tmpSuburb;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSuburb);
        _tmpSuburb = __converters.stringToSuburb(_tmp_1);
        final String _tmpCashBoxNumber;
        _tmpCashBoxNumber = _cursor.getString(_cursorIndexOfCashBoxNumber);
        // Same positional constructor call as in queryAll; a change to Trade's parameter order
        // must be applied in both places.
        _result = new Trade(_tmpStoreId,_tmpPartnerId,_tmpPartnerNumber,_tmpOriginId,_tmpOrigin,_tmpStatus,_tmpName,_tmpPhoneNumber,_tmpEmail,_tmpStreetName,_tmpStreetNumber,_tmpSuburbId,_tmpTownId,_tmpStateId,_tmpCountryId,_tmpPostalCode,_tmpBetweenStreets,_tmpReferences,_tmpStartSchedule,_tmpEndSchedule,_tmpDaysOfService,_tmpDaysOfVisit,_tmpBusinessUnitId,_tmpOriginAccountId,_tmpInstaller,_tmpSalesExecutive,_tmpCustomAccountExecutive,_tmpAccountExecutive,_tmpSaleDate,_tmpKickOffDate,_tmpLegalShippingDate,_tmpCancellationDate,_tmpCommercialOffer,_tmpClasification,_tmpDailyRent,_tmpClientTypeId,_tmpBrioSegmentation,_tmpTermsAndConditionsVersion,_tmpRfc,_tmpBusinessName,_tmpBusinessAddress,_tmpTermsAndConditionsId,_tmpAlternativeName,_tmpManagerName,_tmpOtherNumber,_tmpVirtualWalletAmount,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeviceId,_tmpPartner,_tmpSuburb,_tmpCashBoxNumber);
      } else {
        // An empty table lands here, so callers of read must handle a null Trade.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if a column
      // lookup or a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
