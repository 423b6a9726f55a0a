/*
 * Room queries over customers_table that clear all rows or read one store's distinct emails,
 * either once or as LiveData, plus a live read of the first trade.
 */
package lat.brio.brio3.data.local.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import lat.brio.brio3.data.local.customer.CustomerEntity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.core.data.local.room.CoreDao

@Dao
interface CustomerDao : CoreDao<CustomerEntity> {
    @Query("DELETE FROM customers_table")
    fun deleteAll()

    @Query("SELECT DISTINCT email FROM customers_table WHERE storeId = :storeId ")
    fun getEmails(storeId: Int): List<String>?

    @Query("SELECT DISTINCT email FROM customers_table WHERE storeId = :storeId ")
    fun getLiveEmails(storeId: Int): LiveData<List<String>>

    /**
     * Reads trades_table, not customers_table, and returns the row with the lowest pk.
     */
    @Query("SELECT * FROM trades_table ORDER BY pk ASC LIMIT 1")
    fun getLiveTrade(): LiveData<Trade>
}
