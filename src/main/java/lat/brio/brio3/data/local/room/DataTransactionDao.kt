/*
 * Gives Room access to transactions_table keyed by brioTransactionId: look up one row, read the
 * row with the highest id, or set one row's folio.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.core.data.local.room.CoreDao

@Dao
interface DataTransactionDao : CoreDao<DataTransaction> {

    /**
     * Returns null when no row has that id; updateFolio likewise changes nothing for an unknown
     * id.
     */
    @Query("SELECT * FROM transactions_table WHERE brioTransactionId = :brioTransactionId LIMIT 1")
    fun query(brioTransactionId: Long): DataTransaction?

    @Query("SELECT * FROM transactions_table ORDER BY brioTransactionId DESC LIMIT 1")
    fun read(): DataTransaction?

    @Query("UPDATE transactions_table SET folio = :folio  WHERE brioTransactionId = :brioTransactionId")
    fun updateFolio(folio: String, brioTransactionId: Long)
}
