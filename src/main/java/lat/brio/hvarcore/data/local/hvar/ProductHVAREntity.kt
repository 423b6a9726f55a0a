/*
 * Holds one product record whose fields Gson maps to and from JSON keys given by the
 * SerializedName annotations, and offers a text match over its nickname and internal SKU. The
 * record is a Kotlin data class, so it carries value equality and copy, and it implements
 * Serializable. Apart from the match, it has no behaviour of its own.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Locale

/**
 * Every field except skuInternal and skuProvider is nullable. Only promotionHVAR has a default,
 * null, so a constructor call may omit it.
 */
data class ProductHVAREntity(

    @SerializedName("productHVARId")      val id: Int?,
    @SerializedName("productGlobalId")    val productGlobalId: Int?,
    @SerializedName("skuInternal")        val skuInternal: String,
    @SerializedName("skuProvider")        val skuProvider: String,
    @SerializedName("nickName")           val nickName: String?,
    @SerializedName("categoryHVARId")     val categoryHVARId: Int?,
    @SerializedName("sicPiece")           val sicPiece: String?,
    @SerializedName("costPiece")          val costPiece: Double?,
    @SerializedName("pricePiece")         val pricePiece: Double?,
    @SerializedName("sicBox")             val sicBox: String?,
    @SerializedName("piecesBox")          val piecesBox: Double?,
    @SerializedName("costBox")            val costBox: Double?,
    @SerializedName("priceBox")           val priceBox: Double?,
    @SerializedName("priceHalfWholeSale") val priceHalfWholeSale: Double?,
    @SerializedName("piecesHalfWholeSale")val piecesHalfWholeSale: Double?,
    @SerializedName("priceWholeSale")     val priceWholeSale: Double?,
    @SerializedName("piecesWholeSale")    val piecesWholeSale: Double?,
    @SerializedName("priceWholeBox")      val priceWholeBox: Double?,
    @SerializedName("piecesWholeBox")     val piecesWholeBox: Int?,
    @SerializedName("salePriceSuggested") val salePriceSuggested: Double?,
    @SerializedName("segmentId")          val segmentId: Int?,
    @SerializedName("segment")            val segment: String?,
    @SerializedName("providerHVARId")     val providerHVARId: Int?,
    @SerializedName("presentationTypeId") val presentationTypeId: Int?,
    @SerializedName("imageName")          val imageName: String?,
    @SerializedName("tax")                val tax: Int?,
    @SerializedName("active")             val active: Boolean?,
    @SerializedName("createdAt")          val createdAt: String?,
    @SerializedName("updatedAt")          val updatedAt: String?,
    @SerializedName("userId")             val userId: Int?,
    @SerializedName("skubbox")            val skubbox: String?,
    @SerializedName("skusap")             val skusap: String?,
    @SerializedName("promotionHVAR")      val promotionHVAR: HVARPromotionsSession? = null

):Serializable{

    // Matches the upper-cased nickname first, then the upper-cased internal SKU.
    fun findByNameOrSku(search : String) : Boolean{
        // Only the stored values are upper-cased, never the search text, so callers must pass it
        // in upper case. For nickName "Cola Light", "COLA" matches but "cola" does not. A null
        // nickName gives false, and the SKU test decides. An empty search always returns true,
        // because the SKU contains the empty string.
        return nickName?.uppercase(Locale.US)?.contains(search) ?: false || skuInternal.uppercase(Locale.US).contains(search)
    }

}
