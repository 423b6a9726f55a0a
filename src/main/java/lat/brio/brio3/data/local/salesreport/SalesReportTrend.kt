/*
 * Holds summed sales figures (total, average, funding, cost, gain) for one period, keyed by month,
 * year, week label and month name.
 */
package lat.brio.brio3.data.local.salesreport

data class SalesReportTrend(
    val month: Int,
    val year: Int,
    val weekOfMonth: String,
    val transactionMonthName: String,
    val sumTotalAmount: Double,
    val sumAverageAmount: Double,
    val sumFunding: Double,
    val sumTotalCost: Double,
    val sumTotalGain: Double,
)
