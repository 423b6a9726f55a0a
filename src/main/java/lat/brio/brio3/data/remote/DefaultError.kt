/*
 * Fallback ResponseError with no cancellation data. Its code and message both come from one
 * private error string.
 */
package lat.brio.brio3.data.remote

import lat.brio.core.data.local.remote.ResponseError
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse

class DefaultError : ResponseError {

    private var error: String? = null

    override val errorCode: String get() {
        // Kotlin's toString on a null String? returns the text "null" instead of throwing, so both
        // getters never fail.
        return error.toString()
    }

    override fun hasErrorMessage(): Boolean {
        return error != null
    }

    override val errorMessage: String get() {
        return error.toString()
    }

    override fun getCancelationError(): SaleServiceCancelationResponse? {
        return null
    }
}
