/*
 * Minimal Gson-mapped service record holding only an identifier and an amount, used by
 * VerifyService.
 */
package lat.brio.brio3.data.local.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Service(
    @Expose @SerializedName("brioServiceId") val brioServiceId: Int,
    @Expose @SerializedName("amount") val amount: Double
)
