/*
 * Holds the result of an order recalculation: order id, totals and pin. Each field is nullable, so
 * a field missing from the response stays null.
 */
package lat.brio.hvarcore.data.remote

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RecalculationResponse(
    @field:SerializedName("orderHVARId") val orderHVARId: Int?,
    @field:SerializedName("totalAmount") val totalAmount: Double?,
    @field:SerializedName("totalLoyalty") val totalLoyalty: Double?,
    @field:SerializedName("pin") val pin: Int?
) : Serializable
