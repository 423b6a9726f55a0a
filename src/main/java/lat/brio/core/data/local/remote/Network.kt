/*
 * Connectivity checks that DefaultNetwork implements over the active network.
 */
package lat.brio.core.data.local.remote

interface Network {
    fun isConnected(): Boolean

    fun connectivityType(): Int

    fun isReachable(host: String, timeout: Int): Boolean

}
