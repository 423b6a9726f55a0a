/*
 * Stores and reads credit-client report rows keyed by storeClientCreditId, and can delete or
 * re-key all of a client's rows.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Flowable
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.core.data.local.room.CoreDao

@Dao
interface ClientCreditReportDao : CoreDao<ClientCreditReport> {

    @Insert
    fun insertClientCreditReport(clientCreditReport: ClientCreditReport)

    /**
     * datetime() yields 'YYYY-MM-DD HH:MM:SS' text, so both bounds must use that format. BETWEEN
     * includes both ends.
     */
    @Query("SELECT * FROM credit_clients_report WHERE storeClientCreditId = :currentStoreClientCreditId AND datetime(dateTime) BETWEEN :initDate AND :endDate")
    fun getClientCreditReport(currentStoreClientCreditId : Int, initDate : String, endDate : String): Flowable<List<ClientCreditReport>>

    @Query("DELETE FROM credit_clients_report WHERE storeClientCreditId = :storeClientId")
    fun deleteReport(storeClientId: Int)

    /**
     * Moves every row from storeClientId to newId.
     */
    @Query("UPDATE credit_clients_report SET storeClientCreditId = :newId WHERE storeClientCreditId = :storeClientId")
    fun updateReportStoreId(storeClientId: Int, newId: Int)
}
