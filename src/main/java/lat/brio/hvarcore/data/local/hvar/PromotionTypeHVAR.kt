/*
 * Holds one promotion type mapped by the annotated keys; when built in Kotlin only promotionTypeId
 * is required.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PromotionTypeHVAR(
    @SerializedName("promotionTypeId")
    var promotionTypeId: Int,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("createdAt")
    var createdAt:  String? = null,
    @SerializedName("updatedAt")
    var updatedAt: String? = null,
    @SerializedName("userId")
    var userId: Int = 0
) : Serializable
