/*
 * Handles login, password recovery and reset, token checks, and store and terminal requests
 * through ApiRest, and keeps the local Room records for trade, identity and profile. Most remote
 * calls map failures with ErrorHandling for BrioApiError. getIsValidOriginId is the exception: its
 * errors reach subscribers without this mapping. login is the one method that writes to the
 * database as a side effect of a response. It stores the Identity and then updates the stored
 * Trade, so a Trade record must exist before login is subscribed to.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.commercialoffers.KitTypeRequest
import lat.brio.brio3.data.local.common.Status
import lat.brio.brio3.data.local.configuration.StoreConfiguration
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.ProfileDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.RecoveryToken
import lat.brio.brio3.data.local.user.RequestTrade
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.core.data.local.remote.ErrorHandling
import timber.log.Timber

/**
 * The API client and the three DAOs are passed in through the constructor.
 */
class AuthRepository(
    private val apiRest: ApiRest,
    private val tradeDao: TradeDao,
    private val identityDao: IdentityDao,
    private val profileDao: ProfileDao
) {

    fun recoverPassword(partner: Trade.Partner): Observable<RecoveryToken> {
        // The partner must have a secretQuestion with a non-null secretQuestionId. If either is
        // null, the !! throws NullPointerException while the map is being built, before any
        // request is sent.
        val map: HashMap<String, Any> = hashMapOf(
            "email" to partner.email,
            "secretQuestionId" to partner.secretQuestion?.secretQuestionId!!,
            "answer" to partner.answer
        )

        return apiRest.recoverPassword(map)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun recoverMobilePassword(partner: Trade.Partner): Observable<RecoveryToken> {
        return apiRest.recoverMobilePassword(partner.email)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun resetPassword(partner: Trade.Partner, recoveryToken: RecoveryToken): Observable<Status> {
        // A null password or passwordConfirmation throws here, before the request is sent. The
        // token comes from an earlier recoverPassword or recoverMobilePassword result.
        val map: HashMap<String, String> = hashMapOf(
            "recoveryToken" to recoveryToken.token,
            "password" to partner.password!!,
            "passwordConfirmation" to partner.passwordConfirmation!!
        )

        return apiRest.resetPassword(map).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun login(credentials: Credentials): Observable<Identity> {
        val map: HashMap<String, Any> = hashMapOf(
            "storeId" to credentials.commerceId,
            "username" to credentials.username,
            "password" to credentials.password
        )

        // doOnNext follows the error mapping, so these writes run only for an Identity the API
        // actually returned.
        return apiRest.login(map)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext {
                // The flag is set before save, so the stored Identity keeps it.
                it.isTokenFromLogin = true

                identityDao.save(it)

                // If no Trade is stored, the !! throws inside doOnNext. RxJava then passes that
                // exception downstream as onError, and the Identity that was already saved is
                // kept.
                tradeDao.read()!!.apply {
                    cashBoxNumber = it.user.posName
                    tradeDao.save(this)
                }

                Timber.d("Dispatching access token...")
            }
    }

    fun verifyToken(): Observable<Status> {
        return apiRest.verifyToken().onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun readTrade(): Trade? {
        return tradeDao.read()
    }

    fun readIdentity(): Identity? {
        return identityDao.read()
    }

    /**
     * No onErrorResumeNext is applied, so subscribers get the raw errors from apiRest.
     */
    fun getIsValidOriginId(storeId: Int): Observable<RequestTrade> {
        return apiRest.getInfoTrade(storeId)
    }

    fun readProfile(): Profile? {
        return profileDao.read()
    }

    /**
     * Deletes every stored Identity synchronously on the calling thread.
     */
    fun deleteIdentity(){
        identityDao.deleteAll()
    }

    fun updateIdentity(identity: Identity){
        identityDao.update(identity)
    }

    /**
     * The map is sent as given, including any null values. The emitted StoreConfiguration may
     * itself be null.
     */
    fun updatePartnerAddressMobile(
        storeId: Int,
        requestParams: Map<String, Any?>
    ): Observable<StoreConfiguration?> {
        return apiRest.registerPartnerAddress(storeId, requestParams)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }


    fun getStatusRequestTerminal(storeId: Int, kitType:Int): Observable<Int?> {
        return apiRest.getStatusRequestTerminal(storeId, kitType)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getInformationRequest(storeId: Int, kitTypeId:Int): Observable<List<KitTypeRequest>?> {
        // Always sends the fixed "1,2,3" string together with the caller's kitTypeId. The
        // resulting list may be null.
        return apiRest.getInformationRequestTerminal(storeId, "1,2,3", kitTypeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }


}
