/*
 * Retrofit endpoints for sales, funding, credit, account, cash-drawer, supplier-order and
 * inventory reports, plus email variants that ask the server to send a report and emit the raw
 * ResponseBody or a result object. Reports are scoped by a store id or a device id string, and
 * date windows travel as caller-formatted strings. Some methods build their query from a
 * pre-encoded map, others from named parameters, where a null Int leaves its key out.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import kotlin.jvm.JvmSuppressWildcards
import lat.brio.brio3.data.local.chargeinventory.InventoryLog
import lat.brio.brio3.data.local.chargeinventory.InventoryLogUnit
import lat.brio.brio3.data.local.funding.CountfundingApplied
import lat.brio.brio3.data.local.funding.HistoricalAutoFundingResponse
import lat.brio.brio3.data.local.indicator.IndicatorModel
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.data.local.report.ReportSendResult
import lat.brio.brio3.data.local.report.TicketPerOperation
import lat.brio.brio3.data.local.report.cashbalance.CashBalanceReport
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDetail
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerEntry
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport
import lat.brio.brio3.data.local.salesreport.QuantitysForGroup
import lat.brio.brio3.data.local.salesreport.ReportProducts
import lat.brio.brio3.data.local.salesreport.SaleReportTotal
import lat.brio.brio3.data.local.salesreport.SalesReportTrendMonthGroups
import lat.brio.brio3.module.creditclients.model.ClientCreditReportResponse
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

// Keeps generic parameter types free of wildcards so Retrofit can resolve them
@JvmSuppressWildcards
interface ReportsApiService {

    /**
     * Retrofit sends query keys exactly as written, so the mixed casing here (ResultType, storeId,
     * RecordsToReturn) reaches the server unchanged.
     */
    @GET("api/reports/get-sales-report-products")
    fun getReportProducts(
        @Query("ResultType") resultType: Int,
        @Query("storeId") storeId: Int,
        @Query("months") months: Int,
        @Query("RecordsToReturn") RecordsToReturn: Int
    ): Observable<List<ReportProducts>>


    /**
     * Store and month count both go in the path: store 5 over 3 months gives .../Store/5/Months/3.
     */
    @GET("api/reports/get-sales-report-total/Store/{store}/Months/{month}")
    fun getReportSalesTotal(
        @Path("store") storeId: Int,
        @Path("month") months: Int
    ): Observable<SaleReportTotal>

    @GET("api/reports/get-sales-report-quantity/Store/{store}/Months/{month}")
    fun getSalesReportQuantity(@Path("store") storeId: Int, @Path("month") months: Int)
            : Observable<QuantitysForGroup>

    @GET("api/reports/get-sales-report-trend/Store/{store}/Months/{month}")
    fun getSalesReportTrend(
        @Path("store") storeId: Int,
        @Path("month") months: Int
    ): Observable<SalesReportTrendMonthGroups>


    /**
     * Map entries are inserted without escaping, so dates or other values with reserved characters
     * must be encoded by the caller; each Any value becomes text through the string converter.
     */
    @GET("api/reports/daily-autofunding-transactions")
    fun getReportAutofundingVerify(
        @QueryMap(encoded = true) queries: Map<String, Any>
    ): Observable<CountfundingApplied>

    @GET("api/reports/autofunding-transactions")
    fun getHistoricalAutofunding(
        @QueryMap(encoded = true) queries: Map<String, Any>
    ): Observable<List<HistoricalAutoFundingResponse>>

    /**
     * Service and product sales share the Sale response type and differ only in the path segment.
     */
    @GET("api/reports/{storeId}/service-sales")
    fun getBrioSale(@Path("storeId") storeId: Int): Observable<Sale>

    @GET("api/reports/{storeId}/product-sales")
    fun getPOSSale(@Path("storeId") storeId: Int): Observable<Sale>

    /**
     * Keyed by a device id string rather than by store.
     */
    @GET("api/reports/{deviceId}/pos")
    fun getCommissions(@Path("deviceId") deviceId: String): Observable<Commission>

    @GET("api/reports/credit-record-report")
    fun getClientCreditReport(
        @Query("StoreClientCreditId") storeClientCreditId: Int?,
        @Query("StoreId") storeId: Int,
        @Query("StartDate") startDate: String,
        @Query("FinalDate") finalDate: String
    ): Observable<ClientCreditReportResponse>

    /**
     * Carries its own CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT values (10, 30, 10) as plain
     * request headers.
     */
    @GET("api/reports/account-statement")
    @Headers("CONNECT_TIMEOUT:10", "READ_TIMEOUT:30", "WRITE_TIMEOUT:10")
    fun getAccountStatementReport(
        @Query("storeId") storeId: Int,
        @Query("startAt") startAt: String,
        @Query("endAt") endAt: String
    ): Observable<AccountStatementReportNew>

    /**
     * Values are typed as nullable Any, yet each entry still needs a non-null value, because
     * Retrofit refuses null values inside a query map.
     */
    @GET("api/reports/services-most-sold")
    fun getBestSellingServicesReport(
        @QueryMap(encoded = true) queryMap: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BestSellingServicesReport>

    /**
     * Asks the server to email the report and emits the undecoded ResponseBody; a null Top leaves
     * that key out.
     */
    @GET("api/reports/pos-services-most-sold/send-email")
    fun sendBestSellingServicesReportToEmail(
        @Query("storeId") storeId: Int,
        @Query("Email") email: String,
        @Query("Top") top: Int?,
        @Query("DateStart") startDate: String,
        @Query("DateEnd") endDate: String
    ): Observable<ResponseBody>

    /**
     * Lists tickets for one concept in a store over the startAt to endAt window, both sent as
     * strings in whatever format the caller builds.
     */
    @GET("api/reports/{storeId}/tickets/{conceptId}")
    fun getTicketsPerOperation(
        @Path("storeId") storeId: Int,
        @Path("conceptId") conceptId: Int,
        @Query("startAt") startAt: String,
        @Query("endAt") endAt: String
    ): Observable<List<TicketPerOperation>>

    /**
     * Takes the same store, concept and window as getTicketsPerOperation plus Type and Email under
     * capitalized keys, and decodes the reply as ReportSendResult.
     */
    @GET("api/reports/email/account-status")
    fun sendReportToEmail(
        @Query("StoreId") storeId: Int,
        @Query("ConceptId") conceptId: Int,
        @Query("Type") type: Int,
        @Query("Email") email: String,
        @Query("StartAt") startAt: String,
        @Query("EndAt") endAt: String
    ): Observable<ReportSendResult>

    /**
     * The cash balance is keyed only by device id, with no date window.
     */
    @GET("api/reports/pos-balance")
    fun getCashBalanceReport(
        @Query("DeviceId") deviceId: String
    ): Observable<CashBalanceReport>

    @GET("api/reports/email/pos-balance")
    fun sendCashBalanceReportToEmail(
        @Query("Email") email: String,
        @Query("DeviceId") deviceId: String
    ): Observable<ResponseBody>

    /**
     * The list and detail cash-closing calls take identical arguments; a null UserId drops the
     * user filter from the query.
     */
    @GET("api/reports/CashClosing")
    fun getClosedDrawerReport(
        @Query("DeviceId") deviceId: String,
        @Query("StartDate") initDate: String,
        @Query("EndDate") finalDate: String,
        @Query("UserId") userId: Int?
    ): Observable<List<ClosedDrawerEntry>>

    @GET("api/reports/CashClosingDetail")
    fun getClosedDrawerDetail(
        @Query("DeviceId") deviceId: String,
        @Query("StartDate") initDate: String,
        @Query("EndDate") finalDate: String,
        @Query("UserId") userId: Int?,
    ): Observable<ClosedDrawerDetail>

    /**
     * Email variant of the two cash-closing calls above, with the same date and user arguments
     * plus the address.
     */
    @GET("api/reports/email/CashClosing")
    fun sendClosedDrawerReportToEmail(
        @Query("Email") email: String,
        @Query("DeviceId") deviceId: String,
        @Query("StartDate") initDate: String,
        @Query("EndDate") finalDate: String,
        @Query("UserId") userId: Int?,
    ): Observable<ResponseBody>

    /**
     * DateStart and DateEnd carry the window; both supplier identifiers are non-null Ints, so
     * every request sends both.
     */
    @GET("api/reports/supplier-order-recieve-transactions")
    fun getSupplierHistoricalOrders(
        @Query("storeId") storeId: Int,
        @Query("DateStart") initDate: String,
        @Query("DateEnd") finalDate: String,
        @Query("supplierId") supplierId: Int,
        @Query("supplierPerCommerceId") supplierPerCommerceId: Int,
    ): Observable<List<HistoricalSupplierOrderResponse>>

    @GET("api/reports/supplier-order-recieve-email")
    fun sendHistoricalOrderReportTroughEmail(
        @Query("storeId") storeId: Int,
        @Query("Email") email: String,
        @Query("DateStart") initDate: String,
        @Query("DateEnd") finalDate: String,
        @Query("supplierId") supplierId: Int,
        @Query("supplierPerCommerceId") supplierPerCommerceId: Int,
    ): Observable<ResponseBody>

    /**
     * Unlike the other methods, every argument here, including the store and user ids, is passed
     * as a String.
     */
    @GET("api/reports/inventory-log")
    fun getChargeInventoryAll(
        @Query("StoreId") storeId: String,
        @Query("UserId") UserId: String,
        @Query("StartDate") StartDate: String,
        @Query("EndDate") EndDate: String
    ): Observable<List<InventoryLog>>

    @GET("api/reports/inventory-log/{id}")
    fun getInventoryLogUnitById(@Path("id") idInventoryLog: Int): Observable<InventoryLogUnit>

    /**
     * monthly is sent as true or false in the query string next to the store id.
     */
    @GET("api/indicator/indicator-multimedia-Store")
    fun getIndicators(
        @Query("storeId") storeId: Int,
        @Query("monthly") monthly: Boolean
    ): Observable<List<IndicatorModel>>
}
