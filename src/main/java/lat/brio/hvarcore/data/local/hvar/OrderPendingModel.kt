/*
 * Reads a JSON pair whose keys item1 and item2 become canOrder and order.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

data class OrderPendingModel(
    @SerializedName("item1")
    val canOrder: Boolean,
    @SerializedName("item2")
    val order: OrderHVARSession?
)
