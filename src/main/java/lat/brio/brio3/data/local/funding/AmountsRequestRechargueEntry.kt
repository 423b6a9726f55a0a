/*
 * Holds one recharge entry for Gson: a pickup id plus limit, transaction maximum, period, fixed
 * amounts and segment ids, all nullable.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A plain class rather than a data class, so instances compare by identity.
 */
class AmountsRequestRechargueEntry(
    @SerializedName("acPickupId")
    val acPickupId: String,
    @SerializedName("limitAmount")
    val limitAmount: Double?,
    @SerializedName("maximumTx")
    val maximumTx: Double?,
    @SerializedName("period")
    val period: String?,
    @SerializedName("fixedAmounts")
    val fixedAmounts: String?,
    @SerializedName("segmentsIds")
    val segmentsIds: String?,
) : Serializable
