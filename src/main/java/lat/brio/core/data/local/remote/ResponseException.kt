/*
 * Exception wrapping a ResponseError whose message joins the error text and code, for example "Bad
 * input-[E12]".
 */
package lat.brio.core.data.local.remote

class ResponseException(val responseError: ResponseError) : Exception() {

    override val message: String?
        get() {
            return if (responseError.hasErrorMessage()) {
                "${responseError.errorMessage}-[${responseError.errorCode}]"
            } else {
                super.message
            }
        }

}
