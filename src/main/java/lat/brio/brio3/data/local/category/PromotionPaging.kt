/*
 * Describes one promotion category parsed by Gson, where the JSON key "promotion" (singular) fills
 * the promotions list; it implements Serializable for Java serialization between components.
 */
package lat.brio.brio3.data.local.category

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.hvar.HVARPromotionsSession

data class PromotionPaging(

    @SerializedName("active")
    val active: Boolean,
    @SerializedName("categoryHVARId")
    val categoryHVARId: Int,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("promotion")
    val promotions: List<HVARPromotionsSession>
) : Serializable
