/*
 * Wraps the authentication endpoints of AuthService as RxJava Observables and keeps the locally
 * stored identity in step with their results. Every remote call routes its errors through
 * ErrorHandling built for BrioApiError. The login calls then, in doOnNext, replace the single
 * identity row held by IdentityDao, so each successful emission is persisted before downstream
 * subscribers receive it. getToken and clearToken use that same row on a worker thread, and
 * refreshToken only updates a row an earlier login saved.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import lat.brio.brio3.data.local.acdigital.AcDigitalDataUser
import lat.brio.brio3.data.local.cashdrawer.ValidateCredentialsResponse
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.User
import lat.brio.brio3.data.remote.AuthService
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread

class AuthRepositoryDI @Inject constructor(
    private val authService: AuthService,
    private val identityDao: IdentityDao,
    private val tradeDao: TradeDao
) {
    fun changePassword(changePassword: HashMap<String, String>): Observable<Any> {
        return authService.changePassword(changePassword)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun changePasswordMobile(changePassword: HashMap<String, Any?>): Observable<Any> {
        return authService.changePasswordMobile(changePassword)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * isAcDigital picks the mobile endpoint. Otherwise the params go unchanged to the standard
     * endpoint.
     */
    fun validateCredentials(isAcDigital: Boolean, params: Map<String, Any>): Observable<ValidateCredentialsResponse> {

        var paramsApi: Map<String, Any> = params
        val service = if (isAcDigital) {
            // Example: {username=u, password=p, storeId=0} is reduced to {username=u, password=p},
            // while with storeId=5 the full map is sent. The kept values are converted with
            // toString.
            val paramsDefault = hashMapOf<String, Any>(
                "username" to paramsApi.get("username").toString(),
                "password" to paramsApi.get("password").toString()
            )
            // Without a store only the username and password are sent
            if (paramsApi.get("storeId") == 0) paramsApi = paramsDefault
            authService.validateCredentialsMobile(paramsApi)

        } else authService.validateCredentials(params)
        return service
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext(object : Consumer<ValidateCredentialsResponse> {
                override fun accept(response: ValidateCredentialsResponse) {
                    // Any previous identity is deleted first, so at most one row exists. When the
                    // response has no access token, the old row is still removed and nothing
                    // replaces it.
                    if (identityDao.read() != null)
                        identityDao.deleteAll()
                    val usuario = User(
                        "",
                        "",
                        0,
                        0,
                        arrayListOf(),
                        arrayListOf(),
                        0,
                        null,
                        false,
                        "",
                        ""
                    )
                    response.accessToken?.let {
                        // The identity uses the fixed key 1 and puts the access token in both the
                        // second and third arguments, with a user whose fields are all empty, zero
                        // or false.
                        val identidad = Identity(
                            1,
                            it,
                            it,
                            usuario,
                            arrayListOf()
                        )
                        identityDao.save(identidad)
                    }
                }
            })
    }

    /**
     * This method persists the result the same way validateCredentials does: it deletes any stored
     * identity, then saves id 1 with the new access token.
     */
    fun validateCredentialsTokenMobile(params: Map<String, Any>): Observable<ValidateCredentialsResponse> {
        return authService.validateCredentialsTokenMobile(params)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext(object : Consumer<ValidateCredentialsResponse> {
                override fun accept(response: ValidateCredentialsResponse) {
                    if (identityDao.read() != null)
                        identityDao.deleteAll()
                    val user = User(
                        "",
                        "",
                        0,
                        0,
                        arrayListOf(),
                        arrayListOf(),
                        0,
                        null,
                        false,
                        "",
                        ""
                    )
                    response.accessToken?.let {
                        val identity = Identity(
                            1,
                            it,
                            it,
                            user,
                            arrayListOf()
                        )
                        identityDao.save(identity)
                    }
                }
            })
    }

    fun createUserAcDigital(
        acDigitalDataUser: AcDigitalDataUser,
        credentials: Credentials?,
        acDigitalToken: String?
    ): Observable<ValidateCredentialsResponse> {
        // This map is filled only when credentials is non-null; otherwise it stays empty.
        val credentialsDafault: HashMap<String, String?> = hashMapOf()
        credentials?.let {
            credentialsDafault.put("username", it.username)
            credentialsDafault.put("password", it.password)
        }
        var paramsAPI = hashMapOf<String, Any?>(
            "ACDigitalDataUser" to acDigitalDataUser,
            "Credentials" to if (acDigitalToken == "") credentialsDafault else credentials,
            "ACDigitalToken" to acDigitalToken
        )
        return authService.createAccountAcDigital(paramsAPI).onErrorResumeNext(ErrorHandling(
            BrioApiError::class.java)).doOnNext { it }
    }

    /**
     * The LiveData is returned at once holding "". The trimmed stored token is posted later, or ""
     * when there is no identity or token, so observers may see "" before the real value.
     */
    fun getToken(): MutableLiveData<String> {
        val tokenLD: MutableLiveData<String> = MutableLiveData("")
        runOnWorkerThread {
            val identity = identityDao.read()
            val tokenText = identity?.token?.trim() ?: ""
            tokenLD.postValue(tokenText)
        }
        return tokenLD
    }

    /**
     * The new token is written only when it is non-empty and only into an existing identity. With
     * no stored identity it is not persisted, and the other identity fields are kept.
     */
    fun refreshToken(): Observable<ValidateCredentialsResponse> {
        return authService.refreshToken()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
            .doOnNext(object : Consumer<ValidateCredentialsResponse?> {
                override fun accept(response: ValidateCredentialsResponse?) {
                    response?.accessToken?.let {
                        if (it.isNotEmpty()) {
                            identityDao.read()?.let { identity ->
                                identity.token = response.accessToken
                                identityDao.save(identity)
                            }
                        }
                    }
                }
            })
    }

    /**
     * This runs asynchronously and returns nothing. It blanks the token and clears
     * isTokenFromLogin but keeps the identity row, and does nothing if none is stored.
     */
    fun clearToken() {
        runOnWorkerThread {
            identityDao.read()?.let { identity ->
                identity.token = ""
                identity.isTokenFromLogin = false
                identityDao.save(identity)
            }
        }
    }

}
