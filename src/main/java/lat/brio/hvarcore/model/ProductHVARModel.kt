/*
 * Holds one product's catalogue, pricing, promotion and order-quantity data, with each property
 * bound to a JSON key through Gson's SerializedName. It is Serializable, and almost every field is
 * a var, so callers can update quantities and totals in place. The three members read fields and
 * write nothing back, so they can be called in any order: a text match on nickname or internal
 * SKU, the highest stock figure allowed under a combo offer, and the discount taken from a
 * discount-type offer.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import lat.brio.hvarcore.data.local.hvar.ProductTypeHVAR
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR

/**
 * The quantity and total fields from quantityPromotions to totalConfirm are non-null and have no
 * defaults, so every constructor call must supply them; the trailing offer, flag and stock fields
 * default when omitted.
 */
data class ProductHVARModel(

        @SerializedName("productHVARId")
        var productHVARId: Int?,

        @SerializedName("productGlobalId")
        var productGlobalId: Int?,

        @SerializedName("skuInternal")
        var skuInternal: String?,

        @SerializedName("skubbox")
        var skuBBox: String?,

        @SerializedName("skusap")
        var skuSAP: String?,

        @SerializedName("skuProvider")
        var skuProvider: String?,

        @SerializedName("nickName")
        var nickName: String?,

        @SerializedName("categoryHVARId")
        var categoryHVARId: Int?,

        @SerializedName("sicPiece")
        var sicPiece: String?,

        @SerializedName("costPiece")
        var costPiece: Double?,

        @SerializedName("pricePiece")
        var pricePiece: Double?,

        @SerializedName("sicBox")
        var sicBox: String?,

        @SerializedName("piecesBox")
        var piecesBox: Double?,

        @SerializedName("costBox")
        var costBox: Double?,

        @SerializedName("priceBox")
        var priceBox: Double?,

        @SerializedName("priceHalfWholeSale")
        var priceHalfWholeSale: Double?,

        @SerializedName("piecesHalfWholeSale")
        var piecesHalfWholeSale: Int?,

        @SerializedName("piecesWholeSale")
        var piecesWholeSale: Int?,

        @SerializedName("priceWholeSale")
        var priceWholeSale: Double?,

        @SerializedName("priceWholeBox")
        var priceWholeBox: Double?,

        @SerializedName("piecesWholeBox")
        var piecesWholeBox: Int?,

        @SerializedName("salePriceSuggested")
        var salePriceSuggested: Double?,

        @SerializedName("segmentId")
        var segmentId: Int?,

        @SerializedName("namePromotion")
        var namePromotion: String?,

        @SerializedName("imagePromotion")
        var imagePromotion: String?,

        @SerializedName("segment")
        var segment: String?,

        @SerializedName("providerHVARId")
        var providerHVARId: Int?,

        @SerializedName("providerHVAR")
        var providerHVAR: String?,

        @SerializedName("presentationTypeId")
        var presentationTypeId: Int?,

        @SerializedName("imageName")
        var imageName: String?,

        @SerializedName("tax")
        var tax: Int?,

        @SerializedName("quantityPromotions")
        var quantityPromotions: Int,

        @SerializedName("mixOfferPrice")
        var mixOfferPrice: Double,

        @SerializedName("mixOfferUnits")
        var mixOfferUnits: Double,

        @SerializedName("quantityCategories")
        var quantityCategories: Int,

        @SerializedName("quantitySearch")
        var quantitySearch: Int,

        @SerializedName("quantityConfirmTotal")
        var quantityConfirmTotal: Double,

        @SerializedName("totalCategories")
        var totalCategories: Double,

        @SerializedName("totalPromotions")
        var totalPromotions: Double,

        @SerializedName("totalSearch")
        var totalSearch: Double,

        @SerializedName("totalConfirm")
        var totalConfirm: Double,

        @SerializedName("productType")
        var productType: ProductTypeHVAR? = null,

        @SerializedName("applyPromotion")
        var applyPromotion: Boolean = false,

        @SerializedName("promotionCombo")
        var promotionCombo: PromotionComboModel? = null,

        @SerializedName("offerHVAR")
        var offerHVAR: OfferHVAR? = null,

        @SerializedName("unforgivable")
        val isUnforgivable: Boolean? = false,

        @SerializedName("exclusive")
        val isExclusive: Boolean? = false,

        @SerializedName("stockAvailable")
        var stockAvailable: Double? = 0.0,

        @SerializedName("quantityEdit")
        var quantityEdit: Double? = 0.0

) : Serializable {

    // Only the stored nickname and internal SKU are upper-cased before matching, so the caller
    // must upper-case the search text for a case-insensitive match. A null field counts as no
    // match, and the SKU is only checked when the nickname did not match.
    fun findByNameOrSku(search: String): Boolean {
        var contains = nickName?.toUpperCase(Locale.US)?.contains(search) ?: false
        if (!contains) {
            contains = skuInternal?.toUpperCase(Locale.US)?.contains(search) ?: false
        }
        return contains
    }

    fun getMaxStock(): Double {
        var maxStockAvailable = stockAvailable ?: 0.0

        // For combo offers, the stock is scaled by the share of required units in each combo
        offerHVAR?.let { offerHVAR ->
            if (offerHVAR.offerTypeHVARId == PromotionInternalTypeHVAR.COMBO.value) {
                val offerConfigurationHVAR = offerHVAR.offerConfigurationHVAR
                // The required and free amounts together make one full combo; if both are zero
                // this is 0.0, and the NaN from the division below becomes 0 through toInt.
                val moduleComboOffer = offerConfigurationHVAR.requiredAmount.toDouble() + offerConfigurationHVAR.freeAmount
                // Truncating to a whole number drops any partial combo; for example, required 2,
                // free 1 and stock 10 give 2/3 × 10 = 6.67, which becomes 6.
                val calculatedStock = ((offerConfigurationHVAR.requiredAmount.toDouble() / moduleComboOffer) * maxStockAvailable).toInt().toDouble()
                // The scaled value is kept only when it exceeds stock minus the free amount. With
                // 2 required, 1 free and stock 10, 6 is not above 9, so 10 is returned. With 1
                // required, 3 free and stock 2, the scaled value 0 is above −1, so 0 is returned.
                maxStockAvailable = if (calculatedStock > (maxStockAvailable - offerConfigurationHVAR.freeAmount))
                    calculatedStock
                else
                    maxStockAvailable
            }
        }

        return maxStockAvailable
    }

    // Gives the configured discount only when the offer type is DISCOUNT. A missing offer, any
    // other offer type or a null discount value all produce 0.
    val discount: Int get() {
        return offerHVAR?.let {
            if (offerHVAR?.offerTypeHVARId == PromotionInternalTypeHVAR.DISCOUNT.value)
                return@let it.offerConfigurationHVAR?.discount
            else
                0
        } ?: 0
    }
}
