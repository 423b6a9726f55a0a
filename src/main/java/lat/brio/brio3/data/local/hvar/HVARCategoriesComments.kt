/*
 * Gson-mapped question record whose id is read from the JSON key surveyOrderHVARId instead of a
 * key named id.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName

data class HVARCategoriesComments(
        @SerializedName("surveyOrderHVARId")
        val id: Int = 0,

        @SerializedName("question")
        val question: String = "",

        @SerializedName("active")
        val active: Boolean? = true,

        @SerializedName(
                value = "createdAt",
                alternate = ["CreatedAt"]
        )
        var createdAt: String? = null,

        @SerializedName(
                value = "updatedAt",
                alternate = ["UpdatedAt"]
        )
        var updatedAt: String? = null,

        @SerializedName(
                value = "userId",
                alternate = ["UserId"]
        )
        var userId: Int? = null
)
