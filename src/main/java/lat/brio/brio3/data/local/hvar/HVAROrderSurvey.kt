/*
 * Carries a comment for an HVAR order survey id, mapped by Gson to capitalized JSON keys.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java object serialization.
 */
data class HVAROrderSurvey(
        @SerializedName("SurveyOrderHVARId") val SurveyOrderHVARId: Int,
        @SerializedName("Comments") val Comments:String
) : Serializable
