/*
 * Carries a card type code and bank name, read by Gson from JSON and passable through Java
 * serialization.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BrioCardBank (
    @SerializedName("typeCard") val typeCard: Int,
    @SerializedName("name") val name: String,
): Serializable
