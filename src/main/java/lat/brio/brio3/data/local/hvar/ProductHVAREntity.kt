/*
 * Holds one product record mapped from JSON through Gson, with piece, box, wholesale and promotion
 * data, and marked Serializable so it can be passed as a whole. Its single method lets callers
 * filter a list of these records by a search term against the nickname and internal SKU.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

/**
 * Each SerializedName fixes the JSON key for its field. Only skuInternal and skuProvider are
 * non-null types. Java serialization of an instance also needs promotionHVAR's type to be
 * Serializable whenever that field is non-null.
 */
data class ProductHVAREntity(
        @SerializedName("productHVARId")
        val id: Int?,
        @SerializedName("productGlobalId")
        val productGlobalId: Int?,
        @SerializedName("skuInternal")
        val skuInternal: String,
        @SerializedName("skuProvider")
        val skuProvider: String,
        @SerializedName("nickName")
        val nickName: String?,
        @SerializedName("categoryHVARId")
        val categoryHVARId: Int?,
        @SerializedName("sicPiece")
        val sicPiece: String?,
        @SerializedName("costPiece")
        val costPiece: Double?,
        @SerializedName("pricePiece")
        val pricePiece: Double?,
        @SerializedName("sicBox")
        val sicBox: String?,
        @SerializedName("piecesBox")
        val piecesBox: Int?,
        @SerializedName("costBox")
        val costBox: Double?,
        @SerializedName("priceBox")
        val priceBox: Double?,
        @SerializedName("priceHalfWholeSale")
        val priceHalfWholeSale: Double?,
        @SerializedName("piecesHalfWholeSale")
        val piecesHalfWholeSale: Double?,
        @SerializedName("priceWholeSale")
        val priceWholeSale: Double?,
        @SerializedName("piecesWholeSale")
        val piecesWholeSale: Double?,
        @SerializedName("priceWholeBox")
        val priceWholeBox: Double?,
        @SerializedName("piecesWholeBox")
        val piecesWholeBox: Int?,
        @SerializedName("salePriceSuggested")
        val salePriceSuggested: Double?,
        @SerializedName("segmentId")
        val segmentId: Int?,
        @SerializedName("segment")
        val segment: String?,
        @SerializedName("providerHVARId")
        val providerHVARId: Int?,
        @SerializedName("presentationTypeId")
        val presentationTypeId: Int?,
        @SerializedName("imageName")
        val imageName: String?,
        @SerializedName("tax")
        val tax: Int?,
        @SerializedName("active")
        val active: Boolean?,
        @SerializedName("createdAt")
        val createdAt: String?,
        @SerializedName("updatedAt")
        val updatedAt: String?,
        @SerializedName("userId")
        val userId: Int?,
        @SerializedName("skubbox")
        val skubbox: String?,
        @SerializedName("skusap")
        val skusap: String?,
        @SerializedName("promotionHVAR")
        val promotionHVAR: HVARPromotionsSession? = null
): Serializable {
        // Only the stored fields are uppercased, never the search term, so a caller must pass an
        // uppercase query. For example, with nickName "Agua Mineral", "AGUA" matches but "agua"
        // returns false.
        fun findByNameOrSku(search:String):Boolean{

                // Elvis binds tighter than ||, so a null nickName becomes false and the SKU is
                // still checked.
                return this.nickName?.uppercase(Locale.US)?.contains(search)?:false
                        ||this.skuInternal.uppercase(Locale.US).contains(search)

        }}
