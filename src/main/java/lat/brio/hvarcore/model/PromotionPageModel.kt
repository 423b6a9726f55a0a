/*
 * Holds one page of results, with the JSON keys item1 and item2 bound to named properties.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromotionPageModel(
    @SerializedName("item1") var promotions: List<ProductHVARModel>,
    @SerializedName("item2") var hasNextPage: Boolean
) : Serializable
