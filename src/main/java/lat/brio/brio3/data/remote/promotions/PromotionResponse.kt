/*
 * Holds one promotion as Gson parses it from a remote response and turns it into the local
 * Promotion model. Each field reads either a camelCase or a PascalCase JSON key, so both spellings
 * fill the same property. The promotion getter copies only the scalar fields and leaves both
 * product group lists here.
 */
package lat.brio.brio3.data.remote.promotions

import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

import lat.brio.brio3.data.local.promotion.Promotion

/**
 * Java serialization of a whole response also needs the element types of both lists to be
 * Serializable.
 */
data class PromotionResponse(
    @field:SerializedName(value = "promotionId", alternate = ["PromotionId"])
    @field:PrimaryKey(autoGenerate = false)
    var promotionId: Int,

    @field:SerializedName(value = "name" , alternate = ["Name"] )
    var name: String,

    @field:SerializedName(value = "storeId" , alternate = ["StoreId"])
    var storeId: Int,

    @field:SerializedName(value = "description" , alternate = ["Description"] )
    var description: String,

    @field:SerializedName(value = "promotionTypeId" , alternate = ["PromotionTypeId"])
    var promotionTypeId: Int,

    @field:SerializedName(value = "accepted" , alternate = ["Accepted"] )
    var accepted: Boolean,

    @field:SerializedName(value = "active" , alternate = ["Active"] )
    var active: Boolean,

    @field:SerializedName(value = "image" , alternate = ["Image"] )
    var image: String,

    @field:SerializedName(value = "imageBanner" , alternate = ["ImageBanner"])
    var imageBanner: String,

    @field:SerializedName(value = "priceSale" , alternate = ["PriceSale"])
    var priceSale: Double,

    @field:SerializedName(value = "maxPromotion" , alternate = ["MaxPromotion"])
    var maxPromotion: Int,

    @field:SerializedName(value = "acumPromotion" , alternate = ["AcumPromotion"])
    var acumPromotion: Int,

    @field:SerializedName(value = "dateBegin" , alternate = ["DateBegin"])
    var dateBegin: String,

    @field:SerializedName(value = "dateEnd" , alternate = ["DateEnd"])
    var dateEnd: String,
    @field:SerializedName(value = "groupProducts", alternate = ["GroupProducts"])
    var groupProducts: List<PromotionProductGroupResponse>,
    @field:SerializedName(value = "groupProductsCompetence", alternate = ["GroupProductsCompetence"])
    var groupProductsCompetence: ArrayList<PromotionProductCompetence>

): Serializable {

    // Builds a new Promotion on each read, so edits to the result never write back, and later
    // changes to these vars appear only on the next read.
    val promotion: Promotion get() {
        // Arguments go by position, so their order must match Promotion's constructor parameters.
        return Promotion(
            promotionId, name, storeId, description, promotionTypeId, accepted, active, image, imageBanner,
            priceSale, maxPromotion, acumPromotion, dateBegin, dateEnd
        )
    }


}
