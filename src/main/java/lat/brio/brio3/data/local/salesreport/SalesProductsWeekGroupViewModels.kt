/*
 * Wraps a Gson-deserialized list of weekly sales trend entries under its JSON key.
 */
package lat.brio.brio3.data.local.salesreport

import com.google.gson.annotations.SerializedName

data class SalesProductsWeekGroupViewModels(
    @SerializedName("salesProductsWeekGroupViewModels")
    val salesProductsWeekGroupViewModels: List<SalesReportTrend>
)
