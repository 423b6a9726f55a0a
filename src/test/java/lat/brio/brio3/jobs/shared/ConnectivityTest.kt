package lat.brio.brio3.jobs.shared

import android.app.job.JobScheduler
import android.content.Context
import android.widget.ImageView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.module.conectivity.NetworkSchedulerService
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Connectivity and the sync trigger, from the running home screen: the network goes away and comes
 * back (Connectivity, on Robolectric's ConnectivityManager shadow), and the app's receivers
 * (NetworkChangeReceiver, ConnectivityBroadcastReceiver → HomeActivity) and App's
 * ConnectionLiveData act on it.
 */
@RunWith(AppTestRunner::class)
class ConnectivityTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private val scheduler get() = Walk.app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    /** The connection status the home screen's toolbar shows beside the profile picture. */
    private fun statusIcon(home: HomeActivity): Int? {
        val item = home.toolbar!!.menu.findItem(R.id.action_profile)
        val view = item.actionView!!.findViewById<ImageView>(R.id.image_view_status)
        return view.drawable?.let { shadowOf(it).createdFromResId }
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun offlineStopsTheSyncAndBackOnlineStartsIt() {
        val home = Walk.tabletHome()
        assertTrue(AppPreferences.isOnline)
        assertEquals(NetworkSchedulerService::class.java.name, scheduler.getPendingJob(0)?.service?.className)

        Connectivity.offline()
        val dialog = ShadowDialog.getLatestDialog()
        Walk.show(home)
        println("dialog: ${Walk.texts(dialog.window!!.decorView)}")
        assertTrue(dialog.isShowing)
        assertEquals(listOf("Sin conexión", "No hay conexión a internet.", "Aceptar"), Walk.texts(dialog.window!!.decorView))
        assertFalse(AppPreferences.isOnline)
        assertTrue(scheduler.allPendingJobs.isEmpty())
        assertEquals(R.drawable.ic_offline, statusIcon(home))

        Connectivity.online()
        Walk.show(home)
        assertTrue(AppPreferences.isOnline)
        assertEquals(R.drawable.ic_online, statusIcon(home))
        assertFalse(AppPreferences.isSynchronizing)
        Connectivity.runScheduledJob(0)
        Walk.waitFor("the sync to start") { AppPreferences.isSynchronizing.takeIf { it } }
    }

    /** The scheduled sync tells the system its job is done once the sync is queued, so the system lets go of it. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun theScheduledSyncFinishesItsJob() {
        Walk.tabletHome()
        val service = Connectivity.runScheduledJob(0)
        Walk.waitFor("the job finished") { shadowOf(service).isJobFinished.takeIf { it } }
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }
}
