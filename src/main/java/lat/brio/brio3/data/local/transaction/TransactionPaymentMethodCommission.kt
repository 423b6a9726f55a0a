/*
 * Gson-mapped pairing of an id with a commission value, with mutable fields and Serializable for
 * Java serialization.
 */
package lat.brio.brio3.data.local.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TransactionPaymentMethodCommission (
    @Expose @SerializedName("id") var id: Int,
    @Expose @SerializedName("commission") var commission: Double
): Serializable
