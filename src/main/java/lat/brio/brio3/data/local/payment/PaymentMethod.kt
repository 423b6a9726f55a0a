/*
 * Describes one payment method parsed from JSON by its SerializedName keys. It is Serializable so
 * a Payment can hold it, and status defaults to true.
 */
package lat.brio.brio3.data.local.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentMethod constructor(
        @SerializedName("paymentMethodId") val paymentMethodId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String = "",
        @SerializedName("status") val status: Boolean = true
) : Serializable
