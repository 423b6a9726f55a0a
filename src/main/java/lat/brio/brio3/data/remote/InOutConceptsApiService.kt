/*
 * Retrofit endpoints for cash in/out concepts and transactions. Several methods share a URL and
 * differ only in whether they return a Call or an Observable and in the result type they parse.
 * The last method fetches a store's POS users from the same path that EmployeeService uses.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import lat.brio.brio3.data.local.cashflow.CashFlow
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.module.creditclients.model.InAndOutTransaction

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface InOutConceptsApiService {

    /**
     * Every filter is a non-null String, so all six query parameters are always sent, even when a
     * value is empty.
     */
    @GET("api/inouttransactions")
    fun all(
        @Query("UserId") userId: String,
        @Query("ConceptType") conceptType: String,
        @Query("InOutConceptId") conceptId: String,
        @Query("InitialDate") initialDate: String,
        @Query("FinalDate") finalDate: String,
        @Query("AllowPaging") allowPaging: String
    ): Call<List<CashFlow>>

    @GET("api/inouttransactions")
    fun searchTransactions(
        @Query("UserId") userId: String?,
        @Query("UserType") userType: String?,
        @Query("ConceptType") conceptType: String?,
        @Query("InOutConceptId") conceptId: String?,
        @Query("InitialDate") initialDate: String?,
        @Query("FinalDate") finalDate: String?,
        @Query("AllowPaging") allowPaging: String
    ): Observable<List<CashFlow>>

    /**
     * Unlike concept below, this sends no AllowPaging flag, so the server's default paging
     * applies.
     */
    @GET("api/inoutconcepts")
    fun conceptType(
        @Query("ConceptType") status: Int
    ): Observable<List<CashFlowConcept>>

    @GET("api/inoutconcepts?AllowPaging=false")
    fun concept(
        @Query("ConceptType") status: Int
    ): Call<List<CashFlowConcept>>

    /**
     * These three methods post to the same URL with the same map body. They differ only in how the
     * response is delivered and parsed.
     */
    @POST("api/inouttransactions")
    fun createCashFlowCreditClientsOffline(
        @Body cashFlow: HashMap<String, Any?>
    ): Call<InAndOutTransaction>

    /**
     * With Any as the result type, Gson returns generic maps and lists, not a typed object.
     */
    @POST("api/inouttransactions")
    fun createCashFlowNew(
        @Body cashFlow: HashMap<String, Any?>
    ): Observable<Any>

    @POST("api/inouttransactions")
    fun createCashFlowNewLoanClients(
        @Body cashFlow: HashMap<String, Any?>
    ): Observable<InAndOutTransaction>

    /**
     * Same URL as getEmployeesPosUsersNew in EmployeeService, exposed here for cash-flow screens.
     */
    @GET("api/employees/posusers/{storeId}")
    fun getEmployeePosUsers(
        @Path("storeId") id: Int
    ): Observable<List<EmployeePosUsers>>
}
