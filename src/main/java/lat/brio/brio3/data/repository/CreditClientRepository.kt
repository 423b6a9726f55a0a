/*
 * Keeps credit clients, their credit reports and pending credit-sale transactions in local Room
 * tables through three DAOs. Most writes are sent to a worker thread and return at once, so a read
 * made right after one may not see it yet. Reads come back either as plain lists, which run on the
 * caller's thread, or as Flowables that emit again as the tables change. The companion object also
 * keeps a single shared instance for callers that don't use injection.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Flowable
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction
import lat.brio.brio3.data.local.room.ClientCreditReportDao
import lat.brio.brio3.data.local.room.CreditClientDao
import lat.brio.brio3.data.local.room.CreditClientPendingTransactionDao
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber
import javax.inject.Inject

class CreditClientRepository @Inject constructor(
    private val creditSalesPendingTransactionDao: CreditClientPendingTransactionDao,
    private val creditClientDao: CreditClientDao,
    private val clientCreditReportDao: ClientCreditReportDao
) {

    /**
     * Synchronous query, so it must not be called on the main thread.
     */
    fun getPendingTransactions():List<CreditClientPendingTransaction>{
        return creditSalesPendingTransactionDao.getClientSyncPendingTransaction()
    }

    fun insertPendingCreditSale(creditClientPendingTransaction:CreditClientPendingTransaction){
        runOnWorkerThread {
            creditSalesPendingTransactionDao.insertPendingTransaction(creditClientPendingTransaction)
        }
    }

    fun getAllCreditClients():Flowable<List<CreditClient>>{
        return creditClientDao.getCreditClientList()
    }

    fun getLastIndexID():Flowable<CreditClient>{
        return  creditClientDao.getLastIndexID()
    }

    fun insertCreditClient(creditClient: CreditClient){
        runOnWorkerThread {
            creditClientDao.insertClientCreditReport(creditClient)
        }
    }

    /**
     * Overwrites the stored debt with newDebtAmount instead of adding to it; for example a debt of
     * 50.0 plus a new sale of 20.0 must be passed as 70.0.
     */
    fun updateCreditClientDebt(newDebtAmount:Double,storeCreditClientId:Int){
        runOnWorkerThread {
            creditClientDao.updateClientDebt(newDebtAmount, storeCreditClientId)
        }
    }

    /**
     * Synchronous read of clients that have not yet been sent to the server, returned as a plain
     * list.
     */
    fun getPendingNewCreditClient():List<CreditClient>{
        return creditClientDao.getPendingNewClientClientList()
    }

    /**
     * Unlike the other writes, this runs on the calling thread and blocks until the DAO call
     * finishes.
     */
    fun deleteOldClients(){
        creditClientDao.deleteOldClients()
    }

    fun editCreditClient(creditClient: CreditClient){
        runOnWorkerThread {
            creditClientDao.editCreditClient(creditClient)
        }
    }

    fun deleteCreditClient(creditClient: CreditClient){
        runOnWorkerThread {
            creditClientDao.deleteCreditClient(creditClient)
        }
    }

    /**
     * The date bounds are passed as strings, so they must match the format stored in the report
     * table for the range filter to work.
     */
    fun getClientCreditReport(storeClientCreditId:Int, initDate:String,endDate:String):Flowable<List<ClientCreditReport>>{
        return clientCreditReportDao.getClientCreditReport(storeClientCreditId, initDate, endDate)
    }

    fun insertClientCreditReport(clientCreditReport: ClientCreditReport){
        runOnWorkerThread {
            clientCreditReportDao.insertClientCreditReport(clientCreditReport)
        }
    }

    companion object {
        /**
         * Volatile so that a repository assigned inside the synchronized block is visible to
         * threads that read INSTANCE on the fast path without locking.
         */
        @Volatile
        private var INSTANCE: CreditClientRepository? = null

        /**
         * Double-checked locking: the first check skips the lock once INSTANCE is set, and the
         * second check inside synchronized stops two threads that both saw null from each building
         * one. After the first build, the DAOs passed in later are ignored. Instances created
         * through the injected constructor don't pass through here and are separate.
         */
        fun getInstance(creditSalesPendingTransactionDao: CreditClientPendingTransactionDao,creditClientDao: CreditClientDao,clientCreditReportDao:ClientCreditReportDao) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildCreditClientRepositoryInstance(
                    creditSalesPendingTransactionDao,
                    creditClientDao,
                    clientCreditReportDao
                ).also {INSTANCE = it}
            }

        private fun buildCreditClientRepositoryInstance(creditSalesPendingTransactionDao: CreditClientPendingTransactionDao,creditClientDao:CreditClientDao,clientCreditReportDao:ClientCreditReportDao):CreditClientRepository{
            Timber.d("buildRepositoryInstance")
            return CreditClientRepository(creditSalesPendingTransactionDao, creditClientDao, clientCreditReportDao)
        }

    }

}
