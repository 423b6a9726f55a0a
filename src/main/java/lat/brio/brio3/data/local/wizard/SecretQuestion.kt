package lat.brio.brio3.data.local.wizard

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A secret question of the catalogs service. Serializable because a Trade.Partner holds one.
 */
data class SecretQuestion(
    @SerializedName("secretQuestionId")
    var secretQuestionId: Int,
    @SerializedName("question")
    var question: String
) : Serializable
