/*
 * Holds one closed-drawer record read through Gson; date and day are mutable, so they can be set
 * after parsing.
 */
package lat.brio.brio3.data.local.report.closeddrawer

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class ClosedDrawerEntry(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("createdAt") val createAt: String?,
    @SerializedName("closedAt") val closedAt: String?,
    @SerializedName("name") val user: String?,
    @SerializedName("concept") val concept: String?,
    @SerializedName("initialAmount") val initialAmount: Double?,
    @SerializedName("totalAmount") val totalAmount: Double?,
    var date: Date?,
    var day: String
): Serializable
