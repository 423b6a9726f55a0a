/*
 * Schedules, checks and cancels one wake-up broadcast to HvarAlarmBroadcastReceiver through the
 * system AlarmManager. All three methods build a PendingIntent with the same receiver and request
 * code. A new alarm therefore replaces the old one, and the check and the cancel act on that same
 * alarm. The status passed in reaches the receiver as the "status" extra.
 */
package lat.brio.brio3.module.hvar.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import lat.brio.brio3.module.broadcast.HvarAlarmBroadcastReceiver

import timber.log.Timber

class HvarAlarmManager {

    companion object{

        /**
         * This request code is shared by every PendingIntent here; alarms already set under an
         * earlier value would no longer be matched.
         */
        private var ID_ALARM_MANAGER: Int = 2090

        fun getID_ALARM_MANAGER(): Int{
            return ID_ALARM_MANAGER
        }
    }

    lateinit var alarmManager: AlarmManager

    fun createAlarmManager(context: Context, timeInMilliSeconds: Long, status: Int): Boolean{

        if(timeInMilliSeconds > 0){
            // alarmManager is assigned only on this path, so it stays uninitialised after a call
            // with a non-positive time.
            alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context.applicationContext, HvarAlarmBroadcastReceiver::class.java)
            intent.putExtra("status", status)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMilliSeconds

            Timber.v(   "Alarm: TIPO_SERVICES: $status Fecha: "+ SimpleDateFormat("EEEE, dd/MM/yyyy HH:mm:ss", Locale("ES", "MX")).format(calendar.timeInMillis) )

            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this request code, so the
            // new status extra is the one delivered. The alarm is then cleared and set for
            // wall-clock time, waking the device.
            val pendingIntent = PendingIntent.getBroadcast(context, ID_ALARM_MANAGER, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            alarmManager.cancel(pendingIntent)
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)

            return true
        }
        // A zero or negative time schedules nothing.
        return false
    }

    fun isAlarmSet(context: Context): Boolean {
        val intent = Intent(context, HvarAlarmBroadcastReceiver::class.java)
        // FLAG_NO_CREATE returns null instead of creating an intent when none exists. Extras play
        // no part in the match, so an alarm set with any status is found.
        return PendingIntent.getBroadcast(context, ID_ALARM_MANAGER, intent, PendingIntent.FLAG_NO_CREATE) != null
    }

    fun cancelAlarmHvar(context: Context) {
        try{
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, HvarAlarmBroadcastReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, ID_ALARM_MANAGER, intent, 0)
            // Cancels both the scheduled alarm and the PendingIntent itself, so isAlarmSet reports
            // false afterwards.
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
