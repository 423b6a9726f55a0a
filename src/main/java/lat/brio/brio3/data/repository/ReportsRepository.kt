/*
 * Exposes report queries and report-by-email requests as RxJava Observables, with each method
 * forwarding its arguments to the injected ReportsApiService and attaching onErrorResumeNext with
 * ErrorHandling built for BrioApiError, so every failure in this class takes the same recovery
 * path. The class keeps no state of its own. The only local work is the current-time fallback in
 * getClosedDrawerDetail and the reduction of some email responses to true. Several methods pass
 * their arguments to the service in a different order, so any change to a service signature must
 * be checked against each call here.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.funding.CountfundingApplied
import lat.brio.brio3.data.local.funding.HistoricalAutoFundingResponse
import lat.brio.brio3.data.local.indicator.IndicatorModel
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.data.local.report.ReportSendResult
import lat.brio.brio3.data.local.report.TicketPerOperation
import lat.brio.brio3.data.local.report.cashbalance.CashBalanceReport
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDetail
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerEntry
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.Commission
import lat.brio.brio3.data.remote.ReportsApiService
import lat.brio.brio3.data.remote.Sale
import lat.brio.brio3.module.creditclients.model.ClientCreditReportResponse
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderResponse
import lat.brio.core.data.local.remote.ErrorHandling
import okhttp3.ResponseBody

class ReportsRepository @Inject constructor(
    private val reportsApiService: ReportsApiService,
) {

    fun getAccountStatementReport(
        storeId: Int,
        startDate: String,
        endDate: String
    ): Observable<AccountStatementReportNew> {

        return reportsApiService.getAccountStatementReport(
            storeId,
            startDate,
            endDate
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getTicketsPerOperation(
        storeId: Int,
        conceptId: Int,
        startDate: String,
        endDate: String
    ): Observable<List<TicketPerOperation>> {

        return reportsApiService.getTicketsPerOperation(
            storeId,
            conceptId,
            startDate,
            endDate
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * conceptId defaults to 0, so callers without a concept can leave it out, but 0 is still sent
     * to the service.
     */
    fun sendReportByEmail(
        storeId: Int,
        conceptId: Int = 0,
        type: Int,
        email: String,
        startAt: String,
        endAt: String
    ): Observable<ReportSendResult>{
       return reportsApiService.sendReportToEmail(
           storeId,conceptId,type,email,startAt,endAt
       ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    }

    fun getCashBalanceReport(
        deviceId: String
    ): Observable<CashBalanceReport> {
        return reportsApiService.getCashBalanceReport(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * The service response is replaced by true, so a subscriber only learns that the call
     * succeeded. A failure never yields false; it takes the error path instead.
     */
    fun sendCashBalanceReportToEmail(
        deviceId: String,
        email: String
    ): Observable<Boolean> {
        // The service takes email before deviceId, the reverse of this method's parameter order.
        return reportsApiService.sendCashBalanceReportToEmail(email, deviceId)
            .map { true }
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getClosedDrawerReport(
        deviceId: String,
        startDate: String,
        endDate: String,
        userId: Int?
    ): Observable<List<ClosedDrawerEntry>> {
        return reportsApiService.getClosedDrawerReport(deviceId, startDate, endDate, userId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * endDate is the only nullable end date among the drawer methods; the fallback below lets a
     * caller ask for the detail up to the present moment.
     */
    fun getClosedDrawerDetail(
        deviceId: String,
        startDate: String,
        endDate: String?,
        userId: Int?
    ): Observable<ClosedDrawerDetail> {

        // The pattern gives a 19-character UTC timestamp, and UTC holds whatever the device's time
        // zone. It is only used when the caller sends an empty or null endDate.
        val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
            timeZone = java.util.TimeZone.getTimeZone("UTC")
        }
        val calendar = java.util.Calendar.getInstance()
        // currentDate is computed even when endDate is supplied; only the takeIf below decides
        // whether it is used. For example, endDate "" becomes null in takeIf and is replaced,
        // while " " is not empty and reaches the server unchanged.
        val currentDate =  dateFormat.format(calendar.time)

        // Only an empty or null endDate is replaced by the current UTC time; any other endDate is
        // sent as given.
        return reportsApiService.getClosedDrawerDetail(deviceId, startDate, endDate?.takeIf { it != "" } ?: currentDate, userId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun sendClosedDrawerReport(
        email: String,
        deviceId: String,
        startDate: String,
        endDate: String,
        userId: Int?
    ): Observable<Boolean> {
        // This method uses the same true-on-success mapping as the cash balance email, but here
        // email is already first in both signatures.
        return reportsApiService.sendClosedDrawerReportToEmail(email, deviceId, startDate, endDate, userId)
            .map { true }
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getIndicatorsList(
        storeId: Int,
        monthly: Boolean
    ): Observable<List<IndicatorModel>> {

        return reportsApiService.getIndicators(storeId, monthly)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getPOSSale(
        storeId: Int
    ): Observable<Sale> {

        return reportsApiService.getPOSSale(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getBrioSale(
        storeId: Int
    ): Observable<Sale> {
        return reportsApiService.getBrioSale(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getCommissions(deviceId: String): Observable<Commission> {

        return reportsApiService.getCommissions(deviceId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * The query map is forwarded unchanged, so every key the caller adds goes straight to the
     * service. Its Any value type keeps null values out at compile time, unlike the Any? map that
     * SalesReportRepository filters.
     */
    fun getHistoricalAutofunding(
        query: Map<String, Any>
    ): Observable<List<HistoricalAutoFundingResponse>> {
        return reportsApiService.getHistoricalAutofunding(query)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getReportAutofundingVerify(
        query: Map<String, Any>
    ): Observable<CountfundingApplied> {
        return reportsApiService.getReportAutofundingVerify(query)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * storeClientCreditId may be null and is passed through as is; how null is treated is decided
     * by the service.
     */
    fun getClientCreditReport(
        storeClientCreditId: Int?,
        storeId: Int,
        startDate: String,
        endDate: String
    ): Observable<ClientCreditReportResponse> =
        reportsApiService.getClientCreditReport(
            storeClientCreditId,
            storeId,
            startDate,
            endDate
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getSupplierHistoricalOrders(
        storeId: Int,
        initDate: String,
        finalDate: String,
        supplierId: Int,
        supplierPerCommerceId: Int
    ): Observable<List<HistoricalSupplierOrderResponse>> =
        reportsApiService.getSupplierHistoricalOrders(
            storeId,
            initDate,
            finalDate,
            supplierId,
            supplierPerCommerceId
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Unlike the other email methods, this returns the raw ResponseBody instead of mapping it to
     * true. email moves from the last parameter here to the second argument of the service call.
     */
    fun sendHistoricalOrderReportTroughEmail(
        storeId: Int,
        initDate: String,
        finalDate: String,
        supplierId: Int,
        supplierPerCommerceId: Int,
        email: String
    ): Observable<ResponseBody> =
        reportsApiService.sendHistoricalOrderReportTroughEmail(
            storeId,
            email,
            initDate,
            finalDate,
            supplierId,
            supplierPerCommerceId
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

}
