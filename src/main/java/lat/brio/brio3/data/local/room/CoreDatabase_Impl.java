/*
 * Implements the Room database behind CoreDatabase. It declares the SQLite schema for 34 tables,
 * checks an existing file against that schema whenever it is created or migrated, and hands out
 * one lazily built DAO object per DAO type. createOpenHelper builds a RoomOpenHelper delegate
 * whose createAllTables, dropAllTables, onValidateSchema and lifecycle hooks Room calls while the
 * file is created, upgraded or opened. The identity hash written into room_master_table must equal
 * the one passed to that helper. createInvalidationTracker names the same 34 tables so observers
 * hear about writes, clearAllTables empties them in one transaction, and the 24 DAO getters share
 * one double-checked caching pattern over volatile fields that locks on this database instance.
 */
package lat.brio.brio3.data.local.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are suppressed for the whole class, so a new warning caused
 * by an edited line will not surface here. The class is final and overrides only what RoomDatabase
 * and CoreDatabase require: the open helper, the invalidation tracker, table clearing and the DAO
 * accessors. Its schema version, table statements, validation expectations, tracked table list and
 * identity hash have to be changed together, because Room compares them whenever the file is
 * opened or migrated.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CoreDatabase_Impl extends CoreDatabase {
  // Each DAO field starts null and is filled at most once by its getter, then reused for the life
  // of this database object. Being volatile, a reference written inside the synchronized block
  // becomes visible to threads taking the unlocked fast path, so they never see a half-built DAO.
  // This one is filled by catalogsDao() with a CatalogsDao_Impl bound to this database.
  private volatile CatalogsDao _catalogsDao;

  // Cache for dataTransactionDao(); the same lazy, lock-guarded fill applies to every DAO field in
  // this list.
  private volatile DataTransactionDao _dataTransactionDao;

  // Filled by employeeDao(), not by a getter named after ProfileDao, so searching for the type
  // name is the reliable way to find its accessor.
  private volatile ProfileDao _profileDao;

  // Cache for identityDao(); stays null until that getter is first called.
  private volatile IdentityDao _identityDao;

  // Cache for productDao(); one instance is shared by every caller once created.
  private volatile ProductDao _productDao;

  // Cache for tradeDao(); filled the first time that getter runs.
  private volatile TradeDao _tradeDao;

  // Cache for notificationDao(); filled on first use and never reset by this class.
  private volatile NotificationDao _notificationDao;

  // Filled by pendingSalesDao(); the getter name and the field type differ here, as they do for
  // employeeDao() and promotionDao().
  private volatile PendingProductSaleDao _pendingProductSaleDao;

  // Cache for salesDao(); created lazily like the others.
  private volatile SalesDao _salesDao;

  // Cache for paymentDao(); created lazily like the others.
  private volatile PaymentDao _paymentDao;

  // Cache for customerDao(); created lazily like the others.
  private volatile CustomerDao _customerDao;

  // Cache for configsDao(); created lazily like the others.
  private volatile ConfigsDao _configsDao;

  // Cache for pendingProductListSaleDao(); it is a different type from _pendingProductSaleDao and
  // has its own getter and lock-guarded fill.
  private volatile PendingProductListSaleDao _pendingProductListSaleDao;

  // Cache for partialInfoPendingListSaleDao(); filled on first call.
  private volatile PartialInfoPendingListSaleDao _partialInfoPendingListSaleDao;

  // Cache for cashOpeningDao(); paired with the closing DAO below but created independently.
  private volatile CashOpeningDao _cashOpeningDao;

  // Cache for cashClosingDao(); created independently of the opening DAO, so either can exist
  // without the other.
  private volatile CashClosingDao _cashClosingDao;

  // Cache for cashFlowTypeDao(); filled on first call.
  private volatile CashFlowTypeDao _cashFlowTypeDao;

  // Cache for cashFlowConceptDao(); filled on first call.
  private volatile CashFlowConceptDao _cashFlowConceptDao;

  // Cache for orderHVARTransactionDao(); filled on first call.
  private volatile OrderHVARTransactionDao _orderHVARTransactionDao;

  // Filled by promotionDao(), which returns the PromotionsDao type held here.
  private volatile PromotionsDao _promotionsDao;

  // Cache for favoriteServicesDao(); filled on first call.
  private volatile FavoriteServicesDao _favoriteServicesDao;

  // Cache for creditClientDao(); filled on first call.
  private volatile CreditClientDao _creditClientDao;

  // Cache for creditClientPendingTransactionDao(); filled on first call.
  private volatile CreditClientPendingTransactionDao _creditClientPendingTransactionDao;

  // Cache for clientCreditReportDao(), the last of the 24 DAO fields; filled on first call.
  private volatile ClientCreditReportDao _clientCreditReportDao;

  // Builds the SupportSQLiteOpenHelper that owns the database file. Room calls this while
  // initialising the database from the builder's configuration. The returned helper runs the
  // RoomOpenHelper callbacks the first time a connection is opened, which is when tables are
  // created, migrated, validated or dropped. Nothing touches the file inside this method: it only
  // assembles the callback and the helper configuration, then asks the configured factory for a
  // helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 49 given to the delegate is the schema version: when an existing file reports a lower
    // version, RoomOpenHelper runs the registered migrations or, if the builder allows it, the
    // destructive path through dropAllTables and createAllTables. The two strings after the
    // delegate are the identity hash and the legacy hash. On open, the hash stored in
    // room_master_table must match one of them or opening fails, so the first string must stay
    // identical to the literal written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(49) {
      // Runs when the file has no schema yet, and again after dropAllTables on the destructive
      // path. Every statement uses IF NOT EXISTS, so a table that already exists keeps its current
      // columns rather than being replaced; any difference from these definitions is then reported
      // by onValidateSchema instead of being repaired here. Column names, declared types, NOT NULL
      // markers and primary keys must agree exactly with the TableInfo expectations built further
      // down.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // trades_table keys on pk, an INTEGER primary key declared without AUTOINCREMENT.
        // `references` is an SQL keyword, which is one reason every identifier is quoted with
        // backticks; removing the quotes would make this statement fail to parse. Of its 52
        // columns, the nullable ones simply lack NOT NULL, and onValidateSchema expects exactly
        // that split. Adding or relaxing a NOT NULL here therefore means changing the matching
        // Column entry too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trades_table` (`pk` INTEGER NOT NULL, `partnerId` INTEGER NOT NULL, `partnerNumber` TEXT, `originId` TEXT NOT NULL, `origin` TEXT NOT NULL, `status` TEXT, `name` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `email` TEXT NOT NULL, `streetName` TEXT NOT NULL, `streetNumber` TEXT, `suburbId` INTEGER, `townId` INTEGER, `stateId` INTEGER, `countryId` INTEGER NOT NULL, `postalCode` TEXT NOT NULL, `betweenStreets` TEXT NOT NULL, `references` TEXT NOT NULL, `startSchedule` TEXT NOT NULL, `endSchedule` TEXT NOT NULL, `daysOfService` TEXT NOT NULL, `daysOfVisit` TEXT NOT NULL, `businessUnitId` TEXT, `originAccountId` TEXT, `installer` TEXT NOT NULL, `salesExecutive` TEXT NOT NULL, `customAccountExecutive` TEXT NOT NULL, `accountExecutive` TEXT NOT NULL, `saleDate` TEXT, `kickOffDate` TEXT, `legalShippingDate` TEXT, `cancellationDate` TEXT, `commercialOffer` TEXT, `clasification` TEXT NOT NULL, `dailyRent` TEXT NOT NULL, `clientTypeId` TEXT, `brioSegmentation` TEXT, `termsAndConditionsVersion` TEXT NOT NULL, `rfc` TEXT, `businessName` TEXT, `businessAddress` TEXT, `termsAndConditionsId` TEXT, `alternativeName` TEXT, `managerName` TEXT, `otherNumber` TEXT, `virtualWalletAmount` REAL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT, `deviceId` INTEGER, `partner` TEXT, `suburb` TEXT, `cashBoxNumber` TEXT, PRIMARY KEY(`pk`))");
        // Products is keyed by the TEXT column sku, not by id. id is a nullable INTEGER with no
        // uniqueness constraint, so two rows may share an id but never a sku. A second insert with
        // an existing sku hits the primary-key constraint, and the writing statement decides how
        // that conflict is resolved. asciiProductName sits first in the table, but column order
        // does not matter to validation, which matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Products` (`asciiProductName` TEXT, `id` INTEGER, `sku` TEXT NOT NULL, `brandId` INTEGER, `storeId` INTEGER NOT NULL, `bulk` INTEGER, `familyId` INTEGER, `image` TEXT, `fillingId` INTEGER, `content` TEXT, `status` INTEGER, `barCode` TEXT, `productType` TEXT NOT NULL, `productName` TEXT, `description` TEXT, `measurementUnitId` INTEGER, `categoryId` INTEGER, `supplierId` INTEGER, `suggestedPrice` REAL, `promotionPrice` REAL, `favorite` INTEGER, `visible` INTEGER, `quantitySold` REAL, `stock` REAL, `salePrice` REAL, `purchasePrice` REAL, `minStock` REAL, PRIMARY KEY(`sku`))");
        // The primary key here uses AUTOINCREMENT, so SQLite records the highest id ever handed
        // out in sqlite_sequence and never reuses a value, even after rows are deleted. For
        // example, if the last row inserted got 57 and clearAllTables then empties the table, the
        // next insert still gets 58. deviceId is TEXT here, while trades_table declares a deviceId
        // as INTEGER; the two columns share a name but not a type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transactions_table` (`brioTransactionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT NOT NULL, `storeId` INTEGER NOT NULL, `conceptId` INTEGER NOT NULL, `totalAmount` REAL NOT NULL, `partialAmount` REAL NOT NULL, `tax` REAL NOT NULL, `dateTime` TEXT NOT NULL, `details` TEXT NOT NULL, `folio` TEXT NOT NULL, `cashChange` REAL)");
        // brand_table and the five catalog tables that follow (category, family, measure unit,
        // presentation, supplier) each key on an INTEGER id without AUTOINCREMENT, and every
        // column in them except presentation_sku is NOT NULL. No foreign keys are declared
        // anywhere in this schema, so SQLite does not check catalog ids used by other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `brand_table` (`brandId` INTEGER NOT NULL, `brandName` TEXT NOT NULL, `brandDescription` TEXT NOT NULL, `statusId` INTEGER NOT NULL, PRIMARY KEY(`brandId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_table` (`categoryId` INTEGER NOT NULL, `categoryName` TEXT NOT NULL, `categoryDescription` TEXT NOT NULL, PRIMARY KEY(`categoryId`))");
        // family_table.categoryId mirrors category_table.categoryId by name only; deleting a
        // category leaves its families untouched, because no FOREIGN KEY clause links the two.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `family_table` (`familyId` INTEGER NOT NULL, `familyName` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`familyId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `measure_unit_table` (`measureUnitId` INTEGER NOT NULL, `measureName` TEXT NOT NULL, `measure` TEXT NOT NULL, PRIMARY KEY(`measureUnitId`))");
        // presentation_sku is the only nullable catalog column, and its expected Column entry uses
        // notNull false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `presentation_table` (`presentationId` INTEGER NOT NULL, `presentationName` TEXT NOT NULL, `presentationDescription` TEXT NOT NULL, `presentation_sku` TEXT, PRIMARY KEY(`presentationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `supplier_table` (`supplierId` INTEGER NOT NULL, `supplierName` TEXT NOT NULL, PRIMARY KEY(`supplierId`))");
        // identity_table keys on id with no AUTOINCREMENT. roles, channels, modules and
        // automaticSegments are each a single TEXT column; roles is NOT NULL while the other three
        // accept null. isTokenFromLogin is a NOT NULL INTEGER, whereas isPartner is a nullable
        // INTEGER, so reads of isPartner must handle null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `identity_table` (`id` INTEGER NOT NULL, `accessToken` TEXT NOT NULL, `token` TEXT NOT NULL, `channels` TEXT, `isTokenFromLogin` INTEGER NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `partnerId` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `roles` TEXT NOT NULL, `automaticSegments` TEXT, `userId` INTEGER NOT NULL, `modules` TEXT, `isPartner` INTEGER, `billPocketToken` TEXT, `posName` TEXT, PRIMARY KEY(`id`))");
        // notifications_table takes notificationId as its INTEGER primary key. Apart from the key,
        // only state is NOT NULL, so every other column may come back null. notificationAction,
        // notificationGallerys, category, event and extraCustomModel are stored as TEXT in this
        // row, separately from the notification_action table defined next, and nothing at the SQL
        // level keeps the two in step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications_table` (`notificationId` INTEGER NOT NULL, `notificationCategoryId` INTEGER, `recurrent` INTEGER, `fadeIn` INTEGER, `title` TEXT, `content` TEXT, `image` TEXT, `type` TEXT, `status` TEXT, `partnerId` INTEGER, `priority` TEXT, `everyHours` INTEGER, `startingAt` TEXT, `endingAt` TEXT, `lastShipmentAt` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `notificationAction` TEXT, `notificationGallerys` TEXT, `category` TEXT, `event` TEXT, `state` INTEGER NOT NULL, `extraCustomModel` TEXT, PRIMARY KEY(`notificationId`))");
        // notification_action links to a notification only through its nullable notificationId
        // column. No foreign key or index exists, so lookups by notificationId scan the table and
        // rows whose notification is gone are not removed by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_action` (`notificationActionId` INTEGER NOT NULL, `notificationId` INTEGER, `actionTypeId` INTEGER, `actionContent` TEXT, `screenLocationId` INTEGER, PRIMARY KEY(`notificationActionId`))");
        // profile_table keys on id; imageUrl and createdAt are its only nullable columns, and
        // posUserId, level and storeId are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_table` (`id` INTEGER NOT NULL, `posUserId` INTEGER NOT NULL, `level` INTEGER NOT NULL, `imageUrl` TEXT, `name` TEXT NOT NULL, `username` TEXT NOT NULL, `rol` TEXT NOT NULL, `email` TEXT NOT NULL, `createdAt` TEXT, `storeId` INTEGER NOT NULL, `fullAddress` TEXT NOT NULL, `phone` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // pending_product_sales gets its id from AUTOINCREMENT, so the id of a queued row is never
        // handed out twice in this file. products, partials and the attempts column are NOT NULL
        // TEXT, sendStatus and isOffline are NOT NULL INTEGER, and totalPromotionDiscount is the
        // only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_product_sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folio` TEXT NOT NULL, `storeId` INTEGER NOT NULL, `tax` REAL NOT NULL, `deviceId` TEXT NOT NULL, `conceptId` INTEGER NOT NULL, `details` TEXT NOT NULL, `dateTime` TEXT NOT NULL, `totalAmount` REAL NOT NULL, `partialAmount` REAL NOT NULL, `products` TEXT NOT NULL, `partials` TEXT NOT NULL, `billpocketAttempts` TEXT NOT NULL, `serverTransactionId` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `idCashIn` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `totalPromotionDiscount` REAL)");
        // sales_table lists its primary key saleId last. Column order does not affect validation,
        // which matches columns by name, but it does fix the column order of a SELECT *. saleId
        // has no AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sales_table` (`products` TEXT NOT NULL, `taxPercentage` REAL NOT NULL, `saleId` INTEGER NOT NULL, PRIMARY KEY(`saleId`))");
        // payments_table has its own AUTOINCREMENT pk and refers to a sale by saleId without a
        // foreign key, so several payments can share one saleId and nothing removes them when a
        // related sale row goes away.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payments_table` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saleId` INTEGER NOT NULL, `bp_identifier` TEXT NOT NULL, `completed` INTEGER NOT NULL, `transactionPaymentMethodCommission` TEXT, `amount` REAL NOT NULL, `paymentMethod` TEXT, `billPocketPaymentDetails` TEXT)");
        // customers_table assigns customerId by AUTOINCREMENT; all four of its columns are NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customers_table` (`customerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `storeId` INTEGER NOT NULL, `email` TEXT NOT NULL)");
        // api_configurations keys on configurationId and keeps type, key and value as nullable
        // TEXT. Like every identifier here, key and value are quoted, which keeps words SQL treats
        // specially usable as column names. No uniqueness is declared on key, so two rows may
        // carry the same key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `api_configurations` (`configurationId` INTEGER NOT NULL, `type` TEXT, `key` TEXT, `value` TEXT, PRIMARY KEY(`configurationId`))");
        // Each row of product_pending_list_sales points at its sale only through
        // saleTransactionId; there is no foreign key or index. productId and promotionId are the
        // nullable columns, and quantity and amount are REAL, so fractional quantities are stored
        // as given.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_pending_list_sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saleTransactionId` INTEGER NOT NULL, `productId` INTEGER, `sku` TEXT NOT NULL, `quantity` REAL NOT NULL, `amount` REAL NOT NULL, `productType` TEXT NOT NULL, `purchasePrice` REAL NOT NULL, `salePrice` REAL NOT NULL, `promotionId` INTEGER)");
        // pending_partials_list_sales also hangs off saleTransactionId with no foreign key.
        // paymentMethod is a NOT NULL INTEGER here, while payments_table declares a paymentMethod
        // as nullable TEXT: the two columns share a name but not a declared type.
        // transactionPaymentMethodCommission is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_partials_list_sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paymentMethod` INTEGER NOT NULL, `amount` REAL NOT NULL, `billPocketTransactionId` TEXT NOT NULL, `authorization` TEXT NOT NULL, `creditCard` TEXT NOT NULL, `bank` TEXT NOT NULL, `saleTransactionId` INTEGER NOT NULL, `cardProviderId` INTEGER NOT NULL, `transactionPaymentMethodCommission` TEXT)");
        // cash_flow_type's conceptId uses AUTOINCREMENT, unlike cash_flow_concept's inOutConceptId
        // on the next line, which is a plain INTEGER primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cash_flow_type` (`conceptId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL)");
        // In cash_flow_concept, createdAt is NOT NULL and updatedAt is nullable; conceptType is a
        // NOT NULL INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cash_flow_concept` (`inOutConceptId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `conceptType` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT, PRIMARY KEY(`inOutConceptId`))");
        // cash_opening and cash_closing each assign id by AUTOINCREMENT and refer to
        // cash_flow_concept only through inOutConceptId, with no foreign key. All nine
        // cash_opening columns are NOT NULL, so observations and comments must be stored, even if
        // empty, rather than left null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cash_opening` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `previousClosingAmount` REAL NOT NULL, `openingAmount` REAL NOT NULL, `openingConceptId` INTEGER NOT NULL, `openingObservations` TEXT NOT NULL, `openingComments` TEXT NOT NULL, `inOutConceptId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `dateTime` TEXT NOT NULL)");
        // All eleven cash_closing columns are NOT NULL. Its amounts are REAL, so values read back
        // are floating point and sums over them can carry rounding.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cash_closing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cashOutFlow` REAL NOT NULL, `closingConceptId` INTEGER NOT NULL, `currentAmountInFunding` REAL NOT NULL, `currentAmountInCash` REAL NOT NULL, `closedObservations` TEXT NOT NULL, `closingUserId` INTEGER NOT NULL, `closedComments` TEXT NOT NULL, `inOutConceptId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `dateTime` TEXT NOT NULL)");
        // hvar_transaction_table has a plain INTEGER primary key and every column NOT NULL; its
        // start and end dates are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hvar_transaction_table` (`hvarTransactionId` INTEGER NOT NULL, `orderHVARId` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `hvarDateStart` TEXT NOT NULL, `hvarDateEnd` TEXT NOT NULL, `statusOrder` INTEGER NOT NULL, PRIMARY KEY(`hvarTransactionId`))");
        // Every column of hvar_configuration_table is nullable, including the primary key
        // storePropertiesId: the DDL gives it INTEGER without NOT NULL, and its expected Column
        // entry mirrors that with notNull false. The column here is spelled updateAt, not
        // updatedAt as in other tables, and validation requires that exact spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hvar_configuration_table` (`storePropertiesId` INTEGER, `assignedDay` TEXT, `storeId` INTEGER, `assignedDayId` INTEGER, `timeExtend` INTEGER, `costShippingSuggested` REAL, `limitAmountSuggested` REAL, `limitAmountNormal` REAL, `deliveryTimeSuggested` INTEGER, `deliveryTimeNormal` TEXT, `shippingAddress` TEXT, `personReceives` TEXT, `receptionSchedule` TEXT, `phoneContact` TEXT, `cellPhoneContact` TEXT, `minimumAmountBuySuggested` REAL, `timeDeliverySuggested` REAL, `costShippingOnLine` REAL, `minimumAmountBuyOnLine` REAL, `timeDeliveryOnLine` REAL, `active` INTEGER, `createdAt` TEXT, `updateAt` TEXT, `userId` INTEGER, `hvar` INTEGER, PRIMARY KEY(`storePropertiesId`))");
        // Promotion keys on promotionId without AUTOINCREMENT; only dateBegin and dateEnd may be
        // null, so a promotion row can be stored without date bounds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Promotion` (`promotionId` INTEGER NOT NULL, `name` TEXT NOT NULL, `storeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `promotionTypeId` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, `active` INTEGER NOT NULL, `image` TEXT NOT NULL, `imageBanner` TEXT NOT NULL, `priceSale` REAL NOT NULL, `maxPromotion` INTEGER NOT NULL, `acumPromotion` INTEGER NOT NULL, `dateBegin` TEXT, `dateEnd` TEXT, PRIMARY KEY(`promotionId`))");
        // PromotionProductGroup rows tie to a promotion through promotionId. amount and quantity
        // are declared INTEGER here, whereas product_pending_list_sales declares its amount and
        // quantity REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PromotionProductGroup` (`groupProductId` INTEGER NOT NULL, `promotionId` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`groupProductId`))");
        // PromotionProduct is the only one of the four promotion tables with an AUTOINCREMENT id.
        // It carries both groupProductId and promotionId, so a row can be matched to its group and
        // its promotion, though neither link is enforced by a foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PromotionProduct` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `relatedProductId` INTEGER NOT NULL, `groupProductId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `promotionId` INTEGER NOT NULL, `productName` TEXT, `sku` TEXT NOT NULL, `checked` INTEGER NOT NULL, `active` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT)");
        // PromotionProductCompetence rows are keyed by groupsProductsCompetenceId and name
        // products by sku, not by a product id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PromotionProductCompetence` (`groupsProductsCompetenceId` INTEGER NOT NULL, `promotionId` INTEGER NOT NULL, `sku` TEXT NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`groupsProductsCompetenceId`))");
        // services_favorites keys on serviceFavoriteStoreId. The two default-id columns and the
        // two balance-amount columns are the only nullable ones, and createdAt and updatedAt are
        // both NOT NULL in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `services_favorites` (`serviceFavoriteStoreId` INTEGER NOT NULL, `active` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `favoriteId` INTEGER NOT NULL, `brioServiceId` INTEGER NOT NULL, `brioServiceCompanyId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `imageName` TEXT NOT NULL, `brioServiceTypeId` INTEGER NOT NULL, `defaultBrioServiceId` INTEGER, `defaultProductId` INTEGER, `minBalanceAmount` REAL, `maxBalanceAmount` REAL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, PRIMARY KEY(`serviceFavoriteStoreId`))");
        // credit_clients gets its local id by AUTOINCREMENT and carries storeClientCreditId as a
        // separate NOT NULL integer, so the two identifiers are independent. Both clientDebt and
        // originalClientDebt are stored; identificationImage and isNew are the only nullable
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_clients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeClientCreditId` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `email` TEXT NOT NULL, `creditLimit` REAL NOT NULL, `clientDebt` REAL NOT NULL, `storeId` INTEGER NOT NULL, `active` INTEGER NOT NULL, `employeePosId` INTEGER NOT NULL, `identificationImage` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `originalClientDebt` REAL NOT NULL, `isNew` INTEGER)");
        // credit_clients_pending_transaction relates to credit_clients through storeClientCreditId
        // rather than the local id; offline and synced are NOT NULL INTEGER columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_clients_pending_transaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionId` INTEGER NOT NULL, `storeClientCreditId` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `clientDebt` REAL NOT NULL, `amount` REAL NOT NULL, `dateTime` TEXT NOT NULL, `transactionType` INTEGER NOT NULL, `offline` INTEGER NOT NULL, `synced` INTEGER NOT NULL)");
        // credit_clients_report stores clientName, creditLimit and clientDebt in each row rather
        // than joining credit_clients, so a report row keeps the values it was written with.
        // `user` is quoted like every other identifier.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_clients_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `brioTransactionId` INTEGER NOT NULL, `storeClientCreditId` INTEGER NOT NULL, `transactionType` INTEGER NOT NULL, `dateTime` TEXT NOT NULL, `creditLimit` REAL NOT NULL, `clientDebt` REAL NOT NULL, `payment` REAL NOT NULL, `user` TEXT NOT NULL, `clientName` TEXT NOT NULL)");
        // room_master_table holds Room's identity record. It is created here but not dropped in
        // dropAllTables, cleared in clearAllTables, validated, or tracked for invalidation, so it
        // survives all of those.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against a fixed id replaces any earlier row with that id instead of
        // adding a second one. The literal must equal the identity hash passed to RoomOpenHelper
        // at the end of the delegate; if only one of the two is edited, the next open of an
        // existing file fails Room's integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17af3f0b92a636d2f5d085af7b09c4f4')");
      }

      // RoomOpenHelper calls this on the destructive path, when no migration covers the version
      // change and the builder allows falling back; createAllTables then rebuilds the schema. All
      // data in the 34 tables is lost. The order of the drops does not matter, because no table
      // declares a foreign key.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `trades_table`");
        _db.execSQL("DROP TABLE IF EXISTS `Products`");
        _db.execSQL("DROP TABLE IF EXISTS `transactions_table`");
        _db.execSQL("DROP TABLE IF EXISTS `brand_table`");
        _db.execSQL("DROP TABLE IF EXISTS `category_table`");
        _db.execSQL("DROP TABLE IF EXISTS `family_table`");
        _db.execSQL("DROP TABLE IF EXISTS `measure_unit_table`");
        _db.execSQL("DROP TABLE IF EXISTS `presentation_table`");
        _db.execSQL("DROP TABLE IF EXISTS `supplier_table`");
        _db.execSQL("DROP TABLE IF EXISTS `identity_table`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications_table`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_action`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_table`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_product_sales`");
        _db.execSQL("DROP TABLE IF EXISTS `sales_table`");
        _db.execSQL("DROP TABLE IF EXISTS `payments_table`");
        _db.execSQL("DROP TABLE IF EXISTS `customers_table`");
        _db.execSQL("DROP TABLE IF EXISTS `api_configurations`");
        _db.execSQL("DROP TABLE IF EXISTS `product_pending_list_sales`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_partials_list_sales`");
        _db.execSQL("DROP TABLE IF EXISTS `cash_flow_type`");
        _db.execSQL("DROP TABLE IF EXISTS `cash_flow_concept`");
        _db.execSQL("DROP TABLE IF EXISTS `cash_opening`");
        _db.execSQL("DROP TABLE IF EXISTS `cash_closing`");
        _db.execSQL("DROP TABLE IF EXISTS `hvar_transaction_table`");
        _db.execSQL("DROP TABLE IF EXISTS `hvar_configuration_table`");
        _db.execSQL("DROP TABLE IF EXISTS `Promotion`");
        _db.execSQL("DROP TABLE IF EXISTS `PromotionProductGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `PromotionProduct`");
        _db.execSQL("DROP TABLE IF EXISTS `PromotionProductCompetence`");
        _db.execSQL("DROP TABLE IF EXISTS `services_favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `credit_clients`");
        _db.execSQL("DROP TABLE IF EXISTS `credit_clients_pending_transaction`");
        _db.execSQL("DROP TABLE IF EXISTS `credit_clients_report`");
        // Registered RoomDatabase callbacks are told about the destructive migration here, after
        // the drops but before createAllTables recreates the tables, so a callback cannot write to
        // these tables at this point. The null check skips the loop when no callback list was
        // supplied, and the indexed loop visits callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called by RoomOpenHelper once createAllTables has built a fresh schema. It forwards to
      // each registered callback's onCreate in registration order, which makes this the point
      // where code that seeds a new file runs.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step. Order matters: mDatabase is
      // published first and the invalidation tracker is initialised on this connection before user
      // callbacks run, so the tracker is already set up when callback code touches the tables.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection on RoomDatabase so that its other methods work against this
        // open database.
        mDatabase = _db;
        // Sets up the invalidation tracker's bookkeeping on this connection; InvalidationTracker
        // depends on it to learn which tracked tables change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, Room's full-text-search sync triggers are removed so a migration
      // can alter tables freely. This schema declares no FTS tables (the shadow-table map in
      // createInvalidationTracker is empty), and onPostMigrate below recreates nothing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks that the file matches what the entities expect, table by table, in the same order
      // as createAllTables. For each table it builds the expected TableInfo from Column entries,
      // reads the actual one with TableInfo.read and compares them. The first mismatch returns an
      // invalid result naming that table and printing both versions; later tables are not checked,
      // so correcting one reported table may reveal the next. RoomOpenHelper turns an invalid
      // result into an error, so a migration that leaves any difference stops the database from
      // opening.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map is sized to the 52 columns declared for trades_table. Keys are column names, so
        // equality ignores column order and depends only on each named column's definition.
        final HashMap<String, TableInfo.Column> _columnsTradesTable = new HashMap<String, TableInfo.Column>(52);
        // Column arguments are name, declared type, notNull, position in the primary key (1 for
        // the first key column, 0 for none), default value and origin. pk is NOT NULL with key
        // position 1, matching PRIMARY KEY(`pk`) in the DDL. A null default value means the entity
        // declares no default; CREATED_FROM_ENTITY marks this description as the expected side of
        // the comparison.
        _columnsTradesTable.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("partnerId", new TableInfo.Column("partnerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // partnerNumber has notNull false because its DDL lacks NOT NULL; each notNull flag in
        // this map must move together with the CREATE TABLE text for its column.
        _columnsTradesTable.put("partnerNumber", new TableInfo.Column("partnerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("originId", new TableInfo.Column("originId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("streetName", new TableInfo.Column("streetName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("streetNumber", new TableInfo.Column("streetNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("suburbId", new TableInfo.Column("suburbId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("townId", new TableInfo.Column("townId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("stateId", new TableInfo.Column("stateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("postalCode", new TableInfo.Column("postalCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("betweenStreets", new TableInfo.Column("betweenStreets", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("references", new TableInfo.Column("references", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("startSchedule", new TableInfo.Column("startSchedule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("endSchedule", new TableInfo.Column("endSchedule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("daysOfService", new TableInfo.Column("daysOfService", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("daysOfVisit", new TableInfo.Column("daysOfVisit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("businessUnitId", new TableInfo.Column("businessUnitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("originAccountId", new TableInfo.Column("originAccountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("installer", new TableInfo.Column("installer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("salesExecutive", new TableInfo.Column("salesExecutive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("customAccountExecutive", new TableInfo.Column("customAccountExecutive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("accountExecutive", new TableInfo.Column("accountExecutive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("saleDate", new TableInfo.Column("saleDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("kickOffDate", new TableInfo.Column("kickOffDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("legalShippingDate", new TableInfo.Column("legalShippingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("cancellationDate", new TableInfo.Column("cancellationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("commercialOffer", new TableInfo.Column("commercialOffer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("clasification", new TableInfo.Column("clasification", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("dailyRent", new TableInfo.Column("dailyRent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("clientTypeId", new TableInfo.Column("clientTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("brioSegmentation", new TableInfo.Column("brioSegmentation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("termsAndConditionsVersion", new TableInfo.Column("termsAndConditionsVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("rfc", new TableInfo.Column("rfc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("businessName", new TableInfo.Column("businessName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("businessAddress", new TableInfo.Column("businessAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("termsAndConditionsId", new TableInfo.Column("termsAndConditionsId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("alternativeName", new TableInfo.Column("alternativeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("managerName", new TableInfo.Column("managerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("otherNumber", new TableInfo.Column("otherNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("virtualWalletAmount", new TableInfo.Column("virtualWalletAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("partner", new TableInfo.Column("partner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("suburb", new TableInfo.Column("suburb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTradesTable.put("cashBoxNumber", new TableInfo.Column("cashBoxNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // trades_table declares no foreign keys and no indices, so both expected sets are empty,
        // and the sets read from the file must be empty too for the comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTradesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTradesTable = new HashSet<TableInfo.Index>(0);
        // The expected description combines the table name, the column map and the two empty sets;
        // its toString is what appears under Expected in the failure message.
        final TableInfo _infoTradesTable = new TableInfo("trades_table", _columnsTradesTable, _foreignKeysTradesTable, _indicesTradesTable);
        // TableInfo.read queries SQLite's metadata for the named table as it exists in the file.
        // For a missing table it yields a description with no columns, which cannot equal the
        // expectation, so a table absent after a migration is reported here as well.
        final TableInfo _existingTradesTable = TableInfo.read(_db, "trades_table");
        if (!_infoTradesTable.equals(_existingTradesTable)) {
          // The message names the table and its entity class and prints the expected and found
          // definitions one after the other, which is the quickest way to see which column
          // differs.
          return new RoomOpenHelper.ValidationResult(false, "trades_table(lat.brio.brio3.data.local.user.Trade).\n"
                  + " Expected:\n" + _infoTradesTable + "\n"
                  + " Found:\n" + _existingTradesTable);
        }
        // Products is expected with sku as the sole primary-key column, at position 1 and NOT
        // NULL, while the nullable id has key position 0; a key moved to id would be reported
        // here.
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(27);
        _columnsProducts.put("asciiProductName", new TableInfo.Column("asciiProductName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("brandId", new TableInfo.Column("brandId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("bulk", new TableInfo.Column("bulk", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("familyId", new TableInfo.Column("familyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("fillingId", new TableInfo.Column("fillingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("barCode", new TableInfo.Column("barCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("productType", new TableInfo.Column("productType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("measurementUnitId", new TableInfo.Column("measurementUnitId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("supplierId", new TableInfo.Column("supplierId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("suggestedPrice", new TableInfo.Column("suggestedPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("promotionPrice", new TableInfo.Column("promotionPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("visible", new TableInfo.Column("visible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("quantitySold", new TableInfo.Column("quantitySold", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("stock", new TableInfo.Column("stock", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("salePrice", new TableInfo.Column("salePrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("purchasePrice", new TableInfo.Column("purchasePrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("minStock", new TableInfo.Column("minStock", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProducts = new TableInfo("Products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(_db, "Products");
        if (!_infoProducts.equals(_existingProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "Products(lat.brio.brio3.data.local.product.ProductEntity).\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        // The transactions_table check compares the INTEGER type, NOT NULL and key position 1 of
        // its primary key, but AUTOINCREMENT is not part of TableInfo, so adding or removing that
        // keyword in the DDL would not be caught here. The cashChange column is the only one
        // expected nullable.
        final HashMap<String, TableInfo.Column> _columnsTransactionsTable = new HashMap<String, TableInfo.Column>(11);
        _columnsTransactionsTable.put("brioTransactionId", new TableInfo.Column("brioTransactionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("conceptId", new TableInfo.Column("conceptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("totalAmount", new TableInfo.Column("totalAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("partialAmount", new TableInfo.Column("partialAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("tax", new TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("folio", new TableInfo.Column("folio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionsTable.put("cashChange", new TableInfo.Column("cashChange", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactionsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactionsTable = new TableInfo("transactions_table", _columnsTransactionsTable, _foreignKeysTransactionsTable, _indicesTransactionsTable);
        final TableInfo _existingTransactionsTable = TableInfo.read(_db, "transactions_table");
        if (!_infoTransactionsTable.equals(_existingTransactionsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "transactions_table(lat.brio.brio3.data.local.transaction.DataTransaction).\n"
                  + " Expected:\n" + _infoTransactionsTable + "\n"
                  + " Found:\n" + _existingTransactionsTable);
        }
        // The catalog checks from brand_table through supplier_table follow the same pattern with
        // small column maps; each key column is NOT NULL with position 1.
        final HashMap<String, TableInfo.Column> _columnsBrandTable = new HashMap<String, TableInfo.Column>(4);
        _columnsBrandTable.put("brandId", new TableInfo.Column("brandId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandTable.put("brandName", new TableInfo.Column("brandName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandTable.put("brandDescription", new TableInfo.Column("brandDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandTable.put("statusId", new TableInfo.Column("statusId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrandTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrandTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrandTable = new TableInfo("brand_table", _columnsBrandTable, _foreignKeysBrandTable, _indicesBrandTable);
        final TableInfo _existingBrandTable = TableInfo.read(_db, "brand_table");
        if (!_infoBrandTable.equals(_existingBrandTable)) {
          return new RoomOpenHelper.ValidationResult(false, "brand_table(lat.brio.brio3.data.local.catalog.Brand).\n"
                  + " Expected:\n" + _infoBrandTable + "\n"
                  + " Found:\n" + _existingBrandTable);
        }
        // category_table is expected with three NOT NULL columns, categoryId being the key.
        final HashMap<String, TableInfo.Column> _columnsCategoryTable = new HashMap<String, TableInfo.Column>(3);
        _columnsCategoryTable.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTable.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryTable.put("categoryDescription", new TableInfo.Column("categoryDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryTable = new TableInfo("category_table", _columnsCategoryTable, _foreignKeysCategoryTable, _indicesCategoryTable);
        final TableInfo _existingCategoryTable = TableInfo.read(_db, "category_table");
        if (!_infoCategoryTable.equals(_existingCategoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "category_table(lat.brio.brio3.data.local.catalog.Category).\n"
                  + " Expected:\n" + _infoCategoryTable + "\n"
                  + " Found:\n" + _existingCategoryTable);
        }
        // family_table's categoryId is an ordinary NOT NULL column here, with key position 0 and
        // no foreign-key entry.
        final HashMap<String, TableInfo.Column> _columnsFamilyTable = new HashMap<String, TableInfo.Column>(3);
        _columnsFamilyTable.put("familyId", new TableInfo.Column("familyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTable.put("familyName", new TableInfo.Column("familyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTable.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamilyTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamilyTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamilyTable = new TableInfo("family_table", _columnsFamilyTable, _foreignKeysFamilyTable, _indicesFamilyTable);
        final TableInfo _existingFamilyTable = TableInfo.read(_db, "family_table");
        if (!_infoFamilyTable.equals(_existingFamilyTable)) {
          return new RoomOpenHelper.ValidationResult(false, "family_table(lat.brio.brio3.data.local.catalog.Family).\n"
                  + " Expected:\n" + _infoFamilyTable + "\n"
                  + " Found:\n" + _existingFamilyTable);
        }
        // measure_unit_table is expected with measureUnitId as key and two NOT NULL text columns.
        final HashMap<String, TableInfo.Column> _columnsMeasureUnitTable = new HashMap<String, TableInfo.Column>(3);
        _columnsMeasureUnitTable.put("measureUnitId", new TableInfo.Column("measureUnitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureUnitTable.put("measureName", new TableInfo.Column("measureName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureUnitTable.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasureUnitTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasureUnitTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeasureUnitTable = new TableInfo("measure_unit_table", _columnsMeasureUnitTable, _foreignKeysMeasureUnitTable, _indicesMeasureUnitTable);
        final TableInfo _existingMeasureUnitTable = TableInfo.read(_db, "measure_unit_table");
        if (!_infoMeasureUnitTable.equals(_existingMeasureUnitTable)) {
          return new RoomOpenHelper.ValidationResult(false, "measure_unit_table(lat.brio.brio3.data.local.catalog.MeasureUnit).\n"
                  + " Expected:\n" + _infoMeasureUnitTable + "\n"
                  + " Found:\n" + _existingMeasureUnitTable);
        }
        // presentation_table's presentation_sku is the only expected nullable catalog column,
        // matching its DDL.
        final HashMap<String, TableInfo.Column> _columnsPresentationTable = new HashMap<String, TableInfo.Column>(4);
        _columnsPresentationTable.put("presentationId", new TableInfo.Column("presentationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresentationTable.put("presentationName", new TableInfo.Column("presentationName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresentationTable.put("presentationDescription", new TableInfo.Column("presentationDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresentationTable.put("presentation_sku", new TableInfo.Column("presentation_sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresentationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresentationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresentationTable = new TableInfo("presentation_table", _columnsPresentationTable, _foreignKeysPresentationTable, _indicesPresentationTable);
        final TableInfo _existingPresentationTable = TableInfo.read(_db, "presentation_table");
        if (!_infoPresentationTable.equals(_existingPresentationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "presentation_table(lat.brio.brio3.data.local.catalog.Presentation).\n"
                  + " Expected:\n" + _infoPresentationTable + "\n"
                  + " Found:\n" + _existingPresentationTable);
        }
        // supplier_table has the smallest map, two NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsSupplierTable = new HashMap<String, TableInfo.Column>(2);
        _columnsSupplierTable.put("supplierId", new TableInfo.Column("supplierId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupplierTable.put("supplierName", new TableInfo.Column("supplierName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupplierTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupplierTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupplierTable = new TableInfo("supplier_table", _columnsSupplierTable, _foreignKeysSupplierTable, _indicesSupplierTable);
        final TableInfo _existingSupplierTable = TableInfo.read(_db, "supplier_table");
        if (!_infoSupplierTable.equals(_existingSupplierTable)) {
          return new RoomOpenHelper.ValidationResult(false, "supplier_table(lat.brio.brio3.data.local.catalog.Supplier).\n"
                  + " Expected:\n" + _infoSupplierTable + "\n"
                  + " Found:\n" + _existingSupplierTable);
        }
        // identity_table expects 16 columns; the notNull values mirror the DDL, for example roles
        // true and channels false.
        final HashMap<String, TableInfo.Column> _columnsIdentityTable = new HashMap<String, TableInfo.Column>(16);
        _columnsIdentityTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("channels", new TableInfo.Column("channels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("isTokenFromLogin", new TableInfo.Column("isTokenFromLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("partnerId", new TableInfo.Column("partnerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("roles", new TableInfo.Column("roles", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("automaticSegments", new TableInfo.Column("automaticSegments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("modules", new TableInfo.Column("modules", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("isPartner", new TableInfo.Column("isPartner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("billPocketToken", new TableInfo.Column("billPocketToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentityTable.put("posName", new TableInfo.Column("posName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentityTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdentityTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdentityTable = new TableInfo("identity_table", _columnsIdentityTable, _foreignKeysIdentityTable, _indicesIdentityTable);
        final TableInfo _existingIdentityTable = TableInfo.read(_db, "identity_table");
        if (!_infoIdentityTable.equals(_existingIdentityTable)) {
          return new RoomOpenHelper.ValidationResult(false, "identity_table(lat.brio.brio3.data.local.user.Identity).\n"
                  + " Expected:\n" + _infoIdentityTable + "\n"
                  + " Found:\n" + _existingIdentityTable);
        }
        // Among the 23 notification columns, only notificationId and state are expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsNotificationsTable = new HashMap<String, TableInfo.Column>(23);
        _columnsNotificationsTable.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("notificationCategoryId", new TableInfo.Column("notificationCategoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("recurrent", new TableInfo.Column("recurrent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("fadeIn", new TableInfo.Column("fadeIn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("partnerId", new TableInfo.Column("partnerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("everyHours", new TableInfo.Column("everyHours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("startingAt", new TableInfo.Column("startingAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("endingAt", new TableInfo.Column("endingAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("lastShipmentAt", new TableInfo.Column("lastShipmentAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("notificationAction", new TableInfo.Column("notificationAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("notificationGallerys", new TableInfo.Column("notificationGallerys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationsTable.put("extraCustomModel", new TableInfo.Column("extraCustomModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationsTable = new TableInfo("notifications_table", _columnsNotificationsTable, _foreignKeysNotificationsTable, _indicesNotificationsTable);
        final TableInfo _existingNotificationsTable = TableInfo.read(_db, "notifications_table");
        if (!_infoNotificationsTable.equals(_existingNotificationsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications_table(lat.brio.brio3.data.local.notifications.Notifications).\n"
                  + " Expected:\n" + _infoNotificationsTable + "\n"
                  + " Found:\n" + _existingNotificationsTable);
        }
        // notification_action is checked with an empty foreign-key set, matching its DDL, which
        // does not tie notificationId to notifications_table.
        final HashMap<String, TableInfo.Column> _columnsNotificationActionTable = new HashMap<String, TableInfo.Column>(5);
        _columnsNotificationActionTable.put("notificationActionId", new TableInfo.Column("notificationActionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActionTable.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActionTable.put("actionTypeId", new TableInfo.Column("actionTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActionTable.put("actionContent", new TableInfo.Column("actionContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActionTable.put("screenLocationId", new TableInfo.Column("screenLocationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationActionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationActionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationActionTable = new TableInfo("notification_action", _columnsNotificationActionTable, _foreignKeysNotificationActionTable, _indicesNotificationActionTable);
        final TableInfo _existingNotificationActionTable = TableInfo.read(_db, "notification_action");
        if (!_infoNotificationActionTable.equals(_existingNotificationActionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_action(lat.brio.brio3.data.local.notifications.NotificationAction).\n"
                  + " Expected:\n" + _infoNotificationActionTable + "\n"
                  + " Found:\n" + _existingNotificationActionTable);
        }
        // profile_table expects 12 columns, with imageUrl and createdAt as the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsProfileTable = new HashMap<String, TableInfo.Column>(12);
        _columnsProfileTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("posUserId", new TableInfo.Column("posUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("rol", new TableInfo.Column("rol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("fullAddress", new TableInfo.Column("fullAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileTable = new TableInfo("profile_table", _columnsProfileTable, _foreignKeysProfileTable, _indicesProfileTable);
        final TableInfo _existingProfileTable = TableInfo.read(_db, "profile_table");
        if (!_infoProfileTable.equals(_existingProfileTable)) {
          return new RoomOpenHelper.ValidationResult(false, "profile_table(lat.brio.brio3.data.local.identity.Profile).\n"
                  + " Expected:\n" + _infoProfileTable + "\n"
                  + " Found:\n" + _existingProfileTable);
        }
        // pending_product_sales expects 18 columns; its AUTOINCREMENT id is described only as an
        // INTEGER key at position 1, and totalPromotionDiscount is the one column with notNull
        // false.
        final HashMap<String, TableInfo.Column> _columnsPendingProductSales = new HashMap<String, TableInfo.Column>(18);
        _columnsPendingProductSales.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("folio", new TableInfo.Column("folio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("tax", new TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("conceptId", new TableInfo.Column("conceptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("totalAmount", new TableInfo.Column("totalAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("partialAmount", new TableInfo.Column("partialAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("products", new TableInfo.Column("products", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("partials", new TableInfo.Column("partials", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("billpocketAttempts", new TableInfo.Column("billpocketAttempts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("serverTransactionId", new TableInfo.Column("serverTransactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("idCashIn", new TableInfo.Column("idCashIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingProductSales.put("totalPromotionDiscount", new TableInfo.Column("totalPromotionDiscount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingProductSales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingProductSales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingProductSales = new TableInfo("pending_product_sales", _columnsPendingProductSales, _foreignKeysPendingProductSales, _indicesPendingProductSales);
        final TableInfo _existingPendingProductSales = TableInfo.read(_db, "pending_product_sales");
        if (!_infoPendingProductSales.equals(_existingPendingProductSales)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_product_sales(lat.brio.brio3.data.local.transaction.SaleProductTransaction).\n"
                  + " Expected:\n" + _infoPendingProductSales + "\n"
                  + " Found:\n" + _existingPendingProductSales);
        }
        // saleId is entered last, as in the DDL, though the map ignores order anyway; products and
        // taxPercentage are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSalesTable = new HashMap<String, TableInfo.Column>(3);
        _columnsSalesTable.put("products", new TableInfo.Column("products", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesTable.put("taxPercentage", new TableInfo.Column("taxPercentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesTable.put("saleId", new TableInfo.Column("saleId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesTable = new TableInfo("sales_table", _columnsSalesTable, _foreignKeysSalesTable, _indicesSalesTable);
        final TableInfo _existingSalesTable = TableInfo.read(_db, "sales_table");
        if (!_infoSalesTable.equals(_existingSalesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "sales_table(lat.brio.brio3.data.local.product.SalesModel.SalesEntity).\n"
                  + " Expected:\n" + _infoSalesTable + "\n"
                  + " Found:\n" + _existingSalesTable);
        }
        // payments_table expects its pk at key position 1, with
        // transactionPaymentMethodCommission, paymentMethod and billPocketPaymentDetails the only
        // nullable columns.
        final HashMap<String, TableInfo.Column> _columnsPaymentsTable = new HashMap<String, TableInfo.Column>(8);
        _columnsPaymentsTable.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentsTable.put("saleId", new TableInfo.Column("saleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentsTable.put("bp_identifier", new TableInfo.Column("bp_identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentsTable.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentsTable.put("transactionPaymentMethodCommission", new TableInfo.Column("transactionPaymentMethodCommission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentsTable.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentsTable.put("paymentMethod", new TableInfo.Column("paymentMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentsTable.put("billPocketPaymentDetails", new TableInfo.Column("billPocketPaymentDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentsTable = new TableInfo("payments_table", _columnsPaymentsTable, _foreignKeysPaymentsTable, _indicesPaymentsTable);
        final TableInfo _existingPaymentsTable = TableInfo.read(_db, "payments_table");
        if (!_infoPaymentsTable.equals(_existingPaymentsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "payments_table(lat.brio.brio3.data.local.payment.Payment).\n"
                  + " Expected:\n" + _infoPaymentsTable + "\n"
                  + " Found:\n" + _existingPaymentsTable);
        }
        // customers_table expects four NOT NULL columns with customerId as key.
        final HashMap<String, TableInfo.Column> _columnsCustomersTable = new HashMap<String, TableInfo.Column>(4);
        _columnsCustomersTable.put("customerId", new TableInfo.Column("customerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomersTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomersTable.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomersTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomersTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomersTable = new TableInfo("customers_table", _columnsCustomersTable, _foreignKeysCustomersTable, _indicesCustomersTable);
        final TableInfo _existingCustomersTable = TableInfo.read(_db, "customers_table");
        if (!_infoCustomersTable.equals(_existingCustomersTable)) {
          return new RoomOpenHelper.ValidationResult(false, "customers_table(lat.brio.brio3.data.local.customer.CustomerEntity).\n"
                  + " Expected:\n" + _infoCustomersTable + "\n"
                  + " Found:\n" + _existingCustomersTable);
        }
        // api_configurations expects type, key and value as nullable TEXT and configurationId as
        // the only NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsApiConfigurations = new HashMap<String, TableInfo.Column>(4);
        _columnsApiConfigurations.put("configurationId", new TableInfo.Column("configurationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApiConfigurations.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApiConfigurations.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApiConfigurations.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApiConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApiConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApiConfigurations = new TableInfo("api_configurations", _columnsApiConfigurations, _foreignKeysApiConfigurations, _indicesApiConfigurations);
        final TableInfo _existingApiConfigurations = TableInfo.read(_db, "api_configurations");
        if (!_infoApiConfigurations.equals(_existingApiConfigurations)) {
          return new RoomOpenHelper.ValidationResult(false, "api_configurations(lat.brio.brio3.data.local.configuration.ConfigurationApi).\n"
                  + " Expected:\n" + _infoApiConfigurations + "\n"
                  + " Found:\n" + _existingApiConfigurations);
        }
        // product_pending_list_sales expects productId and promotionId nullable and every other
        // column NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsProductPendingListSales = new HashMap<String, TableInfo.Column>(10);
        _columnsProductPendingListSales.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("saleTransactionId", new TableInfo.Column("saleTransactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("productId", new TableInfo.Column("productId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("productType", new TableInfo.Column("productType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("purchasePrice", new TableInfo.Column("purchasePrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("salePrice", new TableInfo.Column("salePrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPendingListSales.put("promotionId", new TableInfo.Column("promotionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductPendingListSales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductPendingListSales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductPendingListSales = new TableInfo("product_pending_list_sales", _columnsProductPendingListSales, _foreignKeysProductPendingListSales, _indicesProductPendingListSales);
        final TableInfo _existingProductPendingListSales = TableInfo.read(_db, "product_pending_list_sales");
        if (!_infoProductPendingListSales.equals(_existingProductPendingListSales)) {
          return new RoomOpenHelper.ValidationResult(false, "product_pending_list_sales(lat.brio.brio3.data.local.transaction.ProductPendingSale).\n"
                  + " Expected:\n" + _infoProductPendingListSales + "\n"
                  + " Found:\n" + _existingProductPendingListSales);
        }
        // pending_partials_list_sales expects paymentMethod as INTEGER; the differing type of
        // payments_table.paymentMethod is checked separately in that table's block.
        final HashMap<String, TableInfo.Column> _columnsPendingPartialsListSales = new HashMap<String, TableInfo.Column>(10);
        _columnsPendingPartialsListSales.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("paymentMethod", new TableInfo.Column("paymentMethod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("billPocketTransactionId", new TableInfo.Column("billPocketTransactionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("authorization", new TableInfo.Column("authorization", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("creditCard", new TableInfo.Column("creditCard", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("bank", new TableInfo.Column("bank", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("saleTransactionId", new TableInfo.Column("saleTransactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("cardProviderId", new TableInfo.Column("cardProviderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPartialsListSales.put("transactionPaymentMethodCommission", new TableInfo.Column("transactionPaymentMethodCommission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingPartialsListSales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingPartialsListSales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingPartialsListSales = new TableInfo("pending_partials_list_sales", _columnsPendingPartialsListSales, _foreignKeysPendingPartialsListSales, _indicesPendingPartialsListSales);
        final TableInfo _existingPendingPartialsListSales = TableInfo.read(_db, "pending_partials_list_sales");
        if (!_infoPendingPartialsListSales.equals(_existingPendingPartialsListSales)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_partials_list_sales(lat.brio.brio3.data.local.transaction.Partial).\n"
                  + " Expected:\n" + _infoPendingPartialsListSales + "\n"
                  + " Found:\n" + _existingPendingPartialsListSales);
        }
        // cash_flow_type expects three NOT NULL columns keyed by conceptId.
        final HashMap<String, TableInfo.Column> _columnsCashFlowType = new HashMap<String, TableInfo.Column>(3);
        _columnsCashFlowType.put("conceptId", new TableInfo.Column("conceptId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlowType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlowType.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCashFlowType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCashFlowType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCashFlowType = new TableInfo("cash_flow_type", _columnsCashFlowType, _foreignKeysCashFlowType, _indicesCashFlowType);
        final TableInfo _existingCashFlowType = TableInfo.read(_db, "cash_flow_type");
        if (!_infoCashFlowType.equals(_existingCashFlowType)) {
          return new RoomOpenHelper.ValidationResult(false, "cash_flow_type(lat.brio.brio3.data.local.cashflow.CashFlowType).\n"
                  + " Expected:\n" + _infoCashFlowType + "\n"
                  + " Found:\n" + _existingCashFlowType);
        }
        // cash_flow_concept expects updatedAt as its only nullable column.
        final HashMap<String, TableInfo.Column> _columnsCashFlowConcept = new HashMap<String, TableInfo.Column>(6);
        _columnsCashFlowConcept.put("inOutConceptId", new TableInfo.Column("inOutConceptId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlowConcept.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlowConcept.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlowConcept.put("conceptType", new TableInfo.Column("conceptType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlowConcept.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlowConcept.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCashFlowConcept = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCashFlowConcept = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCashFlowConcept = new TableInfo("cash_flow_concept", _columnsCashFlowConcept, _foreignKeysCashFlowConcept, _indicesCashFlowConcept);
        final TableInfo _existingCashFlowConcept = TableInfo.read(_db, "cash_flow_concept");
        if (!_infoCashFlowConcept.equals(_existingCashFlowConcept)) {
          return new RoomOpenHelper.ValidationResult(false, "cash_flow_concept(lat.brio.brio3.data.local.cashflow.CashFlowConcept).\n"
                  + " Expected:\n" + _infoCashFlowConcept + "\n"
                  + " Found:\n" + _existingCashFlowConcept);
        }
        // cash_opening expects all nine columns NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCashOpening = new HashMap<String, TableInfo.Column>(9);
        _columnsCashOpening.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("previousClosingAmount", new TableInfo.Column("previousClosingAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("openingAmount", new TableInfo.Column("openingAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("openingConceptId", new TableInfo.Column("openingConceptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("openingObservations", new TableInfo.Column("openingObservations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("openingComments", new TableInfo.Column("openingComments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("inOutConceptId", new TableInfo.Column("inOutConceptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashOpening.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCashOpening = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCashOpening = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCashOpening = new TableInfo("cash_opening", _columnsCashOpening, _foreignKeysCashOpening, _indicesCashOpening);
        final TableInfo _existingCashOpening = TableInfo.read(_db, "cash_opening");
        if (!_infoCashOpening.equals(_existingCashOpening)) {
          return new RoomOpenHelper.ValidationResult(false, "cash_opening(lat.brio.brio3.data.local.cashflow.CashOpening).\n"
                  + " Expected:\n" + _infoCashOpening + "\n"
                  + " Found:\n" + _existingCashOpening);
        }
        // cash_closing expects all eleven columns NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCashClosing = new HashMap<String, TableInfo.Column>(11);
        _columnsCashClosing.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("cashOutFlow", new TableInfo.Column("cashOutFlow", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("closingConceptId", new TableInfo.Column("closingConceptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("currentAmountInFunding", new TableInfo.Column("currentAmountInFunding", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("currentAmountInCash", new TableInfo.Column("currentAmountInCash", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("closedObservations", new TableInfo.Column("closedObservations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("closingUserId", new TableInfo.Column("closingUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("closedComments", new TableInfo.Column("closedComments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("inOutConceptId", new TableInfo.Column("inOutConceptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashClosing.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCashClosing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCashClosing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCashClosing = new TableInfo("cash_closing", _columnsCashClosing, _foreignKeysCashClosing, _indicesCashClosing);
        final TableInfo _existingCashClosing = TableInfo.read(_db, "cash_closing");
        if (!_infoCashClosing.equals(_existingCashClosing)) {
          return new RoomOpenHelper.ValidationResult(false, "cash_closing(lat.brio.brio3.data.local.cashflow.CashClosing).\n"
                  + " Expected:\n" + _infoCashClosing + "\n"
                  + " Found:\n" + _existingCashClosing);
        }
        // hvar_transaction_table expects six NOT NULL columns keyed by hvarTransactionId.
        final HashMap<String, TableInfo.Column> _columnsHvarTransactionTable = new HashMap<String, TableInfo.Column>(6);
        _columnsHvarTransactionTable.put("hvarTransactionId", new TableInfo.Column("hvarTransactionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarTransactionTable.put("orderHVARId", new TableInfo.Column("orderHVARId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarTransactionTable.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarTransactionTable.put("hvarDateStart", new TableInfo.Column("hvarDateStart", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarTransactionTable.put("hvarDateEnd", new TableInfo.Column("hvarDateEnd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarTransactionTable.put("statusOrder", new TableInfo.Column("statusOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHvarTransactionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHvarTransactionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHvarTransactionTable = new TableInfo("hvar_transaction_table", _columnsHvarTransactionTable, _foreignKeysHvarTransactionTable, _indicesHvarTransactionTable);
        final TableInfo _existingHvarTransactionTable = TableInfo.read(_db, "hvar_transaction_table");
        if (!_infoHvarTransactionTable.equals(_existingHvarTransactionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "hvar_transaction_table(lat.brio.brio3.data.local.hvar.OrderHVARTransaction).\n"
                  + " Expected:\n" + _infoHvarTransactionTable + "\n"
                  + " Found:\n" + _existingHvarTransactionTable);
        }
        final HashMap<String, TableInfo.Column> _columnsHvarConfigurationTable = new HashMap<String, TableInfo.Column>(25);
        // storePropertiesId is expected as key position 1 with notNull false, matching a DDL that
        // gives the key column no NOT NULL; setting this flag to true without changing the CREATE
        // TABLE text would make every open of this schema fail.
        _columnsHvarConfigurationTable.put("storePropertiesId", new TableInfo.Column("storePropertiesId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("assignedDay", new TableInfo.Column("assignedDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("storeId", new TableInfo.Column("storeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("assignedDayId", new TableInfo.Column("assignedDayId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("timeExtend", new TableInfo.Column("timeExtend", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("costShippingSuggested", new TableInfo.Column("costShippingSuggested", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("limitAmountSuggested", new TableInfo.Column("limitAmountSuggested", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("limitAmountNormal", new TableInfo.Column("limitAmountNormal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("deliveryTimeSuggested", new TableInfo.Column("deliveryTimeSuggested", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("deliveryTimeNormal", new TableInfo.Column("deliveryTimeNormal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("shippingAddress", new TableInfo.Column("shippingAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("personReceives", new TableInfo.Column("personReceives", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("receptionSchedule", new TableInfo.Column("receptionSchedule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("phoneContact", new TableInfo.Column("phoneContact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("cellPhoneContact", new TableInfo.Column("cellPhoneContact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("minimumAmountBuySuggested", new TableInfo.Column("minimumAmountBuySuggested", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("timeDeliverySuggested", new TableInfo.Column("timeDeliverySuggested", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("costShippingOnLine", new TableInfo.Column("costShippingOnLine", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("minimumAmountBuyOnLine", new TableInfo.Column("minimumAmountBuyOnLine", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("timeDeliveryOnLine", new TableInfo.Column("timeDeliveryOnLine", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("updateAt", new TableInfo.Column("updateAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHvarConfigurationTable.put("hvar", new TableInfo.Column("hvar", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHvarConfigurationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHvarConfigurationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHvarConfigurationTable = new TableInfo("hvar_configuration_table", _columnsHvarConfigurationTable, _foreignKeysHvarConfigurationTable, _indicesHvarConfigurationTable);
        final TableInfo _existingHvarConfigurationTable = TableInfo.read(_db, "hvar_configuration_table");
        if (!_infoHvarConfigurationTable.equals(_existingHvarConfigurationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "hvar_configuration_table(lat.brio.brio3.data.local.hvar.HVARStoreProperties).\n"
                  + " Expected:\n" + _infoHvarConfigurationTable + "\n"
                  + " Found:\n" + _existingHvarConfigurationTable);
        }
        // Promotion expects dateBegin and dateEnd as its only nullable columns.
        final HashMap<String, TableInfo.Column> _columnsPromotion = new HashMap<String, TableInfo.Column>(14);
        _columnsPromotion.put("promotionId", new TableInfo.Column("promotionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("promotionTypeId", new TableInfo.Column("promotionTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("accepted", new TableInfo.Column("accepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("imageBanner", new TableInfo.Column("imageBanner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("priceSale", new TableInfo.Column("priceSale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("maxPromotion", new TableInfo.Column("maxPromotion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("acumPromotion", new TableInfo.Column("acumPromotion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("dateBegin", new TableInfo.Column("dateBegin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("dateEnd", new TableInfo.Column("dateEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotion = new TableInfo("Promotion", _columnsPromotion, _foreignKeysPromotion, _indicesPromotion);
        final TableInfo _existingPromotion = TableInfo.read(_db, "Promotion");
        if (!_infoPromotion.equals(_existingPromotion)) {
          return new RoomOpenHelper.ValidationResult(false, "Promotion(lat.brio.brio3.data.local.promotion.Promotion).\n"
                  + " Expected:\n" + _infoPromotion + "\n"
                  + " Found:\n" + _existingPromotion);
        }
        // PromotionProductGroup expects five NOT NULL INTEGER columns.
        final HashMap<String, TableInfo.Column> _columnsPromotionProductGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsPromotionProductGroup.put("groupProductId", new TableInfo.Column("groupProductId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProductGroup.put("promotionId", new TableInfo.Column("promotionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProductGroup.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProductGroup.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProductGroup.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotionProductGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotionProductGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotionProductGroup = new TableInfo("PromotionProductGroup", _columnsPromotionProductGroup, _foreignKeysPromotionProductGroup, _indicesPromotionProductGroup);
        final TableInfo _existingPromotionProductGroup = TableInfo.read(_db, "PromotionProductGroup");
        if (!_infoPromotionProductGroup.equals(_existingPromotionProductGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "PromotionProductGroup(lat.brio.brio3.data.local.promotion.PromotionProductGroup).\n"
                  + " Expected:\n" + _infoPromotionProductGroup + "\n"
                  + " Found:\n" + _existingPromotionProductGroup);
        }
        // PromotionProduct expects productName, createdAt and updatedAt nullable and every other
        // column NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPromotionProduct = new HashMap<String, TableInfo.Column>(11);
        _columnsPromotionProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("relatedProductId", new TableInfo.Column("relatedProductId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("groupProductId", new TableInfo.Column("groupProductId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("promotionId", new TableInfo.Column("promotionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProduct.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotionProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotionProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotionProduct = new TableInfo("PromotionProduct", _columnsPromotionProduct, _foreignKeysPromotionProduct, _indicesPromotionProduct);
        final TableInfo _existingPromotionProduct = TableInfo.read(_db, "PromotionProduct");
        if (!_infoPromotionProduct.equals(_existingPromotionProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "PromotionProduct(lat.brio.brio3.data.local.promotion.PromotionProduct).\n"
                  + " Expected:\n" + _infoPromotionProduct + "\n"
                  + " Found:\n" + _existingPromotionProduct);
        }
        // PromotionProductCompetence expects four NOT NULL columns; its entity class sits in a
        // different package from the other promotion entities, as the message string shows.
        final HashMap<String, TableInfo.Column> _columnsPromotionProductCompetence = new HashMap<String, TableInfo.Column>(4);
        _columnsPromotionProductCompetence.put("groupsProductsCompetenceId", new TableInfo.Column("groupsProductsCompetenceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProductCompetence.put("promotionId", new TableInfo.Column("promotionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProductCompetence.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionProductCompetence.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotionProductCompetence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotionProductCompetence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotionProductCompetence = new TableInfo("PromotionProductCompetence", _columnsPromotionProductCompetence, _foreignKeysPromotionProductCompetence, _indicesPromotionProductCompetence);
        final TableInfo _existingPromotionProductCompetence = TableInfo.read(_db, "PromotionProductCompetence");
        if (!_infoPromotionProductCompetence.equals(_existingPromotionProductCompetence)) {
          return new RoomOpenHelper.ValidationResult(false, "PromotionProductCompetence(lat.brio.brio3.data.remote.promotions.PromotionProductCompetence).\n"
                  + " Expected:\n" + _infoPromotionProductCompetence + "\n"
                  + " Found:\n" + _existingPromotionProductCompetence);
        }
        // services_favorites expects 18 columns, four of them nullable.
        final HashMap<String, TableInfo.Column> _columnsServicesFavorites = new HashMap<String, TableInfo.Column>(18);
        _columnsServicesFavorites.put("serviceFavoriteStoreId", new TableInfo.Column("serviceFavoriteStoreId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("favoriteId", new TableInfo.Column("favoriteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("brioServiceId", new TableInfo.Column("brioServiceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("brioServiceCompanyId", new TableInfo.Column("brioServiceCompanyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("imageName", new TableInfo.Column("imageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("brioServiceTypeId", new TableInfo.Column("brioServiceTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("defaultBrioServiceId", new TableInfo.Column("defaultBrioServiceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("defaultProductId", new TableInfo.Column("defaultProductId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("minBalanceAmount", new TableInfo.Column("minBalanceAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("maxBalanceAmount", new TableInfo.Column("maxBalanceAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServicesFavorites.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServicesFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServicesFavorites = new TableInfo("services_favorites", _columnsServicesFavorites, _foreignKeysServicesFavorites, _indicesServicesFavorites);
        final TableInfo _existingServicesFavorites = TableInfo.read(_db, "services_favorites");
        if (!_infoServicesFavorites.equals(_existingServicesFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "services_favorites(lat.brio.brio3.data.local.service.FavoriteService).\n"
                  + " Expected:\n" + _infoServicesFavorites + "\n"
                  + " Found:\n" + _existingServicesFavorites);
        }
        // credit_clients expects 16 columns, with identificationImage and isNew nullable.
        final HashMap<String, TableInfo.Column> _columnsCreditClients = new HashMap<String, TableInfo.Column>(16);
        _columnsCreditClients.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("storeClientCreditId", new TableInfo.Column("storeClientCreditId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("creditLimit", new TableInfo.Column("creditLimit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("clientDebt", new TableInfo.Column("clientDebt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("employeePosId", new TableInfo.Column("employeePosId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("identificationImage", new TableInfo.Column("identificationImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("originalClientDebt", new TableInfo.Column("originalClientDebt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClients.put("isNew", new TableInfo.Column("isNew", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditClients = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditClients = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditClients = new TableInfo("credit_clients", _columnsCreditClients, _foreignKeysCreditClients, _indicesCreditClients);
        final TableInfo _existingCreditClients = TableInfo.read(_db, "credit_clients");
        if (!_infoCreditClients.equals(_existingCreditClients)) {
          return new RoomOpenHelper.ValidationResult(false, "credit_clients(lat.brio.brio3.data.local.creditclients.CreditClient).\n"
                  + " Expected:\n" + _infoCreditClients + "\n"
                  + " Found:\n" + _existingCreditClients);
        }
        // credit_clients_pending_transaction expects all ten columns NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCreditClientsPendingTransaction = new HashMap<String, TableInfo.Column>(10);
        _columnsCreditClientsPendingTransaction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("transactionId", new TableInfo.Column("transactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("storeClientCreditId", new TableInfo.Column("storeClientCreditId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("clientDebt", new TableInfo.Column("clientDebt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("transactionType", new TableInfo.Column("transactionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("offline", new TableInfo.Column("offline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsPendingTransaction.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditClientsPendingTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditClientsPendingTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditClientsPendingTransaction = new TableInfo("credit_clients_pending_transaction", _columnsCreditClientsPendingTransaction, _foreignKeysCreditClientsPendingTransaction, _indicesCreditClientsPendingTransaction);
        final TableInfo _existingCreditClientsPendingTransaction = TableInfo.read(_db, "credit_clients_pending_transaction");
        if (!_infoCreditClientsPendingTransaction.equals(_existingCreditClientsPendingTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "credit_clients_pending_transaction(lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction).\n"
                  + " Expected:\n" + _infoCreditClientsPendingTransaction + "\n"
                  + " Found:\n" + _existingCreditClientsPendingTransaction);
        }
        // credit_clients_report is the last table checked; all ten of its columns are expected NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsCreditClientsReport = new HashMap<String, TableInfo.Column>(10);
        _columnsCreditClientsReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("brioTransactionId", new TableInfo.Column("brioTransactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("storeClientCreditId", new TableInfo.Column("storeClientCreditId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("transactionType", new TableInfo.Column("transactionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("creditLimit", new TableInfo.Column("creditLimit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("clientDebt", new TableInfo.Column("clientDebt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("payment", new TableInfo.Column("payment", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditClientsReport.put("clientName", new TableInfo.Column("clientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditClientsReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditClientsReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditClientsReport = new TableInfo("credit_clients_report", _columnsCreditClientsReport, _foreignKeysCreditClientsReport, _indicesCreditClientsReport);
        final TableInfo _existingCreditClientsReport = TableInfo.read(_db, "credit_clients_report");
        if (!_infoCreditClientsReport.equals(_existingCreditClientsReport)) {
          return new RoomOpenHelper.ValidationResult(false, "credit_clients_report(lat.brio.brio3.data.local.creditclients.ClientCreditReport).\n"
                  + " Expected:\n" + _infoCreditClientsReport + "\n"
                  + " Found:\n" + _existingCreditClientsReport);
        }
        // Reached only when all 34 tables match; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after migrations. RoomOpenHelper calls this only once onValidateSchema has
      // passed.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "17af3f0b92a636d2f5d085af7b09c4f4", "e509972b38a0b5708d6cee686897593e");
    // The helper configuration carries the context and database name from the builder's
    // configuration together with the RoomOpenHelper callback; a null name gives an in-memory
    // database under the SupportSQLiteOpenHelper contract.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The real SQLite helper comes from the factory set on the builder, so the storage engine can
    // be swapped without changing this class. The returned helper opens nothing until a connection
    // is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells RoomDatabase which tables to watch, so observable queries are re-run when rows in those
  // tables change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables: that mapping is for full-text-search tables, and none are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views exist, so there is no view-to-table mapping either.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These 34 names match the created tables; a table left out here could still be written, but
    // observers of queries on it, such as LiveData or Flow results, would not be notified of
    // changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trades_table","Products","transactions_table","brand_table","category_table","family_table","measure_unit_table","presentation_table","supplier_table","identity_table","notifications_table","notification_action","profile_table","pending_product_sales","sales_table","payments_table","customers_table","api_configurations","product_pending_list_sales","pending_partials_list_sales","cash_flow_type","cash_flow_concept","cash_opening","cash_closing","hvar_transaction_table","hvar_configuration_table","Promotion","PromotionProductGroup","PromotionProduct","PromotionProductCompetence","services_favorites","credit_clients","credit_clients_pending_transaction","credit_clients_report");
  }

  // Deletes every row from the 34 tables inside one transaction, then compacts the file. The
  // tables and the identity row in room_master_table stay, so the database reopens without
  // migration. It must not run on the main thread: assertNotMainThread throws there unless the
  // builder allowed main-thread queries.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Getting the writable connection opens the database if needed, running any create or
    // migration callbacks on first access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through RoomDatabase rather than on _db directly, so Room's
      // invalidation tracking sees it and observers of these tables are notified once it ends.
      super.beginTransaction();
      // Deletes run in createAllTables order; with no foreign keys declared, the order has no
      // effect on whether a delete succeeds. DELETE leaves the AUTOINCREMENT counters in
      // sqlite_sequence intact, so ids keep rising after a clear.
      _db.execSQL("DELETE FROM `trades_table`");
      _db.execSQL("DELETE FROM `Products`");
      _db.execSQL("DELETE FROM `transactions_table`");
      _db.execSQL("DELETE FROM `brand_table`");
      _db.execSQL("DELETE FROM `category_table`");
      _db.execSQL("DELETE FROM `family_table`");
      _db.execSQL("DELETE FROM `measure_unit_table`");
      _db.execSQL("DELETE FROM `presentation_table`");
      _db.execSQL("DELETE FROM `supplier_table`");
      _db.execSQL("DELETE FROM `identity_table`");
      _db.execSQL("DELETE FROM `notifications_table`");
      _db.execSQL("DELETE FROM `notification_action`");
      _db.execSQL("DELETE FROM `profile_table`");
      _db.execSQL("DELETE FROM `pending_product_sales`");
      _db.execSQL("DELETE FROM `sales_table`");
      _db.execSQL("DELETE FROM `payments_table`");
      _db.execSQL("DELETE FROM `customers_table`");
      _db.execSQL("DELETE FROM `api_configurations`");
      _db.execSQL("DELETE FROM `product_pending_list_sales`");
      _db.execSQL("DELETE FROM `pending_partials_list_sales`");
      _db.execSQL("DELETE FROM `cash_flow_type`");
      _db.execSQL("DELETE FROM `cash_flow_concept`");
      _db.execSQL("DELETE FROM `cash_opening`");
      _db.execSQL("DELETE FROM `cash_closing`");
      _db.execSQL("DELETE FROM `hvar_transaction_table`");
      _db.execSQL("DELETE FROM `hvar_configuration_table`");
      _db.execSQL("DELETE FROM `Promotion`");
      _db.execSQL("DELETE FROM `PromotionProductGroup`");
      _db.execSQL("DELETE FROM `PromotionProduct`");
      _db.execSQL("DELETE FROM `PromotionProductCompetence`");
      _db.execSQL("DELETE FROM `services_favorites`");
      _db.execSQL("DELETE FROM `credit_clients`");
      _db.execSQL("DELETE FROM `credit_clients_pending_transaction`");
      _db.execSQL("DELETE FROM `credit_clients_report`");
      // The transaction is marked successful only if all 34 deletes complete; if any execSQL
      // throws, endTransaction in finally rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs, committing or rolling back.
      super.endTransaction();
      // A full checkpoint copies write-ahead log content into the main file; the cursor is closed
      // at once because its result rows are not read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already had an outer transaction
      // open, the inner endTransaction above leaves it active, inTransaction() returns true and
      // the vacuum is skipped; otherwise VACUUM rebuilds the file and releases the space freed by
      // the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO on every call after the
  // first, and only a first call takes the lock. Inside synchronized(this) the field is tested
  // again, because another thread may have created the DAO between the first check and taking the
  // lock. Without the second check, two instances could be built and callers could hold different
  // ones. All 24 getters lock on the same object, so first calls of different getters wait on each
  // other briefly.
  @Override
  public CatalogsDao catalogsDao() {
    if (_catalogsDao != null) {
      return _catalogsDao;
    } else {
      synchronized(this) {
        // Second check under the lock; a thread that lost the race finds the field already set and
        // returns the existing instance.
        if(_catalogsDao == null) {
          // Each DAO receives this database, so its statements go through the same open helper and
          // invalidation tracker as every other DAO here.
          _catalogsDao = new CatalogsDao_Impl(this);
        }
        return _catalogsDao;
      }
    }
  }

  // Same lazy, lock-guarded pattern as catalogsDao(), caching a DataTransactionDao_Impl in
  // _dataTransactionDao.
  @Override
  public DataTransactionDao dataTransactionDao() {
    if (_dataTransactionDao != null) {
      return _dataTransactionDao;
    } else {
      synchronized(this) {
        if(_dataTransactionDao == null) {
          _dataTransactionDao = new DataTransactionDao_Impl(this);
        }
        return _dataTransactionDao;
      }
    }
  }

  // Returns the ProfileDao cached in _profileDao; the method name does not follow the type name,
  // but the caching is identical to the other getters.
  @Override
  public ProfileDao employeeDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // Lazily builds and caches IdentityDao_Impl with the shared double-checked lock.
  @Override
  public IdentityDao identityDao() {
    if (_identityDao != null) {
      return _identityDao;
    } else {
      synchronized(this) {
        if(_identityDao == null) {
          _identityDao = new IdentityDao_Impl(this);
        }
        return _identityDao;
      }
    }
  }

  // Lazily builds and caches ProductDao_Impl; later calls return the same object without locking.
  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  // Lazily builds and caches TradeDao_Impl under the same lock as every other getter.
  @Override
  public TradeDao tradeDao() {
    if (_tradeDao != null) {
      return _tradeDao;
    } else {
      synchronized(this) {
        if(_tradeDao == null) {
          _tradeDao = new TradeDao_Impl(this);
        }
        return _tradeDao;
      }
    }
  }

  // Lazily builds and caches NotificationDao_Impl; the volatile field makes the finished instance
  // visible to other threads.
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Returns the PendingProductSaleDao cached in _pendingProductSaleDao, whose getter name differs
  // from its type.
  @Override
  public PendingProductSaleDao pendingSalesDao() {
    if (_pendingProductSaleDao != null) {
      return _pendingProductSaleDao;
    } else {
      synchronized(this) {
        if(_pendingProductSaleDao == null) {
          _pendingProductSaleDao = new PendingProductSaleDao_Impl(this);
        }
        return _pendingProductSaleDao;
      }
    }
  }

  // Lazily builds and caches SalesDao_Impl.
  @Override
  public SalesDao salesDao() {
    if (_salesDao != null) {
      return _salesDao;
    } else {
      synchronized(this) {
        if(_salesDao == null) {
          _salesDao = new SalesDao_Impl(this);
        }
        return _salesDao;
      }
    }
  }

  // Lazily builds and caches PaymentDao_Impl.
  @Override
  public PaymentDao paymentDao() {
    if (_paymentDao != null) {
      return _paymentDao;
    } else {
      synchronized(this) {
        if(_paymentDao == null) {
          _paymentDao = new PaymentDao_Impl(this);
        }
        return _paymentDao;
      }
    }
  }

  // Lazily builds and caches CustomerDao_Impl.
  @Override
  public CustomerDao customerDao() {
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  // Lazily builds and caches ConfigsDao_Impl.
  @Override
  public ConfigsDao configsDao() {
    if (_configsDao != null) {
      return _configsDao;
    } else {
      synchronized(this) {
        if(_configsDao == null) {
          _configsDao = new ConfigsDao_Impl(this);
        }
        return _configsDao;
      }
    }
  }

  // Lazily builds and caches PendingProductListSaleDao_Impl, separate from the DAO returned by
  // pendingSalesDao().
  @Override
  public PendingProductListSaleDao pendingProductListSaleDao() {
    if (_pendingProductListSaleDao != null) {
      return _pendingProductListSaleDao;
    } else {
      synchronized(this) {
        if(_pendingProductListSaleDao == null) {
          _pendingProductListSaleDao = new PendingProductListSaleDao_Impl(this);
        }
        return _pendingProductListSaleDao;
      }
    }
  }

  // Lazily builds and caches PartialInfoPendingListSaleDao_Impl.
  @Override
  public PartialInfoPendingListSaleDao partialInfoPendingListSaleDao() {
    if (_partialInfoPendingListSaleDao != null) {
      return _partialInfoPendingListSaleDao;
    } else {
      synchronized(this) {
        if(_partialInfoPendingListSaleDao == null) {
          _partialInfoPendingListSaleDao = new PartialInfoPendingListSaleDao_Impl(this);
        }
        return _partialInfoPendingListSaleDao;
      }
    }
  }

  // Lazily builds and caches CashOpeningDao_Impl.
  @Override
  public CashOpeningDao cashOpeningDao() {
    if (_cashOpeningDao != null) {
      return _cashOpeningDao;
    } else {
      synchronized(this) {
        if(_cashOpeningDao == null) {
          _cashOpeningDao = new CashOpeningDao_Impl(this);
        }
        return _cashOpeningDao;
      }
    }
  }

  // Lazily builds and caches CashClosingDao_Impl.
  @Override
  public CashClosingDao cashClosingDao() {
    if (_cashClosingDao != null) {
      return _cashClosingDao;
    } else {
      synchronized(this) {
        if(_cashClosingDao == null) {
          _cashClosingDao = new CashClosingDao_Impl(this);
        }
        return _cashClosingDao;
      }
    }
  }

  // Lazily builds and caches CashFlowTypeDao_Impl.
  @Override
  public CashFlowTypeDao cashFlowTypeDao() {
    if (_cashFlowTypeDao != null) {
      return _cashFlowTypeDao;
    } else {
      synchronized(this) {
        if(_cashFlowTypeDao == null) {
          _cashFlowTypeDao = new CashFlowTypeDao_Impl(this);
        }
        return _cashFlowTypeDao;
      }
    }
  }

  // Lazily builds and caches CashFlowConceptDao_Impl.
  @Override
  public CashFlowConceptDao cashFlowConceptDao() {
    if (_cashFlowConceptDao != null) {
      return _cashFlowConceptDao;
    } else {
      synchronized(this) {
        if(_cashFlowConceptDao == null) {
          _cashFlowConceptDao = new CashFlowConceptDao_Impl(this);
        }
        return _cashFlowConceptDao;
      }
    }
  }

  // Lazily builds and caches OrderHVARTransactionDao_Impl.
  @Override
  public OrderHVARTransactionDao orderHVARTransactionDao() {
    if (_orderHVARTransactionDao != null) {
      return _orderHVARTransactionDao;
    } else {
      synchronized(this) {
        if(_orderHVARTransactionDao == null) {
          _orderHVARTransactionDao = new OrderHVARTransactionDao_Impl(this);
        }
        return _orderHVARTransactionDao;
      }
    }
  }

  // Returns the PromotionsDao cached in _promotionsDao; the method name is singular while the type
  // is plural.
  @Override
  public PromotionsDao promotionDao() {
    if (_promotionsDao != null) {
      return _promotionsDao;
    } else {
      synchronized(this) {
        if(_promotionsDao == null) {
          _promotionsDao = new PromotionsDao_Impl(this);
        }
        return _promotionsDao;
      }
    }
  }

  // Lazily builds and caches FavoriteServicesDao_Impl.
  @Override
  public FavoriteServicesDao favoriteServicesDao() {
    if (_favoriteServicesDao != null) {
      return _favoriteServicesDao;
    } else {
      synchronized(this) {
        if(_favoriteServicesDao == null) {
          _favoriteServicesDao = new FavoriteServicesDao_Impl(this);
        }
        return _favoriteServicesDao;
      }
    }
  }

  // Lazily builds and caches CreditClientDao_Impl.
  @Override
  public CreditClientDao creditClientDao() {
    if (_creditClientDao != null) {
      return _creditClientDao;
    } else {
      synchronized(this) {
        if(_creditClientDao == null) {
          _creditClientDao = new CreditClientDao_Impl(this);
        }
        return _creditClientDao;
      }
    }
  }

  // Lazily builds and caches CreditClientPendingTransactionDao_Impl.
  @Override
  public CreditClientPendingTransactionDao creditClientPendingTransactionDao() {
    if (_creditClientPendingTransactionDao != null) {
      return _creditClientPendingTransactionDao;
    } else {
      synchronized(this) {
        if(_creditClientPendingTransactionDao == null) {
          _creditClientPendingTransactionDao = new CreditClientPendingTransactionDao_Impl(this);
        }
        return _creditClientPendingTransactionDao;
      }
    }
  }

  // Last of the 24 getters; it builds ClientCreditReportDao_Impl once and returns the cached
  // instance afterwards, like every getter above.
  @Override
  public ClientCreditReportDao clientCreditReportDao() {
    if (_clientCreditReportDao != null) {
      return _clientCreditReportDao;
    } else {
      synchronized(this) {
        if(_clientCreditReportDao == null) {
          _clientCreditReportDao = new ClientCreditReportDao_Impl(this);
        }
        return _clientCreditReportDao;
      }
    }
  }
}
