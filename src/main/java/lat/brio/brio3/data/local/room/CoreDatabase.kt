/*
 * Defines the Room database behind local storage: it lists the entity tables, exposes DAO
 * accessors whose bodies Room generates, keeps a single shared instance and carries the upgrade
 * path from schema version 10 to 49. Callers get the instance through getInstance, which builds it
 * once with every migration registered. Room then compares the version stored in the file with 49
 * and runs the needed migrations in order, one step per version. Several later steps call
 * existsColumnInTable first, so an ALTER is skipped when the column is already there. Adding a
 * column or entity means raising the version, writing a matching Migration and registering it in
 * buildDatabase.
 */
package lat.brio.brio3.data.local.room

import android.content.Context
import android.database.Cursor
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.data.local.cashflow.CashOpening
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.brio3.data.local.catalog.Family
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.catalog.Presentation
import lat.brio.brio3.data.local.catalog.Supplier
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction
import lat.brio.brio3.data.local.customer.CustomerEntity
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.OrderHVARTransaction
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.notifications.NotificationAction
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.promotion.PromotionProduct
import lat.brio.brio3.data.local.promotion.PromotionProductGroup
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.Partial
import lat.brio.brio3.data.local.transaction.ProductPendingSale
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.promotions.PromotionProductCompetence

/**
 * The entities list tells Room which tables to expect, and Room checks each one against the schema
 * the migrations leave behind. A class whose fields do not match the migrated columns makes Room
 * reject the upgraded file on open. version = 49 is where the migration chain below ends; raising
 * it without adding a matching Migration leaves existing installs with no upgrade path.
 * exportSchema = false means no schema file is written at build time, so the SQL strings in the
 * migrations are the only record of each step.
 */
@Database(
    entities = [
        Trade::class,
        ProductEntity::class,
        DataTransaction::class,
        Brand::class,
        Category::class,
        Family::class,
        MeasureUnit::class,
        Presentation::class,
        Supplier::class,
        Identity::class,
        Notifications::class,
        NotificationAction::class,
        Profile::class,
        SaleProductTransaction::class,
        SalesModel.SalesEntity::class,
        Payment::class,
        CustomerEntity::class,
        ConfigurationApi::class,
        ProductPendingSale::class,
        Partial::class,
        CashFlowType::class,
        CashFlowConcept::class,
        CashOpening::class,
        CashClosing::class,
        OrderHVARTransaction::class,
        HVARStoreProperties::class,
        Promotion::class,
        PromotionProductGroup::class,
        PromotionProduct::class,
        PromotionProductCompetence::class,
        FavoriteService::class,
        CreditClient::class,
        CreditClientPendingTransaction::class,
        ClientCreditReport::class
    ], version = 49, exportSchema = false
)
/**
 * Converters applies to the whole database, so every entity and DAO here can use its conversions
 * for field types that Room cannot store directly.
 */
@TypeConverters(Converters::class)
abstract class CoreDatabase : RoomDatabase() {

    /**
     * Room generates the body of each abstract accessor. Call them on the instance returned by
     * getInstance so that every DAO works against the same open database.
     */
    abstract fun tradeDao(): TradeDao

    abstract fun identityDao(): IdentityDao

    abstract fun catalogsDao(): CatalogsDao

    abstract fun productDao(): ProductDao

    abstract fun dataTransactionDao(): DataTransactionDao

    abstract fun employeeDao(): ProfileDao

    abstract fun notificationDao(): NotificationDao

    abstract fun salesDao(): SalesDao

    abstract fun paymentDao(): PaymentDao

    abstract fun customerDao(): CustomerDao

    abstract fun configsDao(): ConfigsDao

    abstract fun pendingSalesDao(): PendingProductSaleDao

    abstract fun cashFlowTypeDao(): CashFlowTypeDao

    abstract fun cashFlowConceptDao(): CashFlowConceptDao

    abstract fun cashOpeningDao(): CashOpeningDao

    abstract fun cashClosingDao(): CashClosingDao

    abstract fun orderHVARTransactionDao(): OrderHVARTransactionDao

    abstract fun promotionDao(): PromotionsDao

    abstract fun pendingProductListSaleDao(): PendingProductListSaleDao

    abstract fun partialInfoPendingListSaleDao(): PartialInfoPendingListSaleDao

    abstract fun favoriteServicesDao(): FavoriteServicesDao

    abstract fun creditClientDao(): CreditClientDao

    abstract fun creditClientPendingTransactionDao(): CreditClientPendingTransactionDao

    abstract fun clientCreditReportDao(): ClientCreditReportDao

    companion object {
        /**
         * This file name is passed to Room.databaseBuilder. Changing it makes Room create a new,
         * empty file at version 49 instead of upgrading the existing one.
         */
        private const val DATABASE_NAME = "Core.db"

        @Volatile
        private var INSTANCE: CoreDatabase? = null

        /**
         * Each Migration(from, to) below raises the stored schema by exactly one version, and Room
         * chains them. For example, a file at version 30 runs 30→31, then 31→32, and so on up to
         * 49. This first step adds the pending sales table, with an AUTOINCREMENT id and every
         * column NOT NULL.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `pending_product_sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folio` TEXT NOT NULL, `storeId` INTEGER NOT NULL, `tax` REAL NOT NULL, `deviceId` TEXT NOT NULL, `conceptId` INTEGER NOT NULL, `details` TEXT NOT NULL, `dateTime` TEXT NOT NULL, `totalAmount` REAL NOT NULL, `partialAmount` REAL NOT NULL, `products` TEXT NOT NULL, `partials` TEXT NOT NULL, `serverTransactionId` INTEGER NOT NULL)")
            }
        }

        /**
         * An added nullable TEXT column needs no default; existing notification rows read it as
         * NULL. The new action table is keyed by notificationActionId.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `notifications_table` ADD COLUMN notificationAction TEXT ")
                database.execSQL("CREATE TABLE IF NOT EXISTS `notification_action` (`notificationActionId` INTEGER PRIMARY KEY NOT NULL, `notificationId` INTEGER, `actionTypeId` INTEGER, `actionContent` TEXT, `screenLocationId` INTEGER)")
            }
        }

        /**
         * Same pattern as the previous step: a nullable column on notifications_table plus a new
         * table keyed by notificationGalleryId.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `notifications_table` ADD COLUMN notificationGallerys TEXT ")
                database.execSQL("CREATE TABLE IF NOT EXISTS `notification_gallery` (`notificationGalleryId` INTEGER PRIMARY KEY NOT NULL, `notificationId` INTEGER, `imageName` TEXT)")
            }
        }

        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite refuses ALTER TABLE ADD COLUMN with NOT NULL unless a non-null default is
                // given. DEFAULT 0 fills every existing identity row with 0.
                database.execSQL("ALTER TABLE identity_table ADD COLUMN isTokenFromLogin INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE cannot change a column's type, nullability or primary key,
                // so the table is rebuilt. The steps are: create Products_Temp with the target
                // definition, copy the rows, drop the old table, then rename. Both column lists in
                // the INSERT must name the same columns in the same order. A column missing from
                // the old table makes the INSERT throw and stops the upgrade. In this definition
                // sku is the primary key, and favorite and visible are NOT NULL.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Products_Temp` (`asciiProductName` TEXT, `id` INTEGER, `sku` TEXT NOT NULL, `brandId` INTEGER, `storeId` INTEGER NOT NULL, `bulk` INTEGER, `familyId` INTEGER, `image` TEXT, `fillingId` INTEGER, `content` TEXT, `status` INTEGER, `barCode` TEXT, `productType` TEXT NOT NULL, `productName` TEXT, `description` TEXT, `measurementUnitId` INTEGER, `categoryId` INTEGER, `supplierId` INTEGER, `suggestedPrice` REAL, `favorite` INTEGER NOT NULL, `visible` INTEGER NOT NULL, `stock` REAL, `salePrice` REAL, `purchasePrice` REAL, PRIMARY KEY(`sku`))")
                database.execSQL("INSERT INTO Products_Temp (asciiProductName,id,sku,brandId,storeId,bulk,familyId,image,fillingId,content,status,barCode,productType,productName,description,measurementUnitId,categoryId,supplierId,suggestedPrice,favorite,visible,stock,salePrice,purchasePrice) SELECT asciiProductName,id,sku,brandId,storeId,bulk,familyId,image,fillingId,content,status,barCode,productType,productName,description,measurementUnitId,categoryId,supplierId,suggestedPrice,favorite,visible,stock,salePrice,purchasePrice FROM Products")
                // The drop has to come before the rename, because the new name Products must be
                // free when the temporary table takes it.
                database.execSQL("DROP TABLE Products")
                database.execSQL("ALTER TABLE `Products_Temp` RENAME TO Products")
            }
        }

        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `notifications_table` ADD COLUMN event TEXT ")
                // Both added columns are nullable, so existing notification and trade rows get
                // NULL and no default is needed.
                database.execSQL("ALTER TABLE `trades_table` ADD COLUMN deviceId INTEGER ")
            }
        }

        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The added column is nullable. Step 17→18 recreates this table with the column in
                // place.
                database.execSQL("ALTER TABLE `notifications_table` ADD COLUMN `notificationCategoryId` INTEGER ")
            }
        }

        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Dropping and recreating discards every stored notification instead of copying
                // it. Afterwards the table has the full column set, including the columns added in
                // steps 11→12 through 16→17.
                database.execSQL("DROP TABLE `notifications_table` ")
                database.execSQL("CREATE TABLE IF NOT EXISTS `notifications_table` (`notificationId` INTEGER PRIMARY KEY NOT NULL, `event` TEXT, `image` TEXT, `lastShipmentAt` TEXT, `notificationAction` TEXT, `state` INTEGER NOT NULL, `content` TEXT, `recurrent` INTEGER, `updatedAt` TEXT, `createdAt` TEXT, `endingAt` TEXT, `category` TEXT, `title` TEXT, `everyHours` INTEGER, `startingAt` TEXT, `status` TEXT, `fadeIn` INTEGER, `priority` TEXT, `notificationCategoryId` INTEGER, `notificationGallerys` TEXT, `type` TEXT, `partnerId` INTEGER)")
            }
        }

        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds two tables. sales_table is keyed by the supplied saleId, while
                // payments_table generates its own AUTOINCREMENT key pk and refers to a sale
                // through saleId.
                database.execSQL("CREATE TABLE IF NOT EXISTS `sales_table` (`products` TEXT NOT NULL, `taxPercentage` REAL NOT NULL, `saleId` INTEGER NOT NULL, PRIMARY KEY(`saleId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `payments_table` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saleId` INTEGER NOT NULL, `bp_identifier` TEXT NOT NULL, `completed` INTEGER NOT NULL, `amount` REAL NOT NULL, `paymentMethod` TEXT, `billPocketPaymentDetails` TEXT)")
            }
        }

        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is NOT NULL, so the DEFAULT '' is what fills it in every existing
                // pending sale.
                database.execSQL("ALTER TABLE pending_product_sales ADD COLUMN `billpocketAttempts` TEXT NOT NULL DEFAULT ''")
            }
        }

        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable, so existing identity rows get NULL.
                database.execSQL("ALTER TABLE identity_table ADD COLUMN `billPocketToken` TEXT ")
            }
        }

        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a configuration table keyed by configurationId, with nullable key, type and
                // value columns.
                database.execSQL("CREATE TABLE IF NOT EXISTS `api_configurations` (`configurationId` INTEGER PRIMARY KEY NOT NULL, `key` TEXT, `type` TEXT, `value` TEXT)")
            }
        }

        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds customers_table. It generates customerId itself, and storeId, email and
                // name are all required.
                database.execSQL("CREATE TABLE IF NOT EXISTS `customers_table` (`customerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeId` INTEGER NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL)")
            }
        }

        private val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing products get quantitySold 0. Steps 24→25 and 34→35 later redefine this
                // column.
                database.execSQL("ALTER TABLE Products ADD COLUMN quantitySold INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds Products with the same recipe as step 14→15. In the new definition
                // favorite, visible and quantitySold become nullable, which removes the NOT NULL
                // set in steps 14→15 and 23→24. Existing values are copied unchanged.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Products_Temp` (`asciiProductName` TEXT, `id` INTEGER, `sku` TEXT NOT NULL, `brandId` INTEGER, `storeId` INTEGER NOT NULL, `bulk` INTEGER, `familyId` INTEGER, `image` TEXT, `fillingId` INTEGER, `content` TEXT, `status` INTEGER, `barCode` TEXT, `productType` TEXT NOT NULL, `productName` TEXT, `description` TEXT, `measurementUnitId` INTEGER, `categoryId` INTEGER, `supplierId` INTEGER, `suggestedPrice` REAL, `favorite` INTEGER, `visible` INTEGER, `stock` REAL, `salePrice` REAL, `purchasePrice` REAL, `quantitySold` INTEGER, PRIMARY KEY(`sku`))")
                database.execSQL("INSERT INTO Products_Temp (asciiProductName,id,sku,brandId,storeId,bulk,familyId,image,fillingId,content,status,barCode,productType,productName,description,measurementUnitId,categoryId,supplierId,suggestedPrice,favorite,visible,stock,salePrice,purchasePrice,quantitySold) SELECT asciiProductName,id,sku,brandId,storeId,bulk,familyId,image,fillingId,content,status,barCode,productType,productName,description,measurementUnitId,categoryId,supplierId,suggestedPrice,favorite,visible,stock,salePrice,purchasePrice,quantitySold FROM Products")
                database.execSQL("DROP TABLE Products")
                database.execSQL("ALTER TABLE `Products_Temp` RENAME TO Products")
            }
        }

        private val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Deletes notifications whose createdAt text sorts before a fixed cutoff. The
                // comparison is between strings, so it follows time order only when createdAt is
                // stored year first.
                database.execSQL("DELETE FROM notifications_table where createdAt < '2019-04-30'")
            }
        }
        private val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing pending sales get sendStatus 0. The two new tables link each product
                // line and each partial payment to a pending sale through saleTransactionId, which
                // matches pending_product_sales.id as the deletes in step 30→31 show.
                database.execSQL("ALTER TABLE pending_product_sales ADD COLUMN sendStatus INTEGER NOT NULL DEFAULT 0")
                database.execSQL("CREATE TABLE IF NOT EXISTS `product_pending_list_sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saleTransactionId` INTEGER NOT NULL, `productId` INTEGER, `sku` TEXT NOT NULL, `quantity` REAL NOT NULL, `amount` REAL NOT NULL, `productType` TEXT NOT NULL, `purchasePrice` REAL NOT NULL,`salePrice` REAL NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `pending_partials_list_sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paymentMethod` INTEGER NOT NULL, `amount` REAL NOT NULL, `billPocketTransactionId` TEXT NOT NULL, `authorization` TEXT NOT NULL, `creditCard` TEXT NOT NULL, `bank` TEXT NOT NULL, `saleTransactionId` INTEGER NOT NULL) ")
            }
        }

        private val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE pending_product_sales ADD COLUMN idCashIn INTEGER NOT NULL DEFAULT 0")
                // cash_flow_type is keyed by conceptId and cash_flow_concept by inOutConceptId.
                // The opening and closing tables generate AUTOINCREMENT ids and start with status
                // 0. Existing pending sales get idCashIn 0.
                database.execSQL("CREATE TABLE IF NOT EXISTS `cash_flow_type` (`conceptId` INTEGER PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `cash_flow_concept` (`inOutConceptId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `conceptType` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT, PRIMARY KEY(`inOutConceptId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `cash_opening` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `previousClosingAmount` REAL NOT NULL, `openingAmount` REAL NOT NULL, `openingConceptId` INTEGER NOT NULL, `openingObservations` TEXT NOT NULL, `openingComments` TEXT NOT NULL, `status` INTEGER NOT NULL DEFAULT 0)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `cash_closing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cashOutFlow` REAL NOT NULL, `closingConceptId` INTEGER NOT NULL, `currentAmountInFunding` REAL NOT NULL, `currentAmountInCash` REAL NOT NULL, `closedObservations` TEXT NOT NULL, `closingUserId` INTEGER NOT NULL, `closedComments` TEXT NOT NULL, `status` INTEGER NOT NULL DEFAULT 0)")
            }
        }

        private val MIGRATION_28_29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both added columns are nullable, so existing trade and identity rows get NULL.
                database.execSQL("ALTER TABLE trades_table ADD COLUMN cashBoxNumber TEXT")
                database.execSQL("ALTER TABLE identity_table ADD COLUMN posName TEXT")
            }
        }

        private val MIGRATION_29_30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing openings and closings get inOutConceptId 1, because a NOT NULL column
                // added by ALTER needs a default.
                database.execSQL("ALTER TABLE cash_opening ADD COLUMN `inOutConceptId` INTEGER NOT NULL DEFAULT 1")
                database.execSQL("ALTER TABLE cash_closing ADD COLUMN `inOutConceptId` INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val MIGRATION_30_31 = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Removes pending sales dated before yesterday, together with their child rows.
                // The child tables are cleared first because their subqueries select parent ids
                // from pending_product_sales; if the parents went first, the subqueries would
                // match nothing and the children would stay. date('NOW', '-1 day') gives
                // yesterday's UTC date as YYYY-MM-DD with no time part, and dateTime is compared
                // with it as text. A dateTime that starts with yesterday's date and then a time
                // sorts after the bare date, so it is kept; anything from an earlier day is
                // deleted.
                database.execSQL("DELETE FROM product_pending_list_sales WHERE saleTransactionId IN(SELECT id FROM pending_product_sales WHERE datetime < date('NOW', '-1 day'))")
                database.execSQL("DELETE FROM pending_partials_list_sales WHERE saleTransactionId IN(SELECT id FROM pending_product_sales WHERE datetime < date('NOW', '-1 day'))")
                database.execSQL("DELETE FROM pending_product_sales WHERE datetime < date('NOW', '-1 day')")
            }
        }

        private val MIGRATION_31_32 = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL again needs a default, so existing openings and closings get DEFAULT ''
                // in dateTime.
                database.execSQL("ALTER TABLE cash_opening ADD COLUMN `dateTime` TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE cash_closing ADD COLUMN `dateTime` TEXT NOT NULL DEFAULT ''")
            }
        }

        private val MIGRATION_32_33 = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds isOffline with default 0, removes pending sales from before yesterday using
                // the same text comparison as step 30→31, then sets isOffline = 1 on every sale
                // that remains. The delete runs before the update, so only the rows that are kept
                // get flagged.
                database.execSQL("ALTER TABLE pending_product_sales ADD COLUMN isOffline INTEGER NOT NULL DEFAULT 0")
                database.execSQL("DELETE FROM pending_product_sales WHERE datetime < date('NOW', '-1 day')")
                database.execSQL("UPDATE pending_product_sales SET isOffline = 1")
            }
        }

        private val MIGRATION_33_34 = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // payment method commission
                database.execSQL("ALTER TABLE pending_partials_list_sales ADD COLUMN transactionPaymentMethodCommission TEXT DEFAULT ''")
                // Both commission columns are nullable TEXT with DEFAULT ''. Existing rows, and
                // later inserts that leave the column out, get that default. The new commission
                // table generates its own id, and commission defaults to 0.
                database.execSQL("ALTER TABLE payments_table ADD COLUMN transactionPaymentMethodCommission TEXT DEFAULT ''")
                database.execSQL("CREATE TABLE IF NOT EXISTS `TransactionPaymentMethodCommission` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `commission` REAL DEFAULT 0)")
            }
        }

        private val MIGRATION_34_35 = object : Migration(34, 35) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Third rebuild of Products with the same copy recipe. The only change in the
                // definition is quantitySold going from INTEGER to REAL, so it can hold fractional
                // quantities. REAL affinity turns copied integer counts into floating point, for
                // example 3 becomes 3.0.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Products_Temp` (`asciiProductName` TEXT, `id` INTEGER, `sku` TEXT NOT NULL, `brandId` INTEGER, `storeId` INTEGER NOT NULL, `bulk` INTEGER, `familyId` INTEGER, `image` TEXT, `fillingId` INTEGER, `content` TEXT, `status` INTEGER, `barCode` TEXT, `productType` TEXT NOT NULL, `productName` TEXT, `description` TEXT, `measurementUnitId` INTEGER, `categoryId` INTEGER, `supplierId` INTEGER, `suggestedPrice` REAL, `favorite` INTEGER, `visible` INTEGER, `stock` REAL, `salePrice` REAL, `purchasePrice` REAL, `quantitySold` REAL, PRIMARY KEY(`sku`))")
                database.execSQL("INSERT INTO Products_Temp (asciiProductName,id,sku,brandId,storeId,bulk,familyId,image,fillingId,content,status,barCode,productType,productName,description,measurementUnitId,categoryId,supplierId,suggestedPrice,favorite,visible,stock,salePrice,purchasePrice,quantitySold) SELECT asciiProductName,id,sku,brandId,storeId,bulk,familyId,image,fillingId,content,status,barCode,productType,productName,description,measurementUnitId,categoryId,supplierId,suggestedPrice,favorite,visible,stock,salePrice,purchasePrice,quantitySold FROM Products")
                database.execSQL("DROP TABLE Products")
                database.execSQL("ALTER TABLE `Products_Temp` RENAME TO Products")
            }
        }

        private val MIGRATION_35_36 = object : Migration(35, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds pending_partials_list_sales so that transactionPaymentMethodCommission
                // is a plain nullable TEXT column, without the DEFAULT '' it got in step 33→34. id
                // is copied explicitly, so each row keeps its key. The INSERT names its columns on
                // both sides, so the column order in the new table does not matter.
                database.execSQL("CREATE TABLE IF NOT EXISTS `pending_partials_list_sales_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paymentMethod` INTEGER NOT NULL, `amount` REAL NOT NULL, `billPocketTransactionId` TEXT NOT NULL, `authorization` TEXT NOT NULL, `creditCard` TEXT NOT NULL, `bank` TEXT NOT NULL, `transactionPaymentMethodCommission` TEXT, `saleTransactionId` INTEGER NOT NULL) ")
                database.execSQL("INSERT INTO pending_partials_list_sales_temp (id, paymentMethod, amount, billPocketTransactionId,authorization, creditCard, bank, transactionPaymentMethodCommission, saleTransactionId)SELECT id, paymentMethod, amount, billPocketTransactionId, authorization, creditCard, bank, transactionPaymentMethodCommission,saleTransactionId FROM pending_partials_list_sales")
                database.execSQL("DROP TABLE pending_partials_list_sales")
                database.execSQL("ALTER TABLE `pending_partials_list_sales_temp` RENAME TO pending_partials_list_sales")

                // Same rebuild for payments_table. pk is copied explicitly, so existing payments
                // keep their keys.
                database.execSQL("CREATE TABLE IF NOT EXISTS `payments_table_temp` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saleId` INTEGER NOT NULL, `bp_identifier` TEXT NOT NULL, `completed` INTEGER NOT NULL, `amount` REAL NOT NULL, `transactionPaymentMethodCommission` TEXT, `paymentMethod` TEXT, `billPocketPaymentDetails` TEXT)")
                database.execSQL("INSERT INTO payments_table_temp (pk, saleId, bp_identifier, completed, amount, transactionPaymentMethodCommission, paymentMethod, billPocketPaymentDetails) SELECT pk, saleId, bp_identifier,completed, amount, transactionPaymentMethodCommission, paymentMethod, billPocketPaymentDetails FROM payments_table")
                database.execSQL("DROP TABLE payments_table")
                database.execSQL("ALTER TABLE `payments_table_temp` RENAME TO payments_table")
            }
        }

        private val MIGRATION_36_37 = object : Migration(36, 37) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds two tables. hvar_transaction_table generates its own key and requires every
                // column. hvar_configuration_table declares every column nullable, including its
                // primary key storePropertiesId.
                database.execSQL("CREATE TABLE IF NOT EXISTS `hvar_transaction_table` (`hvarTransactionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderHVARId` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `hvarDateStart` TEXT NOT NULL, `hvarDateEnd` TEXT NOT NULL, `statusOrder` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `hvar_configuration_table` (`storePropertiesId` INTEGER, `assignedDay` TEXT, `storeId` INTEGER, `assignedDayId` INTEGER, `timeExtend` INTEGER, `costShippingSuggested` REAL, `limitAmountSuggested` REAL, `limitAmountNormal` REAL, `deliveryTimeSuggested` INTEGER, `deliveryTimeNormal` TEXT, `shippingAddress` TEXT, `personReceives` TEXT, `receptionSchedule` TEXT, `phoneContact` TEXT, `cellPhoneContact` TEXT, `minimumAmountBuySuggested` REAL, `timeDeliverySuggested` REAL, `costShippingOnLine` REAL, `minimumAmountBuyOnLine` REAL, `timeDeliveryOnLine` REAL, `active` INTEGER, `createdAt` TEXT, `updateAt` TEXT, `userId` INTEGER, `hvar`  INTEGER, PRIMARY KEY(`storePropertiesId`))")
            }
        }

        private val MIGRATION_37_38 = object : Migration(37, 38) {
            // Repeats the commission changes of step 33→34, but guarded by existsColumnInTable. A
            // file that already has a column skips the ALTER, which would otherwise fail with a
            // duplicate-column error. A file that lacks a column gains it. The CREATE uses IF NOT
            // EXISTS for the same reason.
            override fun migrate(database: SupportSQLiteDatabase) {
                //payment method commission
                // pending_partials_list_sales
                if (!existsColumnInTable(
                        "pending_partials_list_sales",
                        "transactionPaymentMethodCommission",
                        database
                    )
                ) {
                    database.execSQL("ALTER TABLE pending_partials_list_sales ADD COLUMN transactionPaymentMethodCommission TEXT DEFAULT ''")
                }
                // payments_table
                if (!existsColumnInTable(
                        "payments_table",
                        "transactionPaymentMethodCommission",
                        database
                    )
                ) {
                    database.execSQL("ALTER TABLE payments_table ADD COLUMN transactionPaymentMethodCommission TEXT DEFAULT ''")
                }
                database.execSQL("CREATE TABLE IF NOT EXISTS `TransactionPaymentMethodCommission` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `commission` REAL DEFAULT 0)")
            }
        }

        private val MIGRATION_38_39 = object : Migration(38, 39) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing partial payments get cardProviderId 0, because the column is NOT NULL.
                database.execSQL("ALTER TABLE pending_partials_list_sales ADD COLUMN cardProviderId INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_39_40 = object : Migration(39, 40) {
            // Each ALTER is guarded, so this step can run on a file where some of these columns
            // already exist. The three promotion tables use IF NOT EXISTS in the same way.
            // promotionPrice, totalPromotionDiscount and promotionId are nullable and default to
            // 0. PromotionProduct generates its own id, while Promotion and PromotionProductGroup
            // are keyed by the ids they are given.
            override fun migrate(database: SupportSQLiteDatabase) {
                // add promotion TO PRODUCT_TABLE
                if (!existsColumnInTable("Products", "promotionPrice", database)) {
                    database.execSQL("ALTER TABLE Products ADD COLUMN promotionPrice REAL DEFAULT 0")
                }
                // add total promotion discount to pending_sales
                if (!existsColumnInTable(
                        "pending_product_sales",
                        "totalPromotionDiscount",
                        database
                    )
                ) {
                    database.execSQL("ALTER TABLE pending_product_sales ADD COLUMN totalPromotionDiscount REAL DEFAULT 0")
                }
                // add promotionId to ProductsPendingalesList
                if (!existsColumnInTable("product_pending_list_sales", "promotionId", database)) {
                    database.execSQL("ALTER TABLE product_pending_list_sales ADD COLUMN promotionId INTEGER DEFAULT 0")
                }
                // create promotion, promotion_group, promotion_product table
                // Promotion
                database.execSQL("CREATE TABLE IF NOT EXISTS `Promotion` (`promotionId` INTEGER NOT NULL, `name` TEXT NOT NULL, `storeId` INTEGER NOT NULL, `description` TEXT NOT NULL, `promotionTypeId` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, `active` INTEGER NOT NULL, `image` TEXT NOT NULL, `imageBanner` TEXT NOT NULL, `priceSale` REAL NOT NULL, `maxPromotion` INTEGER NOT NULL, `acumPromotion` INTEGER NOT NULL, `dateBegin` TEXT, `dateEnd` TEXT, PRIMARY KEY(`promotionId`))")
                // PromotionProductGroup
                database.execSQL("CREATE TABLE IF NOT EXISTS `PromotionProductGroup` (`groupProductId` INTEGER NOT NULL, `promotionId` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`groupProductId`))")
                // PromotionProduct
                database.execSQL("CREATE TABLE IF NOT EXISTS `PromotionProduct` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `relatedProductId` INTEGER NOT NULL, `groupProductId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `promotionId` INTEGER NOT NULL, `productName` TEXT, `sku` TEXT NOT NULL, `checked` INTEGER NOT NULL, `active` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT)")
            }
        }

        private val MIGRATION_40_41 = object : Migration(40, 41) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds presentation_table with presentationId as the primary key and
                // presentation_sku nullable, copying all four columns. Unlike the other rebuilds,
                // this CREATE has no IF NOT EXISTS, so it requires that presentation_table_temp
                // does not already exist.
                database.execSQL("CREATE TABLE `presentation_table_temp` (`presentationId` INTEGER NOT NULL, `presentationName` TEXT NOT NULL, `presentationDescription` TEXT NOT NULL, `presentation_sku` TEXT, PRIMARY KEY(`presentationId`))")
                database.execSQL("INSERT INTO presentation_table_temp (presentationId, presentationName, presentationDescription, presentation_sku) SELECT presentationId, presentationName, presentationDescription, presentation_sku FROM presentation_table")
                database.execSQL("DROP TABLE presentation_table")
                database.execSQL("ALTER TABLE `presentation_table_temp` RENAME TO presentation_table")
            }
        }

        private val MIGRATION_41_42 = object : Migration(41, 42) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        private val MIGRATION_42_43 = object : Migration(42, 43) {
            override fun migrate(_db: SupportSQLiteDatabase) {
                // Adds a table keyed by groupsProductsCompetenceId; every column is required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PromotionProductCompetence` (`groupsProductsCompetenceId` INTEGER NOT NULL, `promotionId` INTEGER NOT NULL, `sku` TEXT NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`groupsProductsCompetenceId`))")
            }
        }

        private val MIGRATION_43_44 = object : Migration(43, 44) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing groups get quantity 0, because the column is NOT NULL.
                database.execSQL("ALTER TABLE PromotionProductGroup ADD COLUMN quantity INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_44_45 = object : Migration(44, 45) {
            override fun migrate(_db: SupportSQLiteDatabase) {
                // The PRIMARY KEY clause spells the column with a capital S. SQLite identifiers
                // are case-insensitive, so it still names serviceFavoriteStoreId.
                // defaultProductId, defaultBrioServiceId and the two balance amounts are the only
                // nullable columns.
                _db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `services_favorites` (" +
                            "`serviceFavoriteStoreId` INTEGER NOT NULL," +
                            "`active` INTEGER NOT NULL," +
                            "`serviceId` INTEGER NOT NULL," +
                            "`brioServiceCompanyId` INTEGER NOT NULL," +
                            "`imageName` TEXT NOT NULL," +
                            "`brioServiceTypeId` INTEGER NOT NULL," +
                            "`description` TEXT NOT NULL," +
                            "`defaultProductId` INTEGER," +
                            "`createdAt` TEXT NOT NULL," +
                            "`defaultBrioServiceId` INTEGER," +
                            "`imageUrl` TEXT NOT NULL," +
                            "`name` TEXT NOT NULL," +
                            "`maxBalanceAmount` REAL," +
                            "`minBalanceAmount` REAL," +
                            "`updatedAt` TEXT NOT NULL, " +
                            "PRIMARY KEY(`ServiceFavoriteStoreId`)" +
                            ")"
                )
            }
        }
        private val MIGRATION_45_46 = object : Migration(45, 46){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each added column is NOT NULL with default 0, so every existing service row gets
                // 0 in all three.
                database.execSQL("ALTER TABLE services_favorites ADD COLUMN isFavorite INTEGER  NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE services_favorites ADD COLUMN favoriteId INTEGER  NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE services_favorites ADD COLUMN brioServiceId INTEGER  NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_46_47 = object  : Migration(46, 47){
            override fun migrate(_db: SupportSQLiteDatabase) {
                // Adds the three credit tables, each keyed by a supplied integer id.
                // credit_clients.isNew is the only column in the three tables with a default (0);
                // every other column except identificationImage must be given on insert.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_clients_pending_transaction` (" +
                        "`id` INTEGER NOT NULL," +
                        "`transactionId` INTEGER NOT NULL," +
                        "`storeClientCreditId` INTEGER NOT NULL," +
                        "`storeId` INTEGER NOT NULL," +
                        "`clientDebt` REAL NOT NULL," +
                        "`amount` REAL NOT NULL," +
                        "`dateTime` TEXT NOT NULL," +
                        "`transactionType` INTEGER NOT NULL," +
                        "`offline` INTEGER NOT NULL," +
                        "`synced` INTEGER NOT NULL," +
                        " PRIMARY KEY(`id`)" +
                        ")")

                //CreditClient
                _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_clients` (" +
                        "`id` INTEGER NOT NULL," +
                        "`storeClientCreditId` INTEGER NOT NULL," +
                        "`name` TEXT NOT NULL," +
                        "`address` TEXT NOT NULL," +
                        "`phoneNumber` TEXT NOT NULL," +
                        "`email` TEXT NOT NULL," +
                        "`creditLimit` REAL NOT NULL," +
                        "`clientDebt` REAL NOT NULL," +
                        "`storeId` INTEGER NOT NULL," +
                        "`active` INTEGER NOT NULL," +
                        "`employeePosId` INTEGER NOT NULL," +
                        "`identificationImage` TEXT," +
                        "`createdAt` TEXT NOT NULL," +
                        "`updatedAt` TEXT NOT NULL," +
                        "`isNew` INTEGER DEFAULT 0," +
                        "`originalClientDebt` REAL NOT NULL," +
                        " PRIMARY KEY(`id`)" +
                        ")")

                //ClientCreditReport
                _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_clients_report` (" +
                        "`id` INTEGER NOT NULL," +
                        "`brioTransactionId` INTEGER NOT NULL," +
                        "`storeClientCreditId` INTEGER NOT NULL," +
                        "`transactionType` INTEGER NOT NULL," +
                        "`dateTime` TEXT NOT NULL," +
                        "`creditLimit` REAL NOT NULL," +
                        "`clientDebt` REAL NOT NULL," +
                        "`payment` REAL NOT NULL," +
                        "`user` TEXT NOT NULL," +
                        "`clientName` TEXT NOT NULL," +
                        " PRIMARY KEY(`id`)" +
                        ")")
            }

        }

        private val MIGRATION_47_48 = object : Migration(47,48){
            override fun migrate(database: SupportSQLiteDatabase) {
                // add minStock TO PRODUCT_TABLE
                if (!existsColumnInTable("Products", "minStock", database)) {
                    // Guarded like step 39→40. minStock is nullable and defaults to 0 for existing
                    // products.
                    database.execSQL("ALTER TABLE Products ADD COLUMN minStock REAL DEFAULT 0")
                }
            }
        }

        private val MIGRATION_48_49 = object : Migration(48, 49) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable, so existing notifications get NULL in extraCustomModel.
                database.execSQL("ALTER TABLE `notifications_table` ADD COLUMN extraCustomModel TEXT ")
            }
        }


        /**
         * Uses double-checked locking. After the first build, the unlocked read returns at once.
         * Inside synchronized the field is read again, so if two threads both saw null, only one
         * of them builds the database. The lock is the companion object.
         */
        fun getInstance(context: Context): CoreDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        /**
         * Passes applicationContext so the singleton never holds on to an Activity or other
         * short-lived context from the caller. Room picks the chain of registered steps from the
         * stored version up to 49. A file below version 10 has no path, and since no destructive
         * fallback is set, Room throws on open instead of wiping data. When no file exists yet,
         * Room creates it straight at version 49 from the entities without running any migration.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext,
                CoreDatabase::class.java, DATABASE_NAME
            ).addMigrations(MIGRATION_10_11)
                .addMigrations(MIGRATION_11_12)
                .addMigrations(MIGRATION_12_13)
                .addMigrations(MIGRATION_13_14)
                .addMigrations(MIGRATION_14_15)
                .addMigrations(MIGRATION_15_16)
                .addMigrations(MIGRATION_16_17)
                .addMigrations(MIGRATION_17_18)
                .addMigrations(MIGRATION_18_19)
                .addMigrations(MIGRATION_19_20)
                .addMigrations(MIGRATION_20_21)
                .addMigrations(MIGRATION_21_22)
                .addMigrations(MIGRATION_22_23)
                .addMigrations(MIGRATION_23_24)
                .addMigrations(MIGRATION_24_25)
                .addMigrations(MIGRATION_25_26)
                .addMigrations(MIGRATION_26_27)
                .addMigrations(MIGRATION_27_28)
                .addMigrations(MIGRATION_28_29)
                .addMigrations(MIGRATION_29_30)
                .addMigrations(MIGRATION_30_31)
                .addMigrations(MIGRATION_31_32)
                .addMigrations(MIGRATION_32_33)
                .addMigrations(MIGRATION_33_34)
                .addMigrations(MIGRATION_34_35)
                .addMigrations(MIGRATION_35_36)
                .addMigrations(MIGRATION_36_37)
                .addMigrations(MIGRATION_37_38)
                .addMigrations(MIGRATION_38_39)
                .addMigrations(MIGRATION_39_40)
                .addMigrations(MIGRATION_40_41)
                .addMigrations(MIGRATION_41_42)
                .addMigrations(MIGRATION_42_43)
                .addMigrations(MIGRATION_43_44)
                .addMigrations(MIGRATION_44_45)
                .addMigrations(MIGRATION_45_46)
                .addMigrations(MIGRATION_46_47)
                .addMigrations(MIGRATION_47_48)
                .addMigrations(MIGRATION_48_49)
                .build()

        /**
         * Checks whether a table has a column by running SELECT * with LIMIT 0, which returns no
         * rows but still exposes the result's column names. getColumnIndex returns -1 for a name
         * that is not among them. For example, asking Products for minStock before step 47→48
         * gives -1, so the method returns false and that step runs its ALTER. Any exception, such
         * as a missing table, is also reported as false. The table name is put into the SQL by
         * string interpolation, and every caller here passes a fixed table name.
         */
        private fun existsColumnInTable(
            inTable: String,
            columnToCheck: String,
            database: SupportSQLiteDatabase
        ): Boolean {
            // The cursor is declared outside try so that finally can reach it. It stays null when
            // query throws before assignment, which the safe call in finally handles.
            var cursor: Cursor? = null
            return try {
                // Query no rows, only the column names
                cursor = database.query("SELECT * FROM $inTable LIMIT 0", null)
                // getColumnIndex() gives the index of the column - if it does not exist, it returns -1
                cursor.getColumnIndex(columnToCheck) != -1
            } catch (Exception: Exception) {
                // Something went wrong. Missing the database? The table?
                false
            } finally {
                // Closing in finally releases the cursor on both the success path and the
                // exception path.
                cursor?.close()
            }
        }
    }
}
