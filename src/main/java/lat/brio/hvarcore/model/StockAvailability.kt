/*
 * Gson-mapped serializable record of a product id and its stock, both nullable.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StockAvailability(
    @SerializedName("productId")
    val productId: Int?,
    @SerializedName("stockAvailable")
    val stockAvailable: Double?
) : Serializable
