/*
 * Holds an order id, total amount and scheduled delivery date read from JSON. Each field is
 * nullable and defaults to zero or an empty string.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

data class ConfirmOrderResponseModel(
    @SerializedName("orderHVARId")
    var orderHVARId: Int? = 0,
    @SerializedName("totalAmount")
    var totalAmount: Double? = 0.0,
    @SerializedName("scheduledDeliveryDate")
    var scheduledDeliveryDate: String? = ""
)
