/*
 * Groups a sales report's overall amount, gain and commission totals.
 */
package lat.brio.brio3.data.local.salesreport

data class SaleReportTotal(
    val totalAmount: Double,
    val totalGain: Double,
    val totalCommission: Double
)
