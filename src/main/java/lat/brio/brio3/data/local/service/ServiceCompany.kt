/*
 * Holds one service company, mapped from JSON keys through Gson's SerializedName and kept
 * Serializable so the whole object can be passed on. The constructor carries the parsed data, and
 * three mutable fields sit in the class body.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceCompany(
    @SerializedName("brioServiceCompanyId") val brioServiceCompanyId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("imageName") val imageName: String,
    @SerializedName("brioServiceTypeId") val brioServiceTypeId: Int,
    @SerializedName("defaultBrioServiceId") var defaultBrioServiceId: Int?,
    @SerializedName("defaultProductId") val defaultProductId: Int?,
    @SerializedName("minBalanceAmount") val minBalanceAmount: Double?,
    @SerializedName("maxBalanceAmount") val maxBalanceAmount: Double?,
    @SerializedName("createdAt") var createdAt: String,
    @SerializedName("updatedAt") var updatedAt: String
) : Serializable {
    /**
     * These body properties are outside the constructor, so the generated equals, hashCode,
     * toString and copy ignore them.
     */
    var isFavorite: Boolean = false
    var favoriteId: Int = 0
    var brioServiceId: Int = 0
}
