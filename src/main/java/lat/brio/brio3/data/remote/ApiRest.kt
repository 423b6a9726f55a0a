/*
 * Declares most of the app's REST endpoints as Retrofit calls: login and recovery, stores and
 * partners, POS devices and cash drawer sessions, employees, credit clients and payments, kit
 * requests and device reporting. Methods that return Observable run their request only when
 * subscribed. Methods that return Call are started by the caller through execute or enqueue, and
 * several of them duplicate an Observable method on the same endpoint. Some endpoints are declared
 * more than once with different id types, body nullability or result types, so the method you
 * choose decides how the same response is parsed.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import java.util.HashMap
import kotlin.Unit
import kotlin.jvm.JvmSuppressWildcards
import lat.brio.brio3.data.helpers.DeviceInfo
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.data.local.cashdrawer.CashDrawerResults
import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession
import lat.brio.brio3.data.local.commercialoffers.CaseNumberSalesForce
import lat.brio.brio3.data.local.commercialoffers.KitTypeRequest
import lat.brio.brio3.data.local.common.Status
import lat.brio.brio3.data.local.configuration.StoreConfiguration
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.hvar.HVARCommerceInformation
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.notifications.ContactData
import lat.brio.brio3.data.local.payment.BusinessTurn
import lat.brio.brio3.data.local.service.CommercialOfferCostPer
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.NewUserRequest
import lat.brio.brio3.data.local.user.RecoveryToken
import lat.brio.brio3.data.local.user.RequestTrade
import lat.brio.brio3.data.local.user.TermsConditions
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.brio3.data.local.wizard.JobType
import lat.brio.brio3.data.remote.product.ProductResponse
import lat.brio.brio3.module.creditclients.model.CreditPayment
import lat.brio.brio3.module.creditclients.model.CreditPaymentTicketResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Kotlin would otherwise emit wildcard types such as Map<String, ? extends Object> in the Java
 * signatures. Retrofit rejects wildcards in parameter types.
 */
@JvmSuppressWildcards
interface ApiRest {

    @POST("api/auth/pos")
    fun login(@Body params: Map<String, Any>): Observable<Identity>

    /**
     * This is the same PATCH endpoint as patchTrade. This version does not allow null map values,
     * and patchTrade does.
     */
    @PATCH("api/stores/{id}")
    fun patchSignature(@Path("id") storeId: Int,
                       @Body params: Map<String, Any>): Observable<Trade>

    @PATCH("api/partners/{id}")
    fun patchPartner(@Path("id") id: Int,
                     @Body params: Map<String, Any>): Observable<Trade.Partner>

    @POST("api/stores/{id}/pos-key")
    fun sendNewCashDrawerSecurityKey(@Path("id") storeId: Int,
                                     @Body params: Map<String, String>): Observable<Identity>

    @POST("api/stores/{id}/recover-store")
    fun sendRecoverStoreSecurityKey(@Path("id") storeId: Int,
                                    @Body params: Map<String, String>): Observable<Identity>

    @GET("api/auth/pos/verify-token")
    fun verifyToken(): Observable<Status>

    /**
     * Unlike recoverPassword, the email goes in the query string and no body is sent.
     */
    @POST("api/mobileauth/pos/recovery-password")
    fun recoverMobilePassword(@Query("email") email: String): Observable<RecoveryToken>

    @POST("api/auth/pos/recovery-password")
    fun recoverPassword(@Body params: Map<String, Any>): Observable<RecoveryToken>

    @POST("api/auth/pos/reset-password")
    fun resetPassword(@Body params: Map<String, String>): Observable<Status>

    /**
     * The response is parsed into an untyped Any, so callers must cast it themselves.
     */
    @POST("api/stores/{storeId}/generate-security-key")
    fun generateSecurityKey(@Path("storeId") id: Int,
                            @Body body: Map<String, Any>): Observable<Any>

    /**
     * The key is sent as the decimal form of an Int, so a key with leading zeros cannot be
     * expressed; for example, 0123 is sent as 123.
     */
    @GET("api/stores/{id}/security-key/{securityKey}")
    fun getVerifySecurityKey(@Path("id") storeId: Int, @Path("securityKey") securityKey: Int): Observable<Identity>

    @POST("api/mobilepartners")
    fun createAccount(@Body body: NewUserRequest): Observable<Trade>

    /**
     * This is the same GET as getAmountInFunding, but it is parsed as RequestTrade. A null storeId
     * makes Retrofit throw before any request is sent.
     */
    @GET("api/stores/{id}")
    fun getInfoTrade(@Path("id") storeId: Int?): Observable<RequestTrade>

    /**
     * The result type is Unit, so subscribers only learn whether the call completed or failed.
     */
    @GET("api/stores/{id}/security-key")
    fun getPartner(@Path("id") storeId: Int): Observable<Unit>

    /**
     * Kotlin callers that leave out the argument send allowPaging=false.
     */
    @GET("api/store-line-of-business")
    fun getBusinessTurns(@Query("allowPaging") allowPaging: Boolean = false): Observable<List<BusinessTurn>>

    @POST("api/stores/{id}/recover-key")
    fun recoverTrade(@Path("id") tradeIt: Int, @Body body: Map<String, String>): Observable<Trade>

    @GET("api/partners/{id}")
    fun getPartnerById(@Path("id") id: Int): Observable<Trade.Partner>

    /**
     * Compare with newCashDrawerMobile: that call uses the new-pos path and a body with non-string
     * values.
     */
    @POST("api/stores/{id}/pos")
    fun newCashDrawer(@Path("id") tradeIt: Int, @Body body: Map<String, String>): Observable<Trade>

    @POST("api/stores/{id}/new-pos")
    fun newCashDrawerMobile(@Path("id") tradeIt: Int, @Body body: Map<String, Any>): Observable<Trade>

    /**
     * This hits the same endpoint as getUsersByStore; the two differ only in whether the store id
     * is an Int or a String.
     */
    @GET("api/employees/posusers/{storeId}")
    fun getUsers(@Path("storeId") id: Int): Observable<List<EmployeePosUsers>>

    @PATCH("api/employees/{userId}")
    fun changeUserStatus(@Path("userId") id: String, @Body params: Map<String, Any>): Observable<EmployeePosUsers>

    @GET("api/employees/posusers/{storeId}")
    fun getUsersByStore(@Path("storeId") id: String): Observable<List<EmployeePosUsers>>

    @GET("api/employees/{deviceId}/pos")
    fun getUsersByDevice(@Path("deviceId") id: String): Observable<List<EmployeePosUsers>>

    /**
     * PUT with no body; the device id in the path is the only input.
     */
    @PUT("api/pos/{deviceId}/disable")
    fun disablePos(@Path("deviceId") id: String): Observable<CashDrawer>

    @PUT("api/pos/{deviceId}/enable")
    fun enablePos(@Path("deviceId") id: String): Observable<CashDrawer>

    /**
     * With encoded = true, Retrofit does not percent-encode the map's keys or values, so callers
     * must encode them beforehand. Each value is sent through its toString.
     */
    @GET("api/pos/{storeId}/Store")
    fun getAllPosByStore(
        @Path("storeId") storeId: String,
        @QueryMap(encoded = true) query: Map<String, Any>
    ): Observable<CashDrawerResults>

    @GET("api/pos")
    fun getAllPos(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<CashDrawer>>

    @JvmSuppressWildcards
    @GET("api/products")
    fun getProducts(@QueryMap(encoded = true) query: Map<String, Any>): Observable<List<ProductResponse>>

    @GET("api/stores/{id}")
    fun getAmountInFunding(@Path("id") storeId: Int): Observable<Trade>

    /**
     * Assignment and unassignment share one path, and only the HTTP verb differs. PUT links the
     * employee to the device, and DELETE removes the link.
     */
    @PUT("api/employees/{id}/pos/{deviceId}")
    fun assignEmployeeToPOS(@Path("id") id: String, @Path("deviceId") deviceId: String): Observable<ResponseBody>

    @DELETE("api/employees/{id}/pos/{deviceId}")
    fun unassignEmployeeFromPOS(@Path("id") id: String, @Path("deviceId") deviceId: String): Observable<ResponseBody>

    /**
     * This version allows null map values in the body, unlike patchSignature on the same endpoint.
     */
    @PATCH("api/stores/{id}")
    fun patchTrade(@Path("id") id: Int, @Body params: Map<String, Any?>): Observable<Trade>

    @GET("api/stores/storesHVAR/{storeId}/order-count")
    fun getCommerceConfigurationHvar(@Path("storeId") storeId: Int): Observable<HVARStoreProperties>

    @GET("api/stores/StoreHVAR/{commerceId}")
    fun getCommerceConfigurationHvarNewOrder(@Path("commerceId") storeId: Int): Observable<HVARCommerceInformation>

    @GET("api/stores/{storeId}/pos-names")
    fun getPosNames(@Path("storeId") storeId: String): Observable<List<CashDrawer>>

    @PATCH("api/stores/{storeId}/activate-hvar")
    fun registerPartnerAddress(
        @Path("storeId") storeId: Int,
        @Body queryParams: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<StoreConfiguration?>

    @POST("api/stores/{storeId}/kitrequest")
    fun registerInformationTerminal(
        @Path("storeId") storeId: Int,
        @Body params: KitTypeRequest
    ): Observable<CaseNumberSalesForce>

    @PUT("api/stores/{storeId}/kitrequest")
    fun updateInformationTerminal(
        @Path("storeId") storeId: Int,
        @Body params: KitTypeRequest
    ): Observable<CaseNumberSalesForce>

    /**
     * StatusList is a single string, so the caller must format several statuses into one value.
     */
    @GET("api/stores/{storeId}/kitrequests")
    fun getInformationRequestTerminal(
        @Path("storeId") storeId: Int,
        @Query("StatusList") statusList: String,
        @Query("KitTypeId") kitTypeId: Int
    ): Observable<List<KitTypeRequest>>

    /**
     * The response body is parsed as a bare integer, not as an object.
     */
    @GET("api/stores/{storeId}/kit-request/process-status/{kitTypeId}")
    fun getStatusRequestTerminal(
        @Path("storeId") storeId: Int,
        @Path("kitTypeId") kitTypeId: Int
    ): Observable<Int>

    @POST("api/stores/{storeid}/send-mail-openpay-reference")
    fun sendMailReferencePaynet(
        @Path("storeid") storeId: Int,
        @Body queryParams: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<Boolean>

    /**
     * The parameter is typed as HashMap, not Map, so callers must pass that exact class.
     */
    @POST("api/mobilepartners/costperpos")
    fun getCommercialOfferCostPerPos(@Body requestParams: HashMap<String, Any>): Observable<CommercialOfferCostPer>

    @GET("api/terms-and-conditions")
    fun getTermsAndConditions(@QueryMap(encoded = true) query: Map<String, String>): Observable<List<TermsConditions>>


    @POST("api/partners/{partnerId}/upload-files")
    fun uploadFiles(@Path("partnerId") id: Int,
                    @Body body: Map<String, Any>): Observable<ResponseBody>

    @GET("api/stores/{storeId}/ebonus-configuration")
    fun getWalletConceptList(@Path("storeId") storeId: Int): Observable<EbonusConfigurationResponse>

    /**
     * startCashDrawerSession and startCashDrawerSessionOffline post to the same opening endpoint.
     * This one runs on subscription. The Offline version returns a Call that can be executed
     * directly, and its body may carry null values.
     */
    @POST("api/pos/{deviceId}/inouttransactions-pos-opening")
    fun startCashDrawerSession(
        @Path("deviceId") deviceId: String,
        @Body params: Map<String, Any>
    ): Observable<CashDrawerSession>

    @POST("api/pos/{deviceId}/inouttransactions-pos-opening")
    fun startCashDrawerSessionOffline(
        @Path("deviceId") deviceId: String,
        @Body params: Map<String, Any?>
    ): Call<CashDrawerSession>

    /**
     * Type is sent as a query parameter next to the JSON body. The Offline version below sends the
     * same request but returns a Call.
     */
    @POST("api/pos/{deviceId}/inouttransactions-pos-closing")
    fun finishCashDrawerSession(
        @Path("deviceId") deviceId: String,
        @Query("Type") notificationType: Int,
        @Body params: Map<String, Any?>
    ): Observable<CashDrawerSession>

    @POST("api/pos/{deviceId}/inouttransactions-pos-closing")
    fun finishCashDrawerSessionOffline(
        @Path("deviceId") deviceId: String,
        @Query("Type") notificationType: Int,
        @Body params: Map<String, Any?>
    ): Call<CashDrawerSession>

    @GET("api/pos/{deviceId}/current-pos-data")
    fun getCurrentCashDrawerSession(@Path("deviceId") deviceId: String): Observable<CashDrawerSession>

    @GET("api/pos/{deviceId}/previous-closing-amount")
    fun getPreviousCashDrawerSession(@Path("deviceId") deviceId: String): Observable<CashDrawerSession>

    @POST("api/stores/net-promoter-score")
    fun setNPSRate(@Body params: Map<String, Any>): Observable<Boolean>


    @POST("api/employees/wizard")
    fun addEmployee(@Body body: Map<String, Any>): Observable<Employee>

    @POST("api/store-client-credit")
    fun addNewCreditClient(@Body params: Map<String, Any>): Observable<CreditClient>

    /**
     * Same endpoint as addNewCreditClient, but it returns a Call that the caller runs itself.
     */
    @POST("api/store-client-credit")
    fun addNewCreditClientPendingClients(@Body params: Map<String, Any>): Call<CreditClient>

    @POST("api/client-credit-record")
    fun addPayment(@Body params: Map<String, Any>): Observable<CreditPayment>

    @POST("api/client-credit-record")
    fun addPaymentOffline(@Body params: Map<String, Any>): Call<CreditPayment>

    @PATCH("api/store-client-credit/{id}")
    fun editCreditClient(@Path("id") id: Int,
                         @Body params: Map<String, Any>): Observable<CreditClient>

    /**
     * Wrapping the result in Response<Void> skips body parsing. The caller must read the status
     * code from the Response to tell success from failure.
     */
    @DELETE("api/store-client-credit/{storeClientCreditId}/active")
    fun deleteNewLoanClient(@Path("storeClientCreditId") storeClientCreditId: Int): Observable<Response<Void>>

    /**
     * The path already carries AllowPaging=False. Retrofit appends storeId after it, giving
     * ...?&AllowPaging=False&storeId=N.
     */
    @GET("api/store-client-credit?&AllowPaging=False")
    fun getLoanClientList(@Query("storeId") storeId: Int): Observable<List<CreditClient>>

    @GET("api/client-credit-record/transactions/{transactionId}")
    fun getCreditPaymentTicketDetail(
        @Path("transactionId") transactionId: Int
    ): Observable<CreditPaymentTicketResponse>

    /**
     * The body comes before the path parameter here; Retrofit binds by annotation, so parameter
     * order does not change the request.
     */
    @PATCH("api/store-client-credit/credit-buy/{id}")
    fun makeCreditBuyToClient(@Body params: Map<String, Any>, @Path("id") id: Int): Observable<Response<Void>>

    @PATCH("api/store-client-credit/credit-payment/{id}")
    fun makeCreditPaymentToClient(@Body params: Map<String, Any>, @Path("id") id: Int): Observable<Response<Void>>

    /**
     * This is the Call-based twin of makeCreditPaymentToClient. It returns Call<Void>, so the
     * caller runs it and only the status matters.
     */
    @PATCH("api/store-client-credit/credit-payment/{id}")
    fun makeCreditPaymentToClientOffline(@Body params: Map<String, Any>, @Path("id") id: Int): Call<Void>


    @GET("api/stores/{storeId}/contact")
    fun getContactData(@Path("storeId") storeId: Int): Observable<List<ContactData>>

    @POST("api/stores/{storeId}/contact")
    fun postContactData(@Path("storeId") storeId: Int, @Body params: Map<String, Any>): Observable<ContactData>

    @DELETE("api/employees/{id}")
    fun deleteEmployee(@Path("id") id: Int): Observable<ResponseBody>

    @POST("api/store-client-credit/identification-image/{storeClientCreditId}")
    fun updateClientsPhotoById(@Path("storeClientCreditId") storeClientCreditId: Int,
                               @Body params: Map<String, Any>): Observable<Response<Void>>

    @GET("api/employees/{id}")
    fun getEmployeeById(@Path("id") id: Int): Observable<Employee>

    @GET("api/employees")
    fun getEmployeesByStore(@Query("storeId") storeId: Int): Observable<List<Employee>>


    @GET("api/job-types")
    fun getJobTypes(): Observable<List<JobType>>


    /**
     * deviceId is an Int here and in sendApkVersion, while the POS endpoints above take it as a
     * String.
     */
    @POST("api/pos/device-information/{deviceId}")
    fun sendDeviceInfo(@Path("deviceId") deviceId: Int, @Body deviceInfo: DeviceInfo): Observable<Unit>

    @PATCH("api/pos/version/{deviceId}")
    fun sendApkVersion(@Path("deviceId") deviceId: Int, @Body params: Map<String, Any>): Observable<Boolean>

    /**
     * The raw ResponseBody is returned, so callers must read or close it themselves.
     */
    @POST("api/mobilepartners/verify-token-and-reset-password")
    fun sendTokenByUser(@Body params: Map<String, Any>): Observable<ResponseBody>
}
