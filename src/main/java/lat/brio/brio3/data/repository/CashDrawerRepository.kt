/*
 * Acts as the single gateway between cash-drawer screens and their data, forwarding point-of-sale,
 * employee and drawer-session calls to the REST client and storing openings and closings locally
 * for offline use. Each remote method that returns an Observable attaches the same error handler,
 * built with BrioApiError, before the stream reaches a subscriber. The offline variants either
 * hand back an unexecuted Retrofit Call built from a prepared map, or build a CashOpening or
 * CashClosing entity and write it through its DAO once the Observable is subscribed. Trade and
 * identity lookups are plain synchronous DAO reads with no shared state between methods.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.data.local.cashdrawer.CashDrawerResults
import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession
import lat.brio.brio3.data.local.cashdrawer.EndCashDrawerSessionParams
import lat.brio.brio3.data.local.cashdrawer.StartCashDrawerSessionParams
import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.brio3.data.local.cashflow.CashOpening
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.room.CashClosingDao
import lat.brio.brio3.data.local.room.CashOpeningDao
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.core.data.local.remote.ErrorHandling
import okhttp3.ResponseBody
import retrofit2.Call
import timber.log.Timber
import javax.inject.Inject

/**
 * The constructor is public and injectable, so the cached instance in the companion is only shared
 * by callers that go through getInstance.
 */
class CashDrawerRepository @Inject constructor(
    private val apiRest: ApiRest,
    private val tradeDao: TradeDao,
    private val identityDao: IdentityDao,
    private val openingDao: CashOpeningDao,
    private val closingDao: CashClosingDao
) {
    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: CashDrawerRepository? = null

        /**
         * Double-checked locking: the unlocked read skips the monitor once an instance exists, and
         * the second read inside synchronized stops two racing threads from each building one; the
         * arguments of later calls are ignored once the first instance is cached.
         */
        fun getInstance(
            apiRest: ApiRest,
            tradeDao: TradeDao,
            identityDao: IdentityDao,
            openingDao: CashOpeningDao,
            closingDao: CashClosingDao
        ) =
            instance ?: synchronized(this) {
                instance ?: buildCashDrawerRepositoryInstance(
                    apiRest, tradeDao, identityDao, openingDao, closingDao
                ).also { instance = it }
            }

        private fun buildCashDrawerRepositoryInstance(
            transactionsService: ApiRest,
            tradeDao: TradeDao,
            identityDao: IdentityDao,
            openingDao: CashOpeningDao,
            closingDao: CashClosingDao,
        ): CashDrawerRepository {
            Timber.d("Offline Sale: buildRepositoryInstance")
            return CashDrawerRepository(
                transactionsService, tradeDao, identityDao, openingDao, closingDao
            )
        }
    }

    /**
     * Runs the DAO read on the calling thread and returns null when nothing is stored.
     */
    fun readTrade(): Trade? {
        return tradeDao.read()
    }

    fun readIdentity(): Identity? {
        return identityDao.read()
    }

    /**
     * Every remote Observable method here routes failures through ErrorHandling configured with
     * BrioApiError, so subscribers see whatever that handler emits instead of the raw error.
     */
    fun getPreviousDrawerSessionData(deviceId: String): Observable<CashDrawerSession> {
        return apiRest.getPreviousCashDrawerSession(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * inOutConceptId comes as a separate argument and is merged into the same map as the fields of
     * params.
     */
    fun startCashDrawerSession(
        deviceId: String,
        params: StartCashDrawerSessionParams,
        inOutConceptId: Int
    ): Observable<CashDrawerSession> {
        // The concept is sent as its conceptId and the observation as its name, not as nested
        // objects.
        val requestParams = hashMapOf(
            "previousClosingAmount" to params.previousClosingAmount,
            "openingAmount" to params.openingAmount,
            "openingConceptId" to params.concept.conceptId,
            "openingObservations" to params.observation.name,
            "openingComments" to params.openingComments,
            "inOutConceptId" to inOutConceptId
        )

        return apiRest.startCashDrawerSession(deviceId, requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Returns the Retrofit Call without running it and without the error handler, so the caller
     * must execute or enqueue it and handle failures; requestParams is expected to carry the keys
     * built in startCashDrawerSession.
     */
    fun startCashDrawerSessionOffline(
        deviceId: String,
        requestParams: Map<String, Any?>
    ): Call<CashDrawerSession> {
        return apiRest.startCashDrawerSessionOffline(deviceId, requestParams)
    }




    /**
     * Mirrors the fields sent by startCashDrawerSession so a stored opening can later be replayed
     * as a request map.
     */
    fun saveCashDrawerSessionOffline(params: StartCashDrawerSessionParams, inOutConceptId: Int): Observable<Long> {
        val cashOpening = CashOpening(
            0,
            params.previousClosingAmount,
            params.openingAmount,
            params.concept.conceptId,
            params.observation.name,
            params.openingComments,
            inOutConceptId,
            0
        )


        // fromCallable defers the write until subscription and emits the Long returned by save;
        // subscribing twice writes the row twice.
        return Observable.fromCallable {
            openingDao.save(cashOpening)
        }
    }

    fun getCurrentDrawerSessionData(deviceId: String): Observable<CashDrawerSession> {
        return apiRest.getCurrentCashDrawerSession(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * notificationType travels as its own argument to finishCashDrawerSession rather than inside
     * the map.
     */
    fun endCashDrawerSession(deviceId: String, notificationType: Int, params: EndCashDrawerSessionParams): Observable<CashDrawerSession> {
        // hashMapOf accepts the null value, so closingUserId is present in the map with a null
        // value rather than left out.
        val requestParams = hashMapOf(
            "closingUserId" to null,
            "closingConceptId" to params.concept.conceptId,
            "closedObservations" to params.closedObservation.name,
            "closedComments" to params.closedComments,
            "currentAmountInFunding" to params.currentAmountInFunding,
            "currentAmountInCash" to params.currentAmountInCash,
            "cashOutFlow" to params.cashOutFlow,
            "inOutConceptId" to params.inOutConceptId
        )

        return apiRest.finishCashDrawerSession(deviceId, notificationType, requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Like startCashDrawerSessionOffline, the Call is neither executed nor wrapped with the error
     * handler.
     */
    fun endCashDrawerSessionOffline(
        deviceId: String,
        notificationType: Int,
        params: Map<String, Any?>
    ): Call<CashDrawerSession> {
        return apiRest.finishCashDrawerSessionOffline(deviceId, notificationType, params)
    }

    fun saveEndCashDrawerSessionOffline(params: EndCashDrawerSessionParams): Observable<Long> {

        // Positional: id, amount, concept, funding, cash, observations, user id, comments, in/out concept
        val cashClosing = CashClosing(
            0,
            params.cashOutFlow,
            params.concept.conceptId,
            params.currentAmountInFunding,
            params.currentAmountInCash,
            params.closedObservation.name,
            0,
            params.closedComments,
            params.inOutConceptId,
            0
        )

        // As with openings, nothing is written until subscription, and each subscription saves
        // another closing.
        return Observable.fromCallable {
            closingDao.save(cashClosing)
        }
    }


    /**
     * The store id goes in a map under the capitalised key StoreId, unlike getAllPosByStores,
     * which puts it in the call as a string.
     */
    fun getAllPos(storeId: Int): Observable<List<CashDrawer>> {

        val requestParams = hashMapOf(
            "StoreId" to storeId
        )
        return apiRest.getAllPos(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
    fun getAllPosByStores(storeId: Int): Observable<CashDrawerResults> {

        // AllowPaging is always false here, so the request does not ask for a paged result.
        val requestParams = hashMapOf(
            "AllowPaging" to false
        )
        return apiRest.getAllPosByStore(storeId.toString(), requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getAllUsers(storeId: Int): Observable<List<EmployeePosUsers>> {
        return apiRest.getUsers(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getEmployeeByDeviceId(deviceId: String): Observable<List<EmployeePosUsers>> {
        return apiRest.getUsersByDevice(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getEmployeeByStoreId(storeId: String): Observable<List<EmployeePosUsers>> {
        return apiRest.getUsersByStore(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }


    fun enablePos(deviceId: String): Observable<CashDrawer> {
        return apiRest.enablePos(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun disablePos(deviceId: String): Observable<CashDrawer> {
        return apiRest.disablePos(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * The status flag is wrapped in a single-entry map with key status before it is sent.
     */
    fun changeUserStatus(userId: String, status: Boolean): Observable<EmployeePosUsers> {
        val requestParams = hashMapOf(
            "status" to status

        )
        return apiRest.changeUserStatus(userId, requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Returns the raw ResponseBody, so any parsing of the reply is left to the subscriber;
     * unassignEmployeeFromPOS follows the same pattern.
     */
    fun assignEmployeeToPOS(userId: String, deviceId: String): Observable<ResponseBody> {
        return apiRest.assignEmployeeToPOS(userId, deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun unassignEmployeeFromPOS(userId: String, deviceId: String): Observable<ResponseBody> {
        return apiRest.unassignEmployeeFromPOS(userId, deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Synchronous like readTrade, so callers must avoid the main thread if the DAO enforces it;
     * the return type is non-null.
     */
    fun getLastOpening(): CashOpening {
        return openingDao.getLastOpening()
    }


    /**
     * The caller supplies the whole request map; only the store id is passed separately.
     */
    fun sendMailReferencePaynet(storeId: Int, requestParams: Map<String, Any>): Observable<Boolean> {
        return apiRest.sendMailReferencePaynet(storeId, requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getWalletConceptList(storeId: Int): Observable<EbonusConfigurationResponse> {
        return apiRest.getWalletConceptList(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
}
