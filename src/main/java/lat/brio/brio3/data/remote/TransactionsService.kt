/*
 * Declares Retrofit endpoints for product and service sales, pickup requests, virtual wallet store
 * requests, tickets, bank lists and funding. Most calls return RxJava Observables. logFailedSale,
 * sendPreSaleBackground, sendSynchronousSale and sendSynchronousSaleList return Retrofit Calls,
 * which the caller runs with execute() or enqueue(). Several methods share one endpoint and differ
 * only in return type or headers, so a change to the api/Sales or api/ServiceSale contract affects
 * all of them.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.funding.CollectRequest
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.RequestRechargueEntry
import lat.brio.brio3.data.local.funding.RequestSaveVirtualWalletStore
import lat.brio.brio3.data.local.funding.RequestVirtualWalletStore
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.brio3.data.local.service.TransactionStatus
import lat.brio.brio3.data.local.transaction.FundingTransaction
import lat.brio.brio3.data.local.transaction.LogSaleProductTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.local.transaction.VerifyService
import lat.brio.brio3.data.local.transaction.VerifyServiceResult
import lat.brio.brio3.data.remote.product.SaleTransactionListResponse
import lat.brio.brio3.data.remote.product.SaleTransactionResponse
import lat.brio.brio3.data.remote.product.TransactionResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TransactionsService {

    /**
     * Sends the same POST as sendPreSale and sendPreSaleBackground, but without the short timeout
     * headers.
     */
    @POST("api/Sales")
    fun saveProductTransaction(@Body params : SaleProductTransaction)
            : Observable<TransactionResponse>

    @POST("api/ac-pickup-request")
    fun makeRequest(@Body body: Map<String, String>): Observable<RequestRechargueEntry>

    @PATCH("api/ac-pickup-request/apply-ac-pickup-request")
    fun applyRequest(@Body body: Map<String, String>): Observable<RequestRechargueEntry>

    /**
     * The date range travels in the map body, while the store id goes in the path.
     */
    @POST("api/ac-pickup-request/ac-pickup-request-by-lapse/{storeId}")
    fun getRequestDateRange(@Path(value = "storeId") storeId : String?, @Body body: Map<String, String>)
            : Observable<List<RequestRechargueEntry>>

    /**
     * Retrofit leaves null query values out of the URL, so any nullable argument may be omitted;
     * allowPaging is always sent.
     */
    @GET("api/request-virtual-wallet-stores/history")
    fun getRequestVirtualWalletStoreList(@Query(value = "storeId")storeId : String?,
                                         @Query(value = "pageNumber") pageNumber : String?,
                                         @Query(value = "pageSize") pageSize : String?,
                                         @Query(value = "dateBegin") dateBegin : String?,
                                         @Query(value = "dateEnd") dateEnd : String?,
                                         @Query(value = "allowPaging") allowPaging : Boolean)
            : Observable<List<RequestVirtualWalletStore>>


    @GET("api/Sales/ticket-data/{id}")
    fun getTicketDetail(@Path(value = "id") id : Int
    ): Observable<TicketDetailReport>


    /**
     * Returns a Call, so a failure log can be sent outside an Rx chain.
     */
    @POST("api/FailedTransactionLog")
    fun logFailedSale(@Body log : LogSaleProductTransaction
    ): Call<ResponseBody>

    /**
     * TimeoutInterceptor reads these header values as seconds and then removes them: 3 s connect
     * (3000 ms), 5 s read and write (5000 ms). Without that interceptor, they would reach the
     * server as ordinary headers.
     */
    @Headers (
        "CONNECT_TIMEOUT:3",
        "READ_TIMEOUT:5",
        "WRITE_TIMEOUT:5")
    @POST("api/Sales")
    fun sendPreSale(@Body saleProduct : SaleProductTransaction)
            : Observable<TransactionResponse>

    /**
     * Sends the same request as sendPreSale, but with the client's default timeouts and a Call
     * result.
     */
    @POST("api/Sales")
    fun sendPreSaleBackground(@Body saleProduct: SaleProductTransaction)
            : Call<TransactionResponse>

    /**
     * Updates the sale at the given transaction id with the full SaleProductTransaction body.
     */
    @PATCH("api/Sales/{transactionId}")
    fun sendSynchronousSale(@Path(value = "transactionId") transactionId: Int,
                            @Body params: SaleProductTransaction)
            : Call<SaleTransactionResponse>

    /**
     * Sends many sales in one request to a separate endpoint, answered by a single list response.
     */
    @POST("api/pos-sale")
    fun sendSynchronousSaleList(@Body params :
                                List<SaleProductTransaction>): Call<SaleTransactionListResponse>

    /**
     * Obtener lista de los bancos
     */
    @GET("api/FundingBank")
    fun getBankList(@Query("allowPaging") allowPaging : Boolean)
            : Observable<ArrayList<FundingBank>>

    /**
     * Enviar peticion de funding AC
     */
    @POST("api/funding/ac-funding")
    fun acFunding(@Body body: CollectRequest)
            : Observable<Any>

    /**
     * The map body is serialized as a JSON object of string pairs, and the raw ResponseBody is
     * returned.
     */
    @POST("api/Sales/{transactionId}/email")
    fun sendTicket(@Path(value = "transactionId") transactionId: Int,
                   @Body params : Map<String,String>): Observable<ResponseBody>


    @POST("api/Sales/{transactionId}/credit-payment-ticket/email")
    fun sendTicketCreditPayment(@Path(value = "transactionId") transactionId: Int,
                   @Body params : Map<String,String>): Observable<ResponseBody>

    @POST("api/Sales/verify-service")
    fun verifyService(@Body verifyService : VerifyService) : Observable<VerifyServiceResult>


    /**
     * This name is overloaded: the PATCH takes an id, and the POST below does not.
     */
    @PATCH("api/ServiceSale/{transactionId}")
    fun saveSaleServiceTransaction(@Path(value = "transactionId") transactionId: Int,
                            @Body params : SaleServiceTransaction) : Observable<TransactionResponse>

    @POST("api/ServiceSale")
    fun saveSaleServiceTransaction(@Body params : SaleServiceTransaction) : Observable<TransactionResponse>

    @GET("api/ServiceSale/{transactionId}/check-transaction")
    fun checkTransactionStatus(@Path(value = "transactionId") id : String) : Observable<TransactionStatus>

    /**
     * Sends an identical request to the POST saveSaleServiceTransaction; only the name differs.
     */
    @POST("api/ServiceSale")
    fun savePreSaleServiceTransaction(@Body params : SaleServiceTransaction) : Observable<TransactionResponse>

    @POST("api/Funding/email-receipt")
    fun sendFundingTicket(@Body params : FundingTransaction)
            : Observable<ResponseBody>

    @POST("api/request-virtual-wallet-stores")
    fun saveRequestVirtualWalletStore(@Body params: RequestSaveVirtualWalletStore)
            : Observable<TransactionResponse>


}
