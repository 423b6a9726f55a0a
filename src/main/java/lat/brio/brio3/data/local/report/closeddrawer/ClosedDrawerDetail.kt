/*
 * Carries the totals of one closed drawer as read through Gson, each JSON key bound to the
 * property of the same name. Every field is nullable, so callers must handle null for any of them.
 */
package lat.brio.brio3.data.local.report.closeddrawer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ClosedDrawerDetail(
    @SerializedName("date") val date: String?,
    @SerializedName("userName") val userName: String?,
    @SerializedName("initialAmount") val initialAmount: Double?,
    @SerializedName("inAmount") val inAmount: Double?,
    @SerializedName("outAmount") val outAmount: Double?,
    @SerializedName("posAmount") val posAmount: Double?,
    @SerializedName("servicesAmount") val servicesAmount: Double?,
    @SerializedName("cardAmount") val cardAmount: Double?,
    @SerializedName("totalCashAmount") val totalCashAmount: Double?,
) : Serializable
