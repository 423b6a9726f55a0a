/*
 * Gson wrapper for the "listOrderHVAR" array; the list itself is nullable.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderHVARSessionList(
    @SerializedName("listOrderHVAR")
    val listOrderHVAR: List<OrderHVARSession>?
) : Serializable
