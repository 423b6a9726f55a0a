/*
 * Holds one store line of business parsed from JSON, with Gson matching each field to the exact
 * key given in its SerializedName annotation.
 */
package lat.brio.brio3.data.local.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BusinessTurn constructor(
    @SerializedName("storeLineOfBusinessId") val storeLineOfBusinessId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String = "",
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String
): Serializable
