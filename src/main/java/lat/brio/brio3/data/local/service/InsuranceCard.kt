/*
 * Maps one life insurance card JSON object field by field through Gson SerializedName keys, and
 * adds a validity check based only on the status.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

/**
 * Both timestamps stay raw strings, and nothing here parses createdAt or updatedAt.
 */
data class InsuranceCard(
    @SerializedName("lifeInsuranceCardId")
    val lifeInsuranceCardId: Int,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("statusId")
    val statusId: Int,
    @SerializedName("folio")
    val folio: String,
    @SerializedName("brioServiceId")
    val brioServiceId: Int,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String
) {
    // A card counts as valid only when its status id is 2.
    fun isValidCard(): Boolean = statusId == 2
}
