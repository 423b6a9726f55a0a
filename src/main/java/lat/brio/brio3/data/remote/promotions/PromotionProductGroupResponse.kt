/*
 * Carries one product group of a promotion as Gson reads it, with its related products nested
 * inside, and builds the flat group record that is kept locally.
 */
package lat.brio.brio3.data.remote.promotions

import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.promotion.PromotionProduct
import lat.brio.brio3.data.local.promotion.PromotionProductGroup

data class PromotionProductGroupResponse(
    @SerializedName("groupProductId")
    @PrimaryKey(autoGenerate = false)
    var groupProductId: Int,
    @SerializedName("promotionId")
    var promotionId: Int,
    @SerializedName("amount")
    var amount: Int,
    @SerializedName("quantity")
    var quantity: Int,
    @SerializedName("active")
    var active: Boolean,
    @SerializedName("relatedProducts")
    var relatedProducts: List<PromotionProduct>,

    ) : Serializable {
    /**
     * Copies the five scalar fields into a PromotionProductGroup and leaves relatedProducts out,
     * so the nested list is not part of the returned record.
     */
    fun getPromotionProductGroup() =
        PromotionProductGroup(groupProductId, promotionId, amount, quantity, active)
}
