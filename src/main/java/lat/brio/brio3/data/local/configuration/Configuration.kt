/*
 * Declares a contract for anything that exposes a token string.
 */
package lat.brio.brio3.data.local.configuration

interface Configuration {
    val token: String
}
