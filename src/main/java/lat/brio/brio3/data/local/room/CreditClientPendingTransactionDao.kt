/*
 * Gives Room access to credit_clients_pending_transaction: a Flowable of every pending row, insert
 * and delete of single rows, a bulk client-id remap, and a blocking read of rows flagged offline.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Flowable
import lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction
import lat.brio.core.data.local.room.CoreDao

@Dao
interface CreditClientPendingTransactionDao : CoreDao<CreditClientPendingTransaction> {
    @Query("SELECT * FROM credit_clients_pending_transaction")
    fun getClientPendingTransaction(): Flowable<MutableList<CreditClientPendingTransaction>>

    @Insert
    fun insertPendingTransaction(clientCreditReport: CreditClientPendingTransaction)

    @Delete
    fun deletePendingTransaction(clientCreditReport: CreditClientPendingTransaction)

    /**
     * Rewrites the client id on each matching transaction. Run it with the same ids as
     * updateClientStoreCreditId on credit_clients, or these transactions keep pointing at the old
     * id.
     */
    @Query("UPDATE credit_clients_pending_transaction SET storeClientCreditId = :newStoreCreditClientId WHERE storeClientCreditId = :storeCreditClientId")
    fun updateClientStoreCreditIdFromNewClient(storeCreditClientId: Int, newStoreCreditClientId: Int)

    /**
     * Returns a plain list at call time rather than a stream, so it sees only the rows present at
     * that moment.
     */
    @Query("SELECT * FROM credit_clients_pending_transaction WHERE offline = 1")
    fun getClientSyncPendingTransaction(): MutableList<CreditClientPendingTransaction>

}
