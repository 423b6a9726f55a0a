/*
 * Holds one category with its image URL, active flag and list of product segments, mapped from
 * JSON keys by Gson.
 */
package lat.brio.brio3.data.local.category

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java serialization, which also writes each
 * productSegments element.
 */
data class CategoryPaging(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("categoryHVARId")
    val categoryHVARId: Int,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("productSegments")
    val productSegments: List<ProductSegment>
): Serializable
