package lat.brio.brio3.jobs.shared

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import lat.brio.brio3.Walk
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The device's network as the system changes it, on Robolectric's ConnectivityManager shadow: the
 * active network goes away (or comes back), Wi-Fi broadcasts its new state, the system broadcasts
 * the connectivity change and calls the registered network callbacks. For any job test that works
 * offline: `Connectivity.offline()` ... `Connectivity.online()`; `runScheduledJob(0)` runs a job
 * the app scheduled with JobScheduler as the system would once its time comes.
 */
object Connectivity {

    private val manager: ConnectivityManager
        get() = Walk.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var lost: Pair<Network, NetworkInfo>? = null

    fun offline() {
        val network = manager.activeNetwork ?: return
        lost = network to manager.activeNetworkInfo!!
        shadowOf(manager).setActiveNetworkInfo(null)
        changed()
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        Walk.idle()
    }

    fun online() {
        val (network, info) = lost ?: return
        lost = null
        shadowOf(manager).setActiveNetworkInfo(info)
        changed()
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
        Walk.idle()
    }

    private fun changed() {
        Walk.app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        @Suppress("DEPRECATION")
        Walk.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /** The app's pending JobScheduler job [id]: its service created and started as the system does. */
    fun runScheduledJob(id: Int): JobService {
        val scheduler = Walk.app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val job = scheduler.getPendingJob(id) ?: throw AssertionError("no job $id is scheduled")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(job.service.className) as Class<JobService>
        val service = Robolectric.buildService(type).create().get()
        val params = ReflectionHelpers.callConstructor(
            JobParameters::class.java,
            ClassParameter.from(android.os.IBinder::class.java, null),
            ClassParameter.from(String::class.java, null),
            ClassParameter.from(Int::class.javaPrimitiveType, job.id),
            ClassParameter.from(android.os.PersistableBundle::class.java, job.extras),
            ClassParameter.from(android.os.Bundle::class.java, job.transientExtras),
            ClassParameter.from(android.content.ClipData::class.java, job.clipData),
            ClassParameter.from(Int::class.javaPrimitiveType, job.clipGrantFlags),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ClassParameter.from(Array<android.net.Uri>::class.java, null),
            ClassParameter.from(Array<String>::class.java, null),
            ClassParameter.from(Network::class.java, manager.activeNetwork)
        )
        service.onStartJob(params)
        return service
    }
}
