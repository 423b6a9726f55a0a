/*
 * Declares the Retrofit endpoints for service companies, service types and costs, store favorites,
 * reference-based amount lookup, life-insurance cards and registration, and service transactions.
 * Each one returns an RxJava Observable. Paths without a leading slash resolve under the base
 * URL's path, while those starting with "/services/api" resolve from the host root. Both kinds of
 * path must therefore keep matching the base URL in use.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import kotlin.jvm.JvmSuppressWildcards
import lat.brio.brio3.data.local.comission.SimulatorComission
import lat.brio.brio3.data.local.service.BrioServiceType
import lat.brio.brio3.data.local.service.FavoriteServiceUpdate
import lat.brio.brio3.data.local.service.InsuranceCard
import lat.brio.brio3.data.local.service.LifeInsuranceRegistrationResult
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceCompanyFavoriteResponse
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.service.ServiceTransactionResponse
import lat.brio.brio3.data.local.service.SonectRequestCode
import lat.brio.brio3.data.local.service.SonectResponseCode
import lat.brio.brio3.data.remote.fondeo.AfiliatesPaynet
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Stops Kotlin from writing wildcard generics into the JVM signatures, so Retrofit sees exact
 * types such as Map<String, Any> when it reflects on parameters.
 */
@JvmSuppressWildcards
interface ServiceAPI {

    @GET("api/Commission")
    fun simulatorComission(): Observable<SimulatorComission>

    @GET("api/BrioServiceCompany/store/{storeId}/type/{typeId}")
    fun getServiceCompanies(@Path(value = "storeId") storeId : Int,
                            @Path(value = "typeId") typeId: Int) : Observable<List<ServiceCompany>>


    @GET("api/BrioService/{idCompany}/Store/{idStore}")
    fun getServiceCompaniesCost(@Path(value = "idCompany") idCompany : Int,
                                @Path(value = "idStore") idStore : Int) : Observable<List<ServiceCompanyCost>>


    /**
     * Takes the same store and type pair as getServiceCompanies, but sends them as query
     * parameters to a list endpoint with the same ServiceCompany result type.
     */
    @GET("api/BrioServiceType/List")
    fun getServicesTypeList(@Query(value = "storeId")storeId : Int,
                            @Query(value = "serviceType") serviceType : Int) : Observable<List<ServiceCompany>>


    @GET("api/BrioMobileServiceType/List")
    fun getServiceTypesMobile(@Query(value = "serviceType") id: Int) : Observable<List<BrioServiceType>>

    /**
     * The query string is fixed in the path and the method takes no arguments; the absolute path
     * skips any path prefix of the base URL.
     */
    @GET("/services/api/provider-sites?providerId=10&AllowPaging=false")
    fun getAfiliatesPaynet(): Observable<List<AfiliatesPaynet>>

    @GET("api/BrioServiceType/{id}")
    fun getServiceTypes(@Path(value = "id") id : Int) : Observable<BrioServiceType>

    @GET("api/BrioService/{id}")
    fun getBrioService(@Path(value = "id") id : Int) : Observable<ServiceCompanyCost>

    @GET("/services/api/BrioService/store-favorites?AllowPaging=false")
    fun getAllFavoriteServices(@Query(value = "storeId") storeId : Int) : Observable<ServiceCompanyFavoriteResponse>

    /**
     * Uses the same URL as getAllFavoriteServices; the serviceId query is appended alongside the
     * fixed AllowPaging parameter.
     */
    @GET("/services/api/BrioService/store-favorites?AllowPaging=false")
    fun getFavoriteServiceById(@Query(value = "storeId") storeId : Int,
                               @Query(value = "serviceId") serviceId : Int) : Observable<ServiceCompanyFavoriteResponse>

    /**
     * The converter serializes the body map as JSON, so its keys must match the server's field
     * names; the path id names the favorite record.
     */
    @PATCH("/services/api/BrioService/store-favorites/{serviceFavoriteStoreId}")
    fun patchFavoriteServices(@Path(value = "serviceFavoriteStoreId") favoriteServiceId: Int,
                              @Body params: Map<String, @JvmSuppressWildcards Any>): Observable<FavoriteServiceUpdate>

    @DELETE("/services/api/BrioService/store-favorites/{serviceFavoriteStoreId}")
    fun deleteFavoriteService(@Path(value = "serviceFavoriteStoreId") favoriteServiceId: Int): Observable<Boolean>

    @POST("/services/api/BrioService/store-favorites")
    fun postFavoriteServices(@Body params: Map<String, @JvmSuppressWildcards Any>) : Observable<FavoriteServiceUpdate>

    @POST("api/BrioService/transaction/amount-by-reference")
    fun getAmountByCodeSonect(@Body requestCode: SonectRequestCode): Observable<SonectResponseCode>

    @GET("api/LifeInsuranceCard/verify-card-folio")
    fun verifyLifeInsuranceCard(@Query(value = "StoreId") storeId : Int,
                                @Query(value = "Folio") folio : String) : Observable<InsuranceCard>

    /**
     * A HashMap with nullable values lets callers pass nulls, but Gson omits null entries unless
     * serializeNulls is enabled.
     */
    @POST("api/LifeInsuranceRegister")
    fun registerLifeInsurance(@Body params: HashMap<String, @JvmSuppressWildcards Any?>): Observable<LifeInsuranceRegistrationResult>

    /**
     * The bare Int is the whole JSON body, not a named field; the ResponseBody comes back
     * unparsed.
     */
    @POST("api/LifeInsuranceRegister/send-csv")
    fun sendLifeInsuranceCsv(@Body lifeInsuranceRegisterId: Int): Observable<ResponseBody>

    @POST("api/BrioService/transaction")
    fun sendServiceTransaction(@Body params: ServiceTransaction): Observable<ServiceTransactionResponse>


}
