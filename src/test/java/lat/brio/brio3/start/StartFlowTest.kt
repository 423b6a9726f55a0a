package lat.brio.brio3.start

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.forgetPicassoSingleton
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.countrySelection.CountrySelectionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.onboarding.OnBoardingActivity
import lat.brio.brio3.module.splash.SplashActivity
import lat.brio.brio3.module.tripartita.TripartitaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowToast
import standin.StandIn

/**
 * The app's start, from its launcher SplashActivity with its own App, against the backend stand-in
 * (stubs/server). Each test prints the screens it reaches and the texts they show, so
 * `mvn -B test -Dtest=StartFlowTest` is also the way to watch the app start as a phone and as a tablet.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    private val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        StandIn.start()
        // The database outlives one test's App in this JVM: each test starts from a new install.
        onWorker { CoreDatabase.getInstance(app).clearAllTables() }
        // A device always has an ANDROID_ID (the app's device id until a cash box is chosen); Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f0c2a91d3b4e768")
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    @After
    fun tearDown() = forgetPicassoSingleton()

    /** The app's task shows [type] on top, as the system's task list would once the screen opens. */
    private fun onTop(type: Class<*>) {
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = ComponentName(app, type) })
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setAppTasks(listOf(task))
    }

    /** Runs the main looper (and its clock) until [f] gives a value, as the app's background work ends. */
    private fun <T> waitFor(what: String, seconds: Long = 20, f: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            f()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what (last message: ${ShadowToast.getTextOfLatestToast()})")
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> if (view.isShown && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        println("screen: ${activity.javaClass.simpleName} ${texts(activity.window.decorView)}")
    }

    private fun nextScreen(from: Activity): Intent =
        waitFor("the screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): A {
        onTop(type)
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { show(it) }
    }

    private fun splashTo(): Intent = nextScreen(open(SplashActivity::class.java, Intent()))

    @Test
    fun phoneFirstRunChoosesCountryThenOnBoarding() {
        val next = splashTo()
        assertEquals(CountrySelectionActivity::class.java.name, next.component?.className)

        val countries = open(CountrySelectionActivity::class.java, next)
        val spinner = countries.findViewById<Spinner>(R.id.spinner_countries)
        waitFor("the countries") { spinner.adapter?.takeIf { it.count > 0 } }
        show(countries)
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 0, 0)
        countries.findViewById<Button>(R.id.accept_button).performClick()

        val onBoarding = nextScreen(countries)
        assertEquals(OnBoardingActivity::class.java.name, onBoarding.component?.className)
        assertEquals(1, AppPreferences.countryId)
        open(OnBoardingActivity::class.java, onBoarding)
    }

    private fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    private fun storeTradeOfTheSeededStore() {
        val trade = Trade.buildMock(104512).apply { deviceId = 7001 }
        onWorker { CoreDatabase.getInstance(app).tradeDao().save(trade) }
        AppPreferences.deviceId = "7001"
    }

    private fun logIn(user: String, password: String): LoginActivity {
        storeTradeOfTheSeededStore()
        val login = splashTo()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        val screen = open(LoginActivity::class.java, login)
        screen.findViewById<EditText>(R.id.username_edittext).setText(user)
        screen.findViewById<EditText>(R.id.password_edittext).setText(password)
        screen.findViewById<Button>(R.id.button_login).performClick()
        return screen
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletWithItsStoreLogsInToTheCashDrawer() {
        val login = logIn("cajero", "Caja2024")
        val next = nextScreen(login)
        assertTrue(
            next.component?.className,
            next.component?.className in setOf(
                StartCashDrawerSessionActivity::class.java.name, HomeActivity::class.java.name
            )
        )
        @Suppress("UNCHECKED_CAST")
        open(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletWithoutAStoreOpensTheKioskScreen() {
        val next = splashTo()
        assertEquals(TripartitaActivity::class.java.name, next.component?.className)
        open(TripartitaActivity::class.java, next)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun wrongPasswordStaysOnLoginWithTheMessage() {
        val login = logIn("cajero", "otra")
        val message = waitFor("the error message") { ShadowToast.getTextOfLatestToast() }
        println("message: $message")
        assertTrue(message, message.contains("contraseña"))
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
