/*
 * Groups monthly sales quantity lists, read by Gson, with month labels as a string array.
 */
package lat.brio.brio3.data.local.salesreport

import com.google.gson.annotations.SerializedName

data class QuantitysForGroup(
    @SerializedName("quantitysForGroup")
    val quantitysForGroup: List<SalesReportQuantitys>,
    @SerializedName("monthsToPaint")
    val monthsToPaint: Array<String>
)
