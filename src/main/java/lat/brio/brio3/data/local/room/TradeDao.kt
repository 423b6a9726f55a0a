/*
 * Room DAO that reads trades_table, either as a live list or as a single row.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Flowable
import lat.brio.brio3.data.local.user.Trade
import lat.brio.core.data.local.room.CoreDao

@Dao
interface TradeDao : CoreDao<Trade> {

    @Query("SELECT * FROM trades_table")
    fun queryAll(): Flowable<List<Trade>>

    /**
     * Returns the row with the lowest pk, or null when the table is empty.
     */
    @Query("SELECT * FROM trades_table ORDER BY pk ASC LIMIT 1")
    fun read(): Trade?

}
