/*
 * Moves cash flow concepts and transactions between a remote API service and local Room DAOs. Most
 * remote calls return Rx Observables whose errors go through ErrorHandling with BrioApiError
 * before they reach subscribers. Concept types are also cached in CashFlowConceptDao for offline
 * reads. Identity and trade records are read directly from their DAOs on the caller's thread. A
 * singleton held in the companion object lets callers outside dependency injection share one
 * instance.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.cashflow.CashFlow
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.room.CashFlowConceptDao
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.InOutConceptsApiService
import lat.brio.brio3.module.creditclients.model.InAndOutTransaction
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import retrofit2.Call
import timber.log.Timber
import javax.inject.Inject

class InOutConceptsRepository @Inject constructor (
    private val inOutConceptsDataSource: InOutConceptsApiService,
    private val tradeDao: TradeDao,
    private val identityDao: IdentityDao,
    private val cashFlowConceptDao: CashFlowConceptDao
) {

    fun getSearchTransactions(queryParams: HashMap<String, String>) : Observable<List<CashFlow>> {
        // Each filter is looked up by key, so a missing key passes null to the service. The last
        // argument is always the string "False".
        return inOutConceptsDataSource.searchTransactions(queryParams["UserId"], queryParams["UserType"], queryParams["ConceptType"],
                queryParams["InOutConceptId"], queryParams["InitialDate"], queryParams["FinalDate"] ,"False")
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getEmployeePosUsers(storeId: Int) : Observable<List<EmployeePosUsers>> {
        return inOutConceptsDataSource.getEmployeePosUsers(storeId)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getConceptType(status: Int) : Observable<List<CashFlowConcept>> {
        return inOutConceptsDataSource.conceptType(status)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * The DAO query runs only when the Observable is subscribed, on whatever scheduler the
     * subscriber uses, and makes no network call.
     */
    fun getConceptsOffline(status: Int) : Observable<List<CashFlowConcept>>{
        return Observable.fromCallable{ cashFlowConceptDao.getConceptsTypeOffline(status) }
    }

    /**
     * Concepts are saved one at a time inside runOnWorkerThread. The method returns Unit, so the
     * caller gets no completion signal or error from the saves.
     */
    fun saveConceptsTypes(types : List<CashFlowConcept>){
        runOnWorkerThread {
            types.forEach {
                cashFlowConceptDao.save(it)
            }
            cashFlowConceptDao.getAllConceptsOffline()

        }
    }

    /**
     * Clears every cached concept through the DAO inside runOnWorkerThread and returns nothing to
     * the caller.
     */
    fun deleteConceptsTypes(){
        runOnWorkerThread{
            cashFlowConceptDao.deleteAllConcepts()
        }
    }

    fun createCashFlow(cashFlow: HashMap<String, Any?>): Observable<Any> {
        return inOutConceptsDataSource.createCashFlowNew(cashFlow)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun createCashFlowCreditClients(cashFlow: HashMap<String, Any?>): Observable<InAndOutTransaction> {
        return inOutConceptsDataSource.createCashFlowNewLoanClients(cashFlow)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Unlike the other create calls, this returns a raw Retrofit Call with no error mapping, so
     * the caller must execute or enqueue it and handle failures itself.
     */
    fun createCashFlowCreditClientsOffline(cashFlow: HashMap<String, Any?>): Call<InAndOutTransaction> {
        return inOutConceptsDataSource.createCashFlowCreditClientsOffline(cashFlow)
    }

    fun readIdentity(): Identity? {
        return identityDao.read()
    }

    fun readTrade(): Trade? {
        return tradeDao.read()
    }

    companion object {
        /**
         * Volatile so that a write made by one thread is seen by the unsynchronized first check in
         * getInstance.
         */
        @Volatile private var INSTANCE: InOutConceptsRepository? = null

        /**
         * Double-checked locking: the lock is taken only while INSTANCE is null, and the second
         * check inside it stops two racing threads from building two repositories. Once an
         * instance exists, the arguments of later calls are ignored.
         */
        fun getInstance(inOutConceptsService: InOutConceptsApiService,
                        tradeDao: TradeDao,
                        identityDao: IdentityDao,
                        cashFlow: CashFlowConceptDao
        ): InOutConceptsRepository =
                INSTANCE ?: synchronized(this) {
                    INSTANCE
                            ?: buildInOutConceptsRepositoryInstance(inOutConceptsService, tradeDao, identityDao, cashFlow).also { INSTANCE = it }
                }

        private fun buildInOutConceptsRepositoryInstance(inOutConceptsService: InOutConceptsApiService,
                                                         tradeDao: TradeDao,
                                                         identityDao: IdentityDao,
                                                         cashFlow: CashFlowConceptDao): InOutConceptsRepository {
            Timber.d("Offline Sale: buildRepositoryInstance")
            return InOutConceptsRepository(inOutConceptsService, tradeDao, identityDao, cashFlow)
        }
    }
}
