/*
 * Holds a category type's id and name as nested inside CategoryModel.
 */
package lat.brio.brio3.data.local.category

import com.google.gson.annotations.SerializedName

data class CategoryTypeModel(
    @SerializedName("categoryTypeId")
    val categoryTypeId: Int=0,
    @SerializedName("name")
    val name: String="",
)
