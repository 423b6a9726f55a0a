/*
 * Sends offline sales to the server and tracks their sync state in the pending-sale table. The try
 * methods return Retrofit Calls without running them, so the caller decides whether to execute or
 * enqueue them. The DAO methods map a local transaction id to the server id and a send status, and
 * remove the pending row once it is no longer needed. One shared instance comes from getInstance,
 * which builds it under a lock on first use.
 */
package lat.brio.brio3.data.repository

import lat.brio.brio3.data.local.room.PendingProductSaleDao
import lat.brio.brio3.data.local.transaction.LogSaleProductTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.brio3.data.remote.product.SaleTransactionListResponse
import lat.brio.brio3.data.remote.product.SaleTransactionResponse
import retrofit2.Call
import timber.log.Timber
import java.io.IOException

class SyncRepository
constructor(private val transactionsService: TransactionsService,
            private val pendingProductSaleDao: PendingProductSaleDao) {

    // The Call is not executed here; nothing is sent until the caller runs it.
    fun trySyncSale(transactionId: Int, saleProductTransaction: SaleProductTransaction): Call<SaleTransactionResponse> {
        return transactionsService.sendSynchronousSale(transactionId, saleProductTransaction)
    }

    fun trySyncSaleList(saleProductTransactionList: List<SaleProductTransaction>): Call<SaleTransactionListResponse> {
        return transactionsService.sendSynchronousSaleList(saleProductTransactionList)
    }

    // Stores the id the server assigned, keyed by the local transaction id.
    fun setServerTransactionId(saleTransactionLocalId: Int, saleServerTransactionId: Int) {
        pendingProductSaleDao.setServerId(saleTransactionLocalId, saleServerTransactionId)
    }

    fun getServerTransactionId(saleTransactionLocalId: Int): Int {
        return pendingProductSaleDao.getServerTransactionId(saleTransactionLocalId)
    }

    fun setStatusSync(saleTransactionLocalId: Int, sendStatus: Int) {
        pendingProductSaleDao.setStatusSync(saleTransactionLocalId, sendStatus)
    }

    fun getPendingTransaction(pendingSaleId: Int): SaleProductTransaction? {
        return pendingProductSaleDao.query(pendingSaleId)
    }

    // Executes the request synchronously on the calling thread, so it must not run on the main
    // thread; an IOException from the network propagates to the caller.
    @Throws(IOException::class)
    fun logSale(failedSale: LogSaleProductTransaction): Boolean {
        val response = transactionsService.logFailedSale(failedSale).execute()
        // True only for a 2xx response that also has no error body; any other outcome returns
        // false.
        return response != null && response.isSuccessful && response.errorBody() == null
    }

    fun deletePendingSale(pendingSaleId: Int) {
        pendingProductSaleDao.deletePendingSale(pendingSaleId)
    }

    companion object {
        /**
         * Volatile makes a finished instance visible to other threads without taking the lock.
         */
        @Volatile
        private var INSTANCE: SyncRepository? = null

        fun getInstance(transactionsService: TransactionsService,
                        pendingProductSaleDao: PendingProductSaleDao): SyncRepository {
            // Double-checked locking: the first check skips the lock once set, and the second
            // check inside the lock stops two threads that both saw null from building two
            // instances.
            return INSTANCE ?: synchronized(this) {
                INSTANCE
                        ?: buildRepositoryInstance(transactionsService, pendingProductSaleDao)
                                .also { INSTANCE = it }
            }
        }

        /**
         * Used only by getInstance, inside the lock.
         */
        private fun buildRepositoryInstance(transactionsService: TransactionsService,
                                            pendingProductSaleDao: PendingProductSaleDao): SyncRepository {
            Timber.d("Offline Sale: buildRepositoryInstance")
            return SyncRepository(transactionsService, pendingProductSaleDao)
        }
    }
}
