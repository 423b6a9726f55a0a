/*
 * Room queries on cash_closing by id, plus the full list and the rows with the highest and lowest
 * id.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.core.data.local.room.CoreDao

@Dao
interface CashClosingDao : CoreDao<CashClosing> {

    @Query("DELETE FROM cash_closing WHERE id = :id")
    fun deleteForId(id: Int)

    @Query("SELECT * FROM cash_closing")
    fun getAllClosing(): List<CashClosing>

    @Query("SELECT * FROM cash_closing WHERE id = :id")
    fun selectForId(id: Int): CashClosing

    /**
     * Returns the whole row with the highest id, not only the id.
     */
    @Query("SELECT * FROM cash_closing ORDER BY id DESC LIMIT 1")
    fun getLastClosingId(): CashClosing

    @Query("SELECT * FROM cash_closing ORDER BY id ASC LIMIT 1")
    fun getFisrtClosingId(): CashClosing

}
