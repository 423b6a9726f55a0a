/*
 * Serves sales-report data. Most methods forward store and period arguments to ReportsApiService
 * and route failures through ErrorHandling built for BrioApiError, the same recovery used in
 * ReportsRepository. One method instead reads the stored Trade synchronously through TradeDao. The
 * query-map method drops null values before sending, and the email method reduces its response to
 * true.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport
import lat.brio.brio3.data.local.salesreport.QuantitysForGroup
import lat.brio.brio3.data.local.salesreport.ReportProducts
import lat.brio.brio3.data.local.salesreport.SaleReportTotal
import lat.brio.brio3.data.local.salesreport.SalesReportTrendMonthGroups
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.ReportsApiService
import lat.brio.core.data.local.remote.ErrorHandling

class SalesReportRepository @Inject constructor(
    private val reportsApiService: ReportsApiService,
    private val tradeDao: TradeDao
) {

    fun getReportSalesTotal(storeId: Int, month: Int): Observable<SaleReportTotal> {
        return reportsApiService.getReportSalesTotal(
            storeId,
            month
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * months is the third argument, and the fourth is fixed at 10 here, so callers cannot choose
     * it; changing it affects every caller at once.
     */
    fun getReportProducts(resultType: Int, storeId: Int, months: Int): Observable<List<ReportProducts>> {
        return reportsApiService.getReportProducts(
            resultType,
            storeId,
            months,
            10 // standard value
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getSalesReportQuantity(storeId: Int, month: Int): Observable<QuantitysForGroup> {
        return reportsApiService.getSalesReportQuantity(
            storeId,
            month
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getSalesReportTrend(storeId: Int, month: Int): Observable<SalesReportTrendMonthGroups> {
        return reportsApiService.getSalesReportTrend(
            storeId,
            month
        ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Unlike the other methods, this returns a plain Trade? straight from the DAO, evaluated on
     * the caller's thread, so the caller must pick a suitable thread and handle a null result.
     */
    fun readTrade(): Trade? = tradeDao.read()

    fun getBestSellingServicesReport(
        query: Map<String, Any?>
    ): Observable<BestSellingServicesReport> {
        // filterValues builds a new map without null entries, so {storeId=5,
        // serviceProviderId=null} is sent as {storeId=5}, and the caller's map is left unchanged.
        return reportsApiService.getBestSellingServicesReport(query.filterValues { it != null })
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun sendBestSellingServicesReportToEmail(
        storeId: Int,
        Email: String,
        serviceProviderId: Int?,
        startDate: String,
        endDate: String
    ): Observable<Boolean> {
        // serviceProviderId is passed as a nullable argument without filtering. An emitted true
        // only means the request completed, and failures take the error path instead of emitting
        // false.
        return reportsApiService.sendBestSellingServicesReportToEmail(
            storeId, Email, serviceProviderId, startDate, endDate
        ).map { true }
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
}
