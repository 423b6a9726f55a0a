/*
 * Maps CustomerEntity objects to rows of customers_table and back, and reads one row of
 * trades_table into a Trade. The constructor builds the insert, delete, update and delete-all
 * statements once. Each write method wraps one of them in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown exception leaves the table unchanged.
 * getEmails queries on the calling thread and returns a plain list. getLiveEmails and getLiveTrade
 * return LiveData whose query reruns when its table changes. All of them share the one
 * RoomDatabase passed to the constructor.
 */
package lat.brio.brio3.data.local.room;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;
import lat.brio.brio3.data.local.customer.CustomerEntity;
import lat.brio.brio3.data.local.user.Trade;
import lat.brio.brio3.data.local.wizard.Suburb;

/**
 * Room implementation of CustomerDao over customers_table (plus the trade read of getLiveTrade).
 * Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDao_Impl implements CustomerDao {
  // Shared by every adapter, statement and query below; the write methods open and close their
  // transactions on it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE used by save and saveAll, so a row whose customerId
  // already exists is removed and written again rather than rejected.
  private final EntityInsertionAdapter<CustomerEntity> __insertionAdapterOfCustomerEntity;

  // Deletes by customerId alone; the other fields of the passed entity play no part in choosing
  // the row.
  private final EntityDeletionOrUpdateAdapter<CustomerEntity> __deletionAdapterOfCustomerEntity;

  // Used only by update; it overwrites all four columns of the row whose customerId matches, nulls
  // included.
  private final EntityDeletionOrUpdateAdapter<CustomerEntity> __updateAdapterOfCustomerEntity;

  // One compiled DELETE with no WHERE clause, shared between calls to deleteAll through acquire
  // and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reads the partner and suburb columns of the trade in getLiveTrade.
  private final Converters __converters = new Converters();

  public CustomerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerEntity = new EntityInsertionAdapter<CustomerEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for a customerId of 0, so SQLite assigns the next key.
        return "INSERT OR REPLACE INTO `customers_table` (`customerId`,`name`,`storeId`,`email`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerEntity value) {
        // A customerId of 0 becomes NULL in the VALUES clause, so the row gets a fresh key; any
        // other value targets that exact row, e.g. 7 replaces an existing row 7.
        stmt.bindLong(1, value.getCustomerId());
        // Name and email may be null and go through bindNull, because bindString does not take
        // null; storeId is a primitive and is always bound.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getStoreId());
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
      }
    };
    this.__deletionAdapterOfCustomerEntity = new EntityDeletionOrUpdateAdapter<CustomerEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `customers_table` WHERE `customerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerEntity value) {
        stmt.bindLong(1, value.getCustomerId());
      }
    };
    this.__updateAdapterOfCustomerEntity = new EntityDeletionOrUpdateAdapter<CustomerEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `customers_table` SET `customerId` = ?,`name` = ?,`storeId` = ?,`email` = ? WHERE `customerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerEntity value) {
        stmt.bindLong(1, value.getCustomerId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getStoreId());
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        // customerId is bound into both SET and WHERE, so an update never changes a row's key;
        // moving a customer to a new id needs a delete followed by a save.
        stmt.bindLong(5, value.getCustomerId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customers_table";
        return _query;
      }
    };
  }

  @Override
  public long save(final CustomerEntity item) {
    // Fails fast when this thread carries a suspending Room transaction's context without being
    // inside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite gives the written row: the new key when customerId was 0,
      // otherwise the customerId passed in.
      long _result = __insertionAdapterOfCustomerEntity.insertAndReturnId(item);
      // Only after this call does endTransaction commit; an exception from the insert skips it and
      // the write is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(final CustomerEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is inserted in turn inside the one transaction, so either every item lands or,
      // if one insert throws, none do; an empty array commits nothing.
      __insertionAdapterOfCustomerEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CustomerEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not an error: the DELETE affects zero rows, and the count that handle
      // returns is dropped here.
      __deletionAdapterOfCustomerEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CustomerEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a constraint conflict, UPDATE OR ABORT throws and the transaction rolls back; a
      // customerId with no row changes nothing.
      __updateAdapterOfCustomerEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every customer of every store in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<String> getEmails(final int storeId) {
    // DISTINCT folds repeated addresses, and all NULL emails, into one entry each; for rows a, a
    // and NULL in store 3, the list holds a and null, in no fixed order.
    final String _sql = "SELECT DISTINCT email FROM customers_table WHERE storeId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeId);
    // Runs on the caller's thread and blocks until the whole cursor is read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A single column, read by position.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      // An empty list, not null, when the store has no customers.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including a failed read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<String>> getLiveEmails(final int storeId) {
    final String _sql = "SELECT DISTINCT email FROM customers_table WHERE storeId = ? ";
    // The bound statement outlives this method: every rerun reuses it, so it is released only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeId);
    // Re-runs the query whenever customers_table changes while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"customers_table"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // Room calls this on its query executor, not on the caller's thread, each time the
        // observed data must refresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; releasing the statement here would leave the next
          // rerun without a query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to the pool once the garbage collector finalizes this callable.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Trade> getLiveTrade() {
    // Takes the row with the smallest pk, so while several trades are stored the same one keeps
    // coming back until it is removed.
    final String _sql = "SELECT * FROM trades_table ORDER BY pk ASC LIMIT 1";
    // Zero bind slots, since the query has no arguments; the statement is reused for every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the query whenever trades_table changes; emits null while the table is empty.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trades_table"}, false, new Callable<Trade>() {
      @Override
      public Trade call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every index is looked up before any row is read, so a trades_table lacking any of
          // these names throws even when it is empty. The pk column feeds the constructor's first
          // argument.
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
          // Only the first row is read, and LIMIT 1 already keeps the cursor to at most one row.
          if(_cursor.moveToFirst()) {
            final int _tmpStoreId;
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
            // suburbId, townId, stateId, virtualWalletAmount and deviceId are checked with isNull
            // first, so NULL stays null instead of becoming 0; the int reads such as countryId
            // have no such check.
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
            final Trade.Partner _tmpPartner;
            final String _tmp;
            // Partner and suburb are stored as text, and the text is handed unchanged to the
            // shared converters to rebuild the objects.
            _tmp = _cursor.getString(_cursorIndexOfPartner);
            _tmpPartner = __converters.stringToPartner(_tmp);
            final Suburb _tmpSuburb;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSuburb);
            _tmpSuburb = __converters.stringToSuburb(_tmp_1);
            final String _tmpCashBoxNumber;
            _tmpCashBoxNumber = _cursor.getString(_cursorIndexOfCashBoxNumber);
            // Arguments must follow the Trade constructor's order exactly; many share the String
            // type, so a swap would compile and silently misplace values.
            _result = new Trade(_tmpStoreId,_tmpPartnerId,_tmpPartnerNumber,_tmpOriginId,_tmpOrigin,_tmpStatus,_tmpName,_tmpPhoneNumber,_tmpEmail,_tmpStreetName,_tmpStreetNumber,_tmpSuburbId,_tmpTownId,_tmpStateId,_tmpCountryId,_tmpPostalCode,_tmpBetweenStreets,_tmpReferences,_tmpStartSchedule,_tmpEndSchedule,_tmpDaysOfService,_tmpDaysOfVisit,_tmpBusinessUnitId,_tmpOriginAccountId,_tmpInstaller,_tmpSalesExecutive,_tmpCustomAccountExecutive,_tmpAccountExecutive,_tmpSaleDate,_tmpKickOffDate,_tmpLegalShippingDate,_tmpCancellationDate,_tmpCommercialOffer,_tmpClasification,_tmpDailyRent,_tmpClientTypeId,_tmpBrioSegmentation,_tmpTermsAndConditionsVersion,_tmpRfc,_tmpBusinessName,_tmpBusinessAddress,_tmpTermsAndConditionsId,_tmpAlternativeName,_tmpManagerName,_tmpOtherNumber,_tmpVirtualWalletAmount,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeviceId,_tmpPartner,_tmpSuburb,_tmpCashBoxNumber);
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
        // Same release-on-finalize as in getLiveEmails, this time for the trade query's statement.
        _statement.release();
      }
    });
  }
}
