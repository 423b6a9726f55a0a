/*
 * Adapts an error body from the backend, read by Gson, to the shared ResponseError contract. Each
 * accessor checks the raw fields for null or empty and falls back to a fixed placeholder text, so
 * callers always get a String. hasErrorMessage tells callers whether errorMessage holds real
 * server text or only the placeholder.
 */
package lat.brio.brio3.data.remote

import com.google.gson.annotations.SerializedName

import lat.brio.core.data.local.remote.ResponseError
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse

data class BrioApiError(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("errors")
    val errors: HashMap<String, String>,
    @SerializedName("cancellationResponse")
    val cancellationResponse: SaleServiceCancelationResponse?,
) : ResponseError {
    // Gson can leave these fields null despite their declared types.
    override val errorCode: String get() {
        return if (code.isNullOrEmpty()) UNIDENTIFIED_CODE else code
    }

    /**
     * A non-empty message wins over the field errors, which are used only when the message is null
     * or empty.
     */
    override val errorMessage: String get() {
        // The explicit null check is needed because Gson can set the non-null message to null.
        return if (message != null && message.isNotEmpty()) {
            message
        } else if (errors?.isNotEmpty() == true) {
            mapToString(errors)
        } else {
            UNIDENTIFIED_ERROR
        }
    }

    override fun hasErrorMessage(): Boolean {
        // This matches errorMessage: it is false exactly when errorMessage would return
        // UNIDENTIFIED_ERROR.
        return message?.isNotEmpty() == true || errors?.isNotEmpty() == true
    }

    override fun getCancelationError(): SaleServiceCancelationResponse? {
        // An empty but non-null message still returns the cancellation response; only a missing
        // message suppresses it.
        return if (message == null) null else cancellationResponse
    }

    private fun mapToString(errors: HashMap<String, String>): String {
        val stringBuilder = StringBuilder()
        for ((key, value) in errors) {
            // Writes one line per entry, key then value, in HashMap iteration order, which is not
            // fixed.
            stringBuilder.append(key).append(value).append("\n")
        }
        return stringBuilder.toString()
    }

    companion object {
        const val UNIDENTIFIED_CODE: String = "Código no identificado"
        const val UNIDENTIFIED_ERROR: String = "Error no identificado"
    }
}
