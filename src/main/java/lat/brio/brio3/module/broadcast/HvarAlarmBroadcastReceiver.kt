/*
 * Turns any broadcast it receives into a new HVAR_ALARM_MANAGER broadcast with no extras, logging
 * each arrival. The incoming intent's contents are ignored.
 */
package lat.brio.brio3.module.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class HvarAlarmBroadcastReceiver: BroadcastReceiver() {
    companion object {
        const val INTENT_ACTION = "lat.brio.brio3.HVAR_ALARM_MANAGER"
    }
    override fun onReceive(context: Context, intent: Intent) {
        val mIntent = Intent(INTENT_ACTION)
        Log.i(HvarAlarmBroadcastReceiver::class.simpleName,"LLEGO ")

        context.sendBroadcast(mIntent)
    }

}
