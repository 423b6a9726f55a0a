/*
 * Gives Room access to the credit_clients table: a live Flowable of all clients, single and bulk
 * inserts, edits, and updates keyed on storeClientCreditId. Rows flagged isNew are kept apart:
 * they can be read on their own, and the cleanup delete skips them.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Flowable
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.core.data.local.room.CoreDao

@Dao
interface CreditClientDao : CoreDao<CreditClient> {
    @Query("SELECT * FROM credit_clients")
    fun getCreditClientList(): Flowable<List<CreditClient>>

    /**
     * Picks the row with the largest id; SQLite matches ID to id without regard to case. On an
     * empty table the Flowable emits nothing.
     */
    @Query("SELECT * FROM credit_clients WHERE id = (SELECT MAX(ID)  FROM credit_clients)")
    fun getLastIndexID(): Flowable<CreditClient>

    /**
     * The single insert replaces a row whose key clashes, but the list overload uses Room's
     * default abort strategy, so a duplicate key there fails the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClientCreditReport(creditClient: CreditClient)

    @Insert
    fun insertClientCreditReport(listCreditClient: List<CreditClient>)

    @Delete
    fun deleteCreditClient(creditClient: CreditClient)

    @Update
    fun editCreditClient(creditClient: CreditClient)

    @Query("UPDATE credit_clients SET clientDebt = :newDebtAmount WHERE storeClientCreditId = :storeCreditClientId")
    fun updateClientDebt(newDebtAmount: Double, storeCreditClientId: Int)

    /**
     * Moves every row from the old storeClientCreditId to the new one.
     * CreditClientPendingTransactionDao has the matching update for pending transactions.
     */
    @Query("UPDATE credit_clients SET storeClientCreditId = :newStoreCreditClientId WHERE storeClientCreditId = :storeCreditClientId")
    fun updateClientStoreCreditId(storeCreditClientId: Int, newStoreCreditClientId: Int)

    @Query("SELECT * FROM credit_clients WHERE isNew = 1")
    fun getPendingNewClientClientList(): List<CreditClient>

    /**
     * Keeps the isNew = 1 rows, so the clients returned by getPendingNewClientClientList survive
     * this delete.
     */
    @Query("DELETE FROM credit_clients WHERE isNew = 0")
    fun deleteOldClients()
}
