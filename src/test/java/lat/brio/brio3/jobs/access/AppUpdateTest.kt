package lat.brio.brio3.jobs.access

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.android.play.core.install.model.UpdateAvailability
import java.io.File
import java.util.zip.ZipFile
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.app
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.splash
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.StandIn

/** A new version of the app is installed when the stores' configuration asks for it. */
@RunWith(AppTestRunner::class)
class AppUpdateTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** On a phone the update comes from Play, which is not here: the check ends without an update. */
    @Test
    fun phoneAsksPlayForAnUpdateAndGoesOnWithoutOne() {
        val home = Walk.phoneHome()
        // The check ran when the app came to the front, once.
        assertFalse(AppPreferences.onForeground)
        val check = home.appUpdateManager.appUpdateInfo
        waitFor("Play's answer") { check.isComplete.takeIf { it } }
        println("play: successful=${check.isSuccessful} ${check.exception}")
        assertTrue(!check.isSuccessful || check.result.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE)
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().none { d -> d.isShowing && Walk.texts(d.window!!.decorView).any { it.contains("actualiza", ignoreCase = true) } })
        show(home)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletDownloadsTheNewVersionAndOffersToInstallIt() {
        // WorkManager as the library's initializer starts it on a device (this build merges no library manifest).
        try {
            WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(app, Configuration.Builder().build())
        }
        // The tablet is on its Wi-Fi (the download waits for a connection).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(wifi)
        val validated = ShadowNetworkCapabilities.newInstance()
        shadowOf(validated).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        // The backend publishes a minimum version above this app's.
        StandIn.configure("minVersion", "2")
        Walk.storeTradeOfTheSeededStore()
        val login = follow(splash(), LoginActivity::class.java)
        Walk.logIn(login)
        Access.answerDialog(login.getString(R.string.regular_login_version_mssage), login.getString(R.string.regular_login_download))

        // The login goes on while DownloadWork fetches the APK (either may open its screen first); the installer gets it from the FileProvider.
        val started = mutableListOf<Intent>()
        fun started(what: String, match: (Intent) -> Boolean) = waitFor(what, 30) {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            started.firstOrNull(match)
        }
        assertEquals(StartCashDrawerSessionActivity::class.java.name, started("the screen after the login") { it.action != Intent.ACTION_VIEW }.component?.className)
        val install = started("the installer") { it.action == Intent.ACTION_VIEW }
        println("installer: ${install.data} ${install.type}")
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        assertEquals("lat.brio.brio3.provider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val apk = File(android.os.Environment.getExternalStorageDirectory(), install.data!!.lastPathSegment!!)
        ZipFile(apk).use { zip -> assertEquals("2", zip.getInputStream(zip.getEntry("version.txt")).reader().readText()) }
        assertFalse(AppPreferences.downloadApkError)
    }
}
