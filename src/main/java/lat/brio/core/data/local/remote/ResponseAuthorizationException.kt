/*
 * Wraps an authorization error so its message carries the error text, code and logout flag.
 */
package lat.brio.core.data.local.remote

class ResponseAuthorizationException(val responseError: ResponseErrorAuthorization) : Exception() {

    override val message: String?
        get() {
            // Example: message "Expired", code "401" and logout true give "Expired-[401]-true";
            // with logout false the flag part is dropped.
            return if (responseError.hasErrorMessage()) {
                if (responseError.hasLogout()) {
                    "${responseError.errorMessage}-[${responseError.errorCode}]-${responseError.hasLogout()}"
                } else {
                    "${responseError.errorMessage}-[${responseError.errorCode}]"
                }
            } else if (responseError.hasLogout()) {
                "${responseError.errorMessage}-${responseError.hasLogout()}"
            } else {
                super.message
            }
        }

}
