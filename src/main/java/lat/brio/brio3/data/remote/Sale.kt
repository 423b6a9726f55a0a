/*
 * Gson-mapped pair of totals, totalSales and totalAmount, both held as Double.
 */
package lat.brio.brio3.data.remote

import com.google.gson.annotations.SerializedName

data class Sale(
    @SerializedName("totalSales")
    val totalSales: Double,
    @SerializedName("totalAmount")
    val totalAmount: Double
)
