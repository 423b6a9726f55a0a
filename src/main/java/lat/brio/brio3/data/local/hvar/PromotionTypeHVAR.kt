/*
 * Holds one promotion type record whose fields map to JSON through Gson key names. Only
 * promotionTypeId must be given, and active defaults to null rather than false.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PromotionTypeHVAR (
    @SerializedName("promotionTypeId") var promotionTypeId: Int,
    @SerializedName("name") var name: String = "",
    @SerializedName("active") var active: Boolean? = null,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("updatedAt") var updatedAt: String? = null,
    @SerializedName("userId") var userId: Int = 0
) : Serializable
