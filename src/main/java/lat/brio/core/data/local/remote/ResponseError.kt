/*
 * Contract for parsed API error bodies: code, message text and cancellation detail.
 */
package lat.brio.core.data.local.remote

interface ResponseError {

    val errorCode: String

    val errorMessage: String

    fun hasErrorMessage(): Boolean

    fun getCancelationError(): SaleServiceCancelationResponse?

}
