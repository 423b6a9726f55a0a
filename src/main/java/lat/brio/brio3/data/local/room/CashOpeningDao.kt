/*
 * Room queries on cash_opening: delete by id, list all, and read the newest opening by highest id.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import lat.brio.brio3.data.local.cashflow.CashOpening
import lat.brio.core.data.local.room.CoreDao

@Dao
interface CashOpeningDao : CoreDao<CashOpening> {

    @Query("DELETE FROM cash_opening WHERE id = :id")
    fun deleteForId(id: Int)

    /**
     * Returns only the highest id, while getLastOpening returns that same row in full.
     */
    @Query("SELECT id FROM cash_opening ORDER BY id DESC LIMIT 1")
    fun getLastOpeningId(): Int

    @Query("SELECT * FROM cash_opening  ORDER BY id DESC LIMIT 1")
    fun getLastOpening(): CashOpening

    @Query("SELECT * FROM cash_opening")
    fun getAllOpening(): List<CashOpening>
}
