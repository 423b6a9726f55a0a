/*
 * Carries one promotion's effect on a single SKU: the original price, amounts to subtract and add,
 * times applied and product quantity, mapped from JSON by Gson.
 */
package lat.brio.brio3.data.local.promotion

import com.google.gson.annotations.SerializedName

data class MagicPromotion(
  @SerializedName("promotionId")
  val promotionId: Int,
  @SerializedName("sku")
  var sku: String,
  @SerializedName("originalPrice")
  var originalPrice: Double,
  @SerializedName("priceToReduce")
  var priceToReduce: Double,
  @SerializedName("priceToSum")
  var priceToSum: Double,
  @SerializedName("appliedPromotions")
  var appliedPromotions: Int,
  @SerializedName("quantityProduct")
  var quantityProduct: Int
)
