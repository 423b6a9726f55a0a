/*
 * Extends ResponseError with a flag telling whether the error calls for logout.
 */
package lat.brio.core.data.local.remote

interface ResponseErrorAuthorization: ResponseError {

    fun hasLogout(): Boolean
}
