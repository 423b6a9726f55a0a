/*
 * Gson fills this response by key; message may be null, amount cannot.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

data class SonectResponseCode(
    @SerializedName("message")
    val message: String?,
    @SerializedName("amount")
    val amount: Double,
)
