/*
 * Reads and writes two Room tables: transaction rows in hvar_transaction_table and store
 * configuration in hvar_configuration_table. Configuration reads all take the row with the latest
 * assignedDay. Both inserts replace any row with the same key, and dropTableConfiguration empties
 * its table without dropping it.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.OrderHVARTransaction
import lat.brio.core.data.local.room.CoreDao

/**
 * Extends CoreDao for OrderHVARTransaction and adds table-specific SQL below.
 */
@Dao
interface OrderHVARTransactionDao : CoreDao<OrderHVARTransaction> {

    /**
     * With no ORDER BY, SQLite returns whichever row it reads first, or null on an empty table;
     * read() picks the highest hvarTransactionId instead.
     */
    @Query("SELECT * FROM hvar_transaction_table LIMIT 1")
    fun getHVARTransaction(): OrderHVARTransaction?

    @Query("SELECT * FROM hvar_transaction_table ORDER BY hvarTransactionId DESC LIMIT 1")
    fun read(): OrderHVARTransaction?

    @Query("UPDATE hvar_transaction_table SET statusOrder = :status  WHERE hvarTransactionId = 1")
    fun updateStatus(status: Int)

    //hvar
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateOrderHVAR(orderHVARTransaction: OrderHVARTransaction)

    //hvar
    @Query("SELECT * FROM hvar_configuration_table ORDER BY assignedDay DESC LIMIT 1")
    fun getHvarConfiguration(): HVARStoreProperties?

    //hvar
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveHvarConfiguration(data: HVARStoreProperties)

    //hvar
    @Query("SELECT hvar FROM hvar_configuration_table ORDER BY assignedDay DESC LIMIT 1")
    fun getActiveHvar(): Boolean?

    //hvar
    @Query("SELECT * FROM hvar_transaction_table WHERE orderHVARId = :orderHVARId LIMIT 1")
    fun query(orderHVARId: Int): OrderHVARTransaction?

    //hvar
    @Query("DELETE FROM hvar_configuration_table")
    fun dropTableConfiguration()

}
