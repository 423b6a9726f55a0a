/*
 * Holds the product list that Gson reads from productsHVAR; the var lets callers replace it.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.hvarcore.model.ProductHVARModel

data class SegmentHVAR(
    @SerializedName("productsHVAR")
    var productsHVAR: List<ProductHVARModel>
): Serializable
