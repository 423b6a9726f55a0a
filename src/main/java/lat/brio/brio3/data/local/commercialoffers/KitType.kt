/*
 * Holds one kit type that Gson reads from JSON. The keys kitDescription and kitCost map onto
 * description and cost.
 */
package lat.brio.brio3.data.local.commercialoffers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only kitTypeId has no default. cost stays a nullable string, not a number.
 */
data class KitType(
    @SerializedName("kitTypeId")
    val kitTypeId: Int,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("kitDescription")
    val description: String = "",
    @SerializedName("kitCost")
    val cost: String? = null
) : Serializable
