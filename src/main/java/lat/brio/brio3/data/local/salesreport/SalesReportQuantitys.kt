/*
 * Wraps a mutable list of monthly sales amounts, which Gson fills from the plural JSON key.
 */
package lat.brio.brio3.data.local.salesreport

import com.google.gson.annotations.SerializedName

data class SalesReportQuantitys(
    @SerializedName("salesReportQuantitys")
    val salesReportQuantity: MutableList<SalesReportQuantity>
)
