/*
 * Pairs a list of SalesProductsWeekGroupViewModels with an array of month names, each read by Gson
 * from a matching JSON key.
 */
package lat.brio.brio3.data.local.salesreport

import com.google.gson.annotations.SerializedName

data class SalesReportTrendMonthGroups(
    @SerializedName("salesReportTrendMonthGroups") val salesReportTrendMonthGroups: List<SalesProductsWeekGroupViewModels>,
    @SerializedName("monthNames") val monthNames: Array<String>,
)
