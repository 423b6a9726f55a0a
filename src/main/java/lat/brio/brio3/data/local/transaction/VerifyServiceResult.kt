/*
 * Plain outcome holder pairing a boolean result with a message, without Gson annotations.
 */
package lat.brio.brio3.data.local.transaction

data class VerifyServiceResult(
    val result: Boolean,
    val message: String
)
