/*
 * Gson reads a transaction status from JSON, with the statusCode key filling status; two helpers
 * classify that string.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

data class TransactionStatus(
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("statusCode")
    val status: String,
    @SerializedName("responseDescription")
    val responseDescription: String,
    @SerializedName("providerResponse")
    val completeProviderResponse: CompleteProviderResponse
) {
    /**
     * Any status except "Pending" counts as finished, failures included.
     */
    fun isComplete() = status != "Pending"
    /**
     * Only the exact, case-sensitive string "Complete" is success.
     */
    fun isSuccess() = status == "Complete"
}
