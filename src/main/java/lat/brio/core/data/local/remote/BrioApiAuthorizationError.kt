/*
 * Adapts a Gson-parsed API error body to the ResponseErrorAuthorization contract, choosing
 * fallback texts when the code or message is blank. It also exposes the logout flag that
 * ErrorParser checks to decide whether a failure becomes a ResponseAuthorizationException.
 */
package lat.brio.core.data.local.remote

import com.google.gson.annotations.SerializedName

data class BrioApiAuthorizationError(
    @SerializedName("code") val code: String,
    @SerializedName("message") val message: String,
    @SerializedName("logout") val logout: Boolean,
    @SerializedName("errors") val errors: HashMap<String, String>
) : ResponseErrorAuthorization {

    /**
     * Fallback texts returned when the body gives no usable code or message.
     */
    companion object {
        const val UNIDENTIFIED_CODE = "Código no identificado"
        const val UNIDENTIFIED_ERROR = "Error no identificado"
    }

    // Gson may leave non-null fields unset, so null is still checked here
    override val errorCode : String
        get() = if (code != null && code.isNotEmpty()) code else UNIDENTIFIED_CODE

    /**
     * Prefers message, then the errors map, else UNIDENTIFIED_ERROR. A null message falls through to
     * the map.
     */
    override val errorMessage : String
        get() {
            var errorMessage = UNIDENTIFIED_ERROR
            if (message != null && message.isNotEmpty()) {
                errorMessage = message
            } else if (errors != null && errors.isNotEmpty()) {
                errorMessage = mapToString(errors)
            }
            return errorMessage
        }

    /**
     * True exactly when errorMessage would not fall back to UNIDENTIFIED_ERROR.
     */
    override fun hasErrorMessage(): Boolean {
        return (message != null && message.isNotEmpty()) || (errors != null && errors.isNotEmpty())
    }

    override fun getCancelationError(): SaleServiceCancelationResponse? {
        return null
    }

    /**
     * Joins each entry as key then value with no separator and ends each with a newline, so
     * {"a":"b"} yields "ab\n".
     */
    private fun mapToString(errors: HashMap<String, String>): String {
        val builder = StringBuilder()
        for ((key, value) in errors) {
            builder.append(key).append(value).append("\n")
        }
        return builder.toString()
    }

    override fun hasLogout(): Boolean {
        return logout
    }
}
