/*
 * Gson-mapped payload wrapping a store id, a numeric device id and the package-level Service
 * record.
 */
package lat.brio.brio3.data.local.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VerifyService (
    @Expose @SerializedName("storeId") val storeId: Int,
    @Expose @SerializedName("deviceId") val deviceId: Int,
    @Expose @SerializedName("service") val service: Service
)
