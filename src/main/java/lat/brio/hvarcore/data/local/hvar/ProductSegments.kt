/*
 * Pairs one segment with one product for JSON and Serializable transfer; neither part is nullable.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.hvarcore.model.ProductHVARModel

data class ProductSegments(
    @SerializedName("segmentHVAR")
    var segmentHVAR: SegmentHVAR,
    @SerializedName("productHVAR")
    var productHVAR: ProductHVARModel
) : Serializable
