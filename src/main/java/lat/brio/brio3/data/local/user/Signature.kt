/*
 * Pairs a terms-and-conditions version string with its signature string, both required.
 */
package lat.brio.brio3.data.local.user

data class Signature(
    val termsAndConditionsVersion: String,
    val termsAndConditionsSignature: String
)
