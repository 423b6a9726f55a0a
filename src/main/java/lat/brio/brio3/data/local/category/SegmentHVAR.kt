/*
 * Models one segment parsed by Gson from JSON, linking segment, provider and product IDs to the
 * ProductHVAREntity list under "productsHVAR"; it implements Serializable for Java serialization.
 */
package lat.brio.brio3.data.local.category

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.hvar.ProductHVAREntity

data class SegmentHVAR(
    @SerializedName("productHVARId")
    val productHVARId: Int,
    @SerializedName("productsHVAR")
    val productsHVAR: List<ProductHVAREntity>,
    @SerializedName("providerHVARId")
    val providerHVARId: Int,
    @SerializedName("segmentHVARId")
    val segmentHVARId: Int,
    @SerializedName("segmentId")
    val segmentId: Int
) : Serializable
