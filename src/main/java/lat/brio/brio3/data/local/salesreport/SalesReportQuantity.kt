/*
 * Holds one sales amount for a given year, month and sales type.
 */
package lat.brio.brio3.data.local.salesreport

data class SalesReportQuantity(
    val salesReportQuantityId: Int,
    val transactionYear: Int,
    val transactionMonth: Int,
    val transactionMonthName: String,
    val salesType: String,
    val totalAmount: Double
)
