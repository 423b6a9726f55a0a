/*
 * Implements PartnersRepository by turning each request into a call on ApiRest, or on
 * MigrationService for finishing a migration. Request bodies are built as string-keyed hash maps
 * from the domain objects. Most Observables pass failures through ErrorHandling with BrioApiError,
 * so subscribers receive that mapped error rather than the raw one. The calls that return an
 * Identity also save it through IdentityDao as it is emitted. Methods returning a Retrofit Call
 * apply no mapping, and the caller executes them. One shared instance is handed out by the
 * companion's getInstance.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable

import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.data.local.commercialoffers.CaseNumberSalesForce
import lat.brio.brio3.data.local.commercialoffers.KitTypeRequest
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.payment.BusinessTurn
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.service.CommercialOfferCostPer
import lat.brio.brio3.data.local.service.MigrationResponse
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Signature
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.JobType
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.MigrationService
import lat.brio.brio3.module.creditclients.model.CreditPayment
import lat.brio.brio3.module.creditclients.model.CreditPaymentTicketResponse
import lat.brio.core.data.local.remote.ErrorHandling

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

/**
 * Keeps no state of its own beyond the three injected collaborators, so every method's result
 * depends only on its arguments and what the services return.
 */
class PartnersRepositoryImp(
    private val apiRest: ApiRest,
    private var migrationService: MigrationService,
    private val identityDao: IdentityDao
) : PartnersRepository {

    companion object {
        /**
         * Volatile so that a write made inside the lock is seen by threads doing the first,
         * unlocked null check.
         */
        @Volatile
        private var instance: PartnersRepositoryImp? = null

        /**
         * Double-checked locking: the first call creates the instance, and later calls return it
         * unchanged, ignoring whatever collaborators they pass.
         */
        fun getInstance(
            apiRest: ApiRest,
            migrationService: MigrationService,
            identityDao: IdentityDao
        ): PartnersRepositoryImp =
            instance ?: synchronized(this) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited, and building a second would replace the shared
                // one.
                instance ?: buildInOutConceptsRepositoryInstance(apiRest, migrationService, identityDao)
                    .also { instance = it }
            }

        /**
         * Construct an instance of [PartnersRepositoryImp]
         */
        private fun buildInOutConceptsRepositoryInstance(
            apiRest: ApiRest,
            migrationService: MigrationService,
            identityDao: IdentityDao
        ): PartnersRepositoryImp {
            Timber.d("Offline Sale: buildRepositoryInstance")
            return PartnersRepositoryImp(apiRest, migrationService, identityDao)
        }
    }

    /**
     * Emits Unit, so subscribers learn only whether the request succeeded or failed.
     */
    override fun getPartner(storeId: Int): Observable<Unit> =
        apiRest.getPartner(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The error mapping sits upstream of doOnNext, so the Identity is saved only for emitted
     * values, before downstream subscribers receive them. If save throws, the stream ends with
     * that exception unmapped by ErrorHandling.
     */
    override fun verifyPartnerSecurityKey(storeId: Int, securityKey: Int): Observable<Identity> =
        apiRest.getVerifySecurityKey(storeId, securityKey)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext {
                identityDao.save(it)
                Timber.d("Dispatching access token...")
            }

    /**
     * Only the two terms-and-conditions fields are sent, and the updated Trade comes back. The
     * doOnNext only logs.
     */
    override fun updateSignature(storeId: Int, signature: Signature): Observable<Trade> =
        apiRest.patchSignature(storeId, hashMapOf(
            "termsAndConditionsVersion" to signature.termsAndConditionsVersion,
            "termsAndConditionsSignature" to signature.termsAndConditionsSignature
        ))
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext {
                Timber.d("Dispatching access token $it...")
            }

    /**
     * Sends just the profile fields to patchPartner. updatePartnerAccountInformation uses the same
     * endpoint with a different set of keys.
     */
    override fun updatePartnerInformation(partner: Trade.Partner): Observable<Trade.Partner> =
        apiRest.patchPartner(partner.partnerId, hashMapOf(
            "name" to partner.name,
            "email" to partner.email,
            "mobileNumber" to partner.mobileNumber
        )).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Null fallbacks apply only where written: businessName, townId and stateId become "" and
     * suburbId becomes 0. For example, a trade with no suburb sends suburbId 0. The other fields
     * are passed as they are.
     */
    override fun updateTradeInformation(trade: Trade): Observable<Trade> =
        apiRest.patchTrade(trade.storeId, hashMapOf(
            "name" to trade.name,
            "businessName" to (trade.businessName ?: ""),
            "alternativeName" to trade.alternativeName,
            "managerName" to trade.managerName,
            "postalCode" to trade.postalCode,
            "suburbId" to (trade.suburb?.suburbId ?: 0),
            "townId" to (trade.townId ?: ""),
            "stateId" to (trade.stateId ?: ""),
            "streetName" to trade.streetName,
            "betweenStreets" to trade.betweenStreets,
            "references" to trade.references,
            "phoneNumber" to trade.phoneNumber,
            "otherNumber" to trade.otherNumber
        )).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The !! on password and passwordConfirmation throws NullPointerException while the map is
     * built, before any Observable exists. Callers must set both, because that failure is thrown
     * directly rather than delivered through the stream. A missing secretQuestion sends id 0.
     */
    override fun updatePartnerAccountInformation(partner: Trade.Partner): Observable<Trade.Partner> =
        apiRest.patchPartner(partner.partnerId, hashMapOf(
            "username" to partner.username,
            "password" to partner.password!!,
            "passwordConfirmation" to partner.passwordConfirmation!!,
            "secretQuestionId" to (partner.secretQuestion?.secretQuestionId ?: 0),
            "answer" to partner.answer
        )).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Sends only the billing fields. Each null among rfc, businessName and businessAddress is sent
     * as "".
     */
    override fun updateTradeBillingInformation(trade: Trade): Observable<Trade> =
        apiRest.patchTrade(trade.storeId, hashMapOf(
            "rfc" to (trade.rfc ?: ""),
            "businessName" to (trade.businessName ?: ""),
            "businessAddress" to (trade.businessAddress
                ?: "")
        )).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Uses the same patchTrade endpoint as the other trade updates, with the store id both in the
     * path and in the body as nrtecStoreId.
     */
    override fun setWizardStatus(storeId: Int, statusId: Int, deviceId: String, imei: String?): Observable<Trade> {
        val params = HashMap<String, Any>()

        params["nrtecStoreId"] = storeId
        params["statusId"] = statusId
        params["device"] = deviceId

        // A null imei leaves transportTerminalId out of the body entirely instead of sending it as
        // null.
        if (imei != null)
            params["transportTerminalId"] = imei

        return apiRest.patchTrade(storeId, params)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * The only call routed through MigrationService rather than ApiRest.
     */
    override fun finishMigration(storeId: Int): Observable<MigrationResponse> =
        migrationService.finishMigration(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * partnerId travels both as the path argument and in the body. Each file map is added under
     * its key only when non-null, so passing both as null sends partnerId alone. Any successful
     * response is replaced by "". There is no ErrorHandling, so failures reach subscribers
     * unmapped.
     */
    override fun uploadFiles(partnerId: Int, file1Map: Map<String, Any>?, file2Map: Map<String, Any>?): Observable<Any> {
        val params = hashMapOf<String, Any>("partnerId" to partnerId)
        file1Map?.let { params["identifyDocument"] = it }
        file2Map?.let { params["certifiedAddress"] = it }

        return apiRest.uploadFiles(partnerId, params)
            .map { "" }
    }

    /**
     * Credentials supply the commerce id for the path plus username, password and posName. The
     * device id is added alongside them.
     */
    override fun recoverTrade(credentials: Credentials, deviceId: String): Observable<Trade> =
        apiRest.recoverTrade(
            credentials.commerceId, hashMapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "posName" to credentials.posName,
                "deviceId" to deviceId
            )
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Looks up the cash drawer names known for this device.
     */
    override fun recoverPosNames(deviceId: String): Observable<List<CashDrawer>> =
        apiRest.getPosNames(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Only the store's storeId is read from the Trade. As in verifyPartnerSecurityKey, each
     * returned Identity is saved before subscribers see it.
     */
    override fun setRecoverStoreSecurityKey(store: Trade, securityKey: String): Observable<Identity> =
        apiRest.sendRecoverStoreSecurityKey(
            store.storeId, hashMapOf(
                "securityKey" to securityKey
            )
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext {
                identityDao.save(it)
                Timber.d("Dispatching access token...")
            }

    /**
     * Unlike recoverTrade, sends no posName.
     */
    override fun newCashDrawer(credentials: Credentials, deviceId: String): Observable<Trade> =
        apiRest.newCashDrawer(
            credentials.commerceId, hashMapOf(
                "username" to credentials.username,
                "password" to credentials.password,
                "deviceId" to deviceId
            )
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Mobile variant: adds posName, sends the key under "securitykey" and always sets deviceType
     * to "mobile". It does not send the password.
     */
    override fun newCashDrawerMobile(credentials: Credentials, deviceId: String, securityKey: String): Observable<Trade> =
        apiRest.newCashDrawerMobile(
            credentials.commerceId, hashMapOf(
                "username" to credentials.username,
                "posName" to credentials.posName,
                "deviceId" to deviceId,
                "securitykey" to securityKey,
                "deviceType" to "mobile"
            )
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Takes a bare store id rather than a Trade, but otherwise follows the same save-then-emit
     * pattern as setRecoverStoreSecurityKey.
     */
    override fun setNewCashDrawerSecurityKey(storeId: Int, securityKey: String): Observable<Identity> =
        apiRest.sendNewCashDrawerSecurityKey(
            storeId, hashMapOf(
                "securityKey" to securityKey
            )
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext {
                identityDao.save(it)
                Timber.d("Dispatching access token...")
            }

    override fun jobTypes(): Observable<List<JobType>> =
        apiRest.getJobTypes()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The store id is sent as a string under recoveryStore, with the key as recoveryToken. The raw
     * ResponseBody is returned for the caller to read.
     */
    override fun verifySecurityKey(storeId: String, securityKey: String): Observable<ResponseBody> =
        apiRest.sendTokenByUser(
            hashMapOf(
                "recoveryToken" to securityKey,
                "recoveryStore" to storeId
            )
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    override fun getBusinessTurns(): Observable<List<BusinessTurn>> =
        apiRest.getBusinessTurns()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    override fun registerInformationTerminal(storeId: Int, kitTypeRequest: KitTypeRequest): Observable<CaseNumberSalesForce> =
        apiRest.registerInformationTerminal(storeId, kitTypeRequest)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    override fun updateInformationTerminal(storeId: Int, kitTypeRequest: KitTypeRequest): Observable<CaseNumberSalesForce> =
        apiRest.updateInformationTerminal(storeId, kitTypeRequest)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Always passes the fixed argument "1,2,3" together with the given kitTypeId. Callers cannot
     * change that first argument.
     */
    override fun getInformationTerminal(storeId: Int, kitTypeId: Int): Observable<List<KitTypeRequest>> =
        apiRest.getInformationRequestTerminal(storeId, "1,2,3", kitTypeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * The caller's map is forwarded unchanged, so its keys must already match what the endpoint
     * expects.
     */
    override fun getCommercialOfferCostPerPos(requestParams: HashMap<String, Any>): Observable<CommercialOfferCostPer> =
        apiRest.getCommercialOfferCostPerPos(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Sends only the username. The emitted value is untyped.
     */
    override fun generateSecurityKey(credentials: Credentials): Observable<Any> =
        apiRest.generateSecurityKey(
            credentials.commerceId, hashMapOf(
                "username" to credentials.username
            )
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * This method and the ones after it have no override, so they belong to this class alone and
     * are reachable only through a PartnersRepositoryImp reference.
     */
    fun setNPSRate(requestParams: Map<String, Any>): Observable<Boolean> =
        apiRest.setNPSRate(requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getLoanClientList(storeId: Int): Observable<List<CreditClient>> =
        apiRest.getLoanClientList(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun addNewCreditClient(params: Map<String, Any>): Observable<CreditClient> =
        apiRest.addNewCreditClient(params)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Returns a Retrofit Call rather than an Observable. Nothing is sent until the caller executes
     * or enqueues it, and errors arrive without ErrorHandling mapping.
     */
    fun addNewCreditClientPendingClients(params: Map<String, Any>): Call<CreditClient> =
        apiRest.addNewCreditClientPendingClients(params)

    fun editCreditClient(id: Int, params: Map<String, Any>): Observable<CreditClient> =
        apiRest.editCreditClient(id, params)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Response<Void> gives the caller the HTTP status without a body to parse.
     */
    fun deleteNewLoanClient(storeClientCreditId: Int): Observable<Response<Void>> =
        apiRest.deleteNewLoanClient(storeClientCreditId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun addPaymentLoanClient(params: Map<String, Any>): Observable<CreditPayment> =
        apiRest.addPayment(params)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Call-based counterpart of addPaymentLoanClient, with the same params, left for the caller to
     * execute and handle errors.
     */
    fun addPaymentLoanClientOffline(params: Map<String, Any>): Call<CreditPayment> =
        apiRest.addPaymentOffline(params)

    fun makeCreditPaymentToClient(params: Map<String, Any>, id: Int): Observable<Response<Void>> =
        apiRest.makeCreditPaymentToClient(params, id)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Call-based counterpart of makeCreditPaymentToClient, with no error mapping.
     */
    fun makeCreditPaymentToClientOffline(params: Map<String, Any>, id: Int): Call<Void> =
        apiRest.makeCreditPaymentToClientOffline(params, id)

    fun makeCreditBuyToClient(params: Map<String, Any>, id: Int): Observable<Response<Void>> =
        apiRest.makeCreditBuyToClient(params, id)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Forwards the params unchanged for the given client and reports only the Response status.
     */
    fun updateClientsPhotoById(storeClientCreditId: Int, params: Map<String, Any>): Observable<Response<Void>> =
        apiRest.updateClientsPhotoById(storeClientCreditId, params)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Returns the ticket detail for one client's credit id, with failures mapped like the other
     * Observable calls.
     */
    fun getCreditPaymentTicketDetail(storeClientCreditId: Int): Observable<CreditPaymentTicketResponse> =
        apiRest.getCreditPaymentTicketDetail(storeClientCreditId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
}
