/*
 * Declares the Retrofit auth endpoints for validating credentials and tokens, mobile registration,
 * token refresh and password changes. Every call returns an Observable, and most of them parse the
 * response as ValidateCredentialsResponse.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import java.util.HashMap
import kotlin.jvm.JvmSuppressWildcards
import lat.brio.brio3.data.local.cashdrawer.ValidateCredentialsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * This keeps wildcard types out of the Map parameter signatures, which Retrofit would reject.
 */
@JvmSuppressWildcards
interface AuthService {

  @POST("api/auth/validate-credentials")
  fun validateCredentials(@Body params: Map<String, Any>): Observable<ValidateCredentialsResponse>

  @POST("api/auth/validate-credentials-mobile")
  fun validateCredentialsMobile(@Body params: Map<String, Any>): Observable<ValidateCredentialsResponse>

  @POST("api/auth/validate-token-mobile")
  fun validateCredentialsTokenMobile(@Body params: Map<String, Any>): Observable<ValidateCredentialsResponse>

  /**
   * Map values may be null here, unlike the validate calls above.
   */
  @POST("api/auth/register-mobile")
  fun createAccountAcDigital(@Body params: Map<String, Any?>): Observable<ValidateCredentialsResponse>

  /**
   * The request has no parameters, so it carries only the headers that the client adds.
   */
  @GET("api/auth/refresh-token/")
  fun refreshToken(): Observable<ValidateCredentialsResponse>

  @POST("api/auth/pos/change-password")
  fun changePassword(@Body changePassword: HashMap<String, String>): Observable<Any>

  /**
   * This uses a nullable-value HashMap, while changePassword requires String values.
   */
  @POST("api/auth/pos/change-user-password")
  fun changePasswordMobile(@Body changePassword: HashMap<String, Any?>): Observable<Any>

}
