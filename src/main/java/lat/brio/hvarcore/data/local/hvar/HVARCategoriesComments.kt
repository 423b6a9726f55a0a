/*
 * Question record read by Gson and exposed through SpinnerModel, with surveyOrderHVARId as the id
 * and the question text as the label.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName
import lat.brio.hvarcore.data.local.SpinnerModel

/**
 * The date and userId fields also accept capitalized JSON keys through their alternate names.
 */
data class HVARCategoriesComments(
        @SerializedName("surveyOrderHVARId") val id: Int = 0,
        @SerializedName("question") val question: String = "",
        @SerializedName("active") val active: Boolean? = true,
        @SerializedName("createdAt", alternate = ["CreatedAt"]) var createdAt: String? = null,
        @SerializedName("updatedAt", alternate = ["UpdatedAt"]) var updatedAt: String? = null,
        @SerializedName("userId", alternate = ["UserId"]) var userId: Int? = null,


        ): SpinnerModel {
    override fun assignableId(): Int {
        return id
    }

    override fun printableName(): String {
        return question
    }

    /**
     * Returning the question lets any list that renders items by toString show the question text.
     */
    override fun toString() = printableName()
}
