/*
 * Room access to stored cash-flow concepts: all of them, only those of one conceptType, or
 * clearing the table.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.core.data.local.room.CoreDao

@Dao
interface CashFlowConceptDao : CoreDao<CashFlowConcept> {

    /**
     * The status argument is matched against the conceptType column.
     */
    @Query("SELECT * FROM cash_flow_concept WHERE conceptType = :status")
    fun getConceptsTypeOffline(status:Int): List<CashFlowConcept>

    @Query("SELECT * FROM cash_flow_concept")
    fun getAllConceptsOffline(): List<CashFlowConcept>

    @Query("DELETE FROM cash_flow_concept")
    fun deleteAllConcepts()
}
