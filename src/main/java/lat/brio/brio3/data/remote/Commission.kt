/*
 * Gson-mapped commission amounts, read from the JSON keys today, week and month.
 */
package lat.brio.brio3.data.remote

import com.google.gson.annotations.SerializedName

data class Commission(
    @SerializedName("today")
    val today: Double,
    @SerializedName("week")
    val week: Double,
    @SerializedName("month")
    val month: Double
)
