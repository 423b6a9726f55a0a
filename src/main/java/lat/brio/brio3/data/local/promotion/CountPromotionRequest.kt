/*
 * Describes a read-only, Gson-mapped request body that names one store and the promotions sent
 * with it.
 */
package lat.brio.brio3.data.local.promotion

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CountPromotionRequest(
  @SerializedName("storeId")
  val storeId: Int,
  @SerializedName("promotions")
  val promotions: List<PromotionsApply>
) : Serializable {
  /**
   * Pairs a promotion id with its acumPromotion count, the same JSON key that Promotion uses.
   */
  data class PromotionsApply(
    @SerializedName("promotionId")
    val promotionId: Int,
    @SerializedName("acumPromotion")
    val acumPromotion: Int
  ) : Serializable
}
