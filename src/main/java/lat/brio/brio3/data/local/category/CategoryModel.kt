/*
 * Holds one category record, with its nested CategoryTypeModel, and maps each field to the JSON
 * key named in its @SerializedName for Gson.
 */
package lat.brio.brio3.data.local.category

import com.google.gson.annotations.SerializedName

/**
 * Every field except categoryType has a default, so Kotlin callers must pass categoryType and may
 * leave out the others.
 */
data class CategoryModel(
    @SerializedName("categoryId")
    val categoryId: Int=0,
    @SerializedName("categoryTypeId")
    val categoryTypeId: Int=0,
    @SerializedName("name")
    val name: String="",
    @SerializedName("isActive")
    val isActive: Boolean=false,
    @SerializedName("categoryType")
    val categoryType: CategoryTypeModel,
    @SerializedName("createdAt")
    val createdAt: String="",
    @SerializedName("createdBy")
    val createdBy: Int=0,
    @SerializedName("updatedAt")
    val updatedAt: String="",
    @SerializedName("updatedBy")
    val updatedBy: Int=0,
)
