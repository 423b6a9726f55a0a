/*
 * Holds a date range as two strings, which Gson serializes under the keys dateFrom and dateTo.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AmountsRecharguesRequest (
    @SerializedName("dateFrom")
    var dateFrom: String,
    @SerializedName("dateTo")
    var dateTo: String
): Serializable
