/*
 * Re-broadcasts each connectivity change under INTENT_ACTION, carrying an IS_CONNECTED boolean
 * extra. The DefaultNetwork is built from the first non-null context and reused by later calls on
 * the same receiver instance.
 */
package lat.brio.brio3.module.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import lat.brio.core.data.local.remote.DefaultNetwork

import timber.log.Timber

class ConnectivityBroadcastReceiver : BroadcastReceiver() {
    private  var network :DefaultNetwork? = null
    companion object {
        const val INTENT_ACTION = "lat.brio.brio3.connectivity_change"
    }
    override fun onReceive(context: Context?, intent: Intent?) {

        if (network == null && context != null) {
            network = DefaultNetwork(context)
            Timber.d("ConnectivityReceiver: network instance is created")
        }
        Timber.d("ConnectivityReceiver: Connectivity has change ${network?.isConnected()}")

        val mIntent = Intent(INTENT_ACTION)
        // False is sent whenever network is null or isConnected() yields null.
        mIntent.putExtra("IS_CONNECTED",network?.isConnected()?:false)
        context?.sendBroadcast(mIntent)
    }
}
