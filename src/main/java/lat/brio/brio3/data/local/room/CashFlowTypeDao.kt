/*
 * Exposes cash_flow_type as a Room Flowable that emits the full list again each time the table
 * changes.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Flowable
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.core.data.local.room.CoreDao

@Dao
interface CashFlowTypeDao : CoreDao<CashFlowType> {

    @Query("SELECT * FROM cash_flow_type")
    fun getConceptsOffline(): Flowable<List<CashFlowType>>
}
