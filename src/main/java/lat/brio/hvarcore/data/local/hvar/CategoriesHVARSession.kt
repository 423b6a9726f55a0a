/*
 * Category record whose fields Gson maps from the JSON keys named in @SerializedName, and which
 * Java serialization can write out.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import lat.brio.hvarcore.model.ProductHVARModel

/**
 * Only categoryHVARId has no default; products has no annotation, so Gson matches it by its
 * property name.
 */
data class CategoriesHVARSession(
    @SerializedName("categoryHVARId") var categoryHVARId: Int,
    @SerializedName("name") var name: String = "",
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("modifyAt") var modifyAt: String? = null,
    @SerializedName("userId") var userId: Int = 0,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("productSegments") var productSegments: List<ProductSegments>? = null,

    var products: List<ProductHVARModel>? = listOf()
): Serializable
