/*
 * Answers connectivity questions from the system ConnectivityManager's active network: whether it
 * is connected, its subtype, and whether a host answers within a timeout. With no active network,
 * isConnected gives false and connectivityType gives TYPE_NONE.
 */
package lat.brio.core.data.local.remote

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import java.io.IOException
import java.net.InetAddress

class DefaultNetwork(context: Context) : Network {

    private val connectivityManager: ConnectivityManager

    init {
        this.connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun isConnected(): Boolean {
        if (connectivityManager.activeNetworkInfo != null) {
            val activeNetwork = connectivityManager.activeNetworkInfo
            return activeNetwork.isConnected
        }
        return false
    }

    override fun connectivityType(): Int {
        var type = TYPE_NONE
        if (connectivityManager.activeNetworkInfo != null) {
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Reports the network subtype rather than its type.
            type = activeNetwork.subtype
        }
        return type
    }

    override fun isReachable(host: String, timeout: Int): Boolean {
        // Skips the reachability probe entirely when there is no connection.
        if (!isConnected()) return false

        var result = false
        try {
            result = InetAddress.getByName(host).isReachable(timeout)
        } catch (e: IOException) {
            // An IOException is logged and reported as unreachable instead of being thrown.
            Log.e("", Log.getStackTraceString(e))
        }

        return result
    }

    companion object {
        const val TYPE_NONE = -1
    }
}
