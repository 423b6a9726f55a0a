package lat.brio.brio3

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
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeActivity
import lat.brio.brio3.module.countrySelection.CountrySelectionActivity
import lat.brio.brio3.module.onboarding.OnBoardingActivity
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.module.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Printer
import standin.Realtime
import standin.StandIn

/**
 * The app's start as a user walks it, shared by the tests: [setUp] before each test (the backend
 * stand-in, a new install), then [tabletHome] or [phoneHome] to reach the running HomeActivity
 * logged in with the seeded employee and the cash drawer open. Every screen passed is printed
 * with the texts it shows.
 */
object Walk {

    const val STORE = 104512
    const val DEVICE = 7001
    const val USER = "cajero"
    const val PASSWORD = "Caja2024"

    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun setUp() {
        // The app's crash reporter ends the process on a crash in a background thread, which would
        // end the test run: the crash is kept instead, and the test fails with it (see waitFor).
        crash = null
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("crash in ${thread.name}:")
            e.printStackTrace()
            // The stand-ins' own threads (their WebSocket server's included) are not the app.
            if (e.stackTrace.none { it.className.startsWith("standin.") || it.className.contains("java_websocket.server.") }) {
                crash = e
            }
        }
        StandIn.start()
        StandIn.reset()
        Realtime.start()
        Realtime.reset()
        // The network printer (AppPreferences.printerAddress) is the printer stand-in here, with no ticket yet.
        Printer.start()
        Printer.clear()
        lat.brio.brio3.module.ext.sharedpreferences.AppPreferences.printerAddress = "127.0.0.1"
        // The manifest's providers start with the process; Robolectric leaves them to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // The database outlives one test's App in this JVM: each test starts from a new install.
        onWorker { CoreDatabase.getInstance(app).clearAllTables() }
        // So do the carts the app keeps in memory (SalesModel, a process-wide object): a new
        // process starts with three empty sales and no promotion shown.
        (0..2).forEach { lat.brio.brio3.data.local.product.SalesModel.updateCachedSale(it, lat.brio.brio3.data.local.product.SalesModel.SalesEntity(it)) }
        lat.brio.brio3.data.local.product.SalesModel.apply { bannerPromotionId = HashMap(); bannerPromotionactiveId = HashMap(); bannerPromotionRemember = HashMap() }
        // The device's external storage (the migration file's place) is one folder for the JVM, as on a device,
        // since a repository built once keeps its path; empty at each start.
        val external = java.io.File("target/external-storage").apply { deleteRecursively(); mkdirs() }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(external.absoluteFile.toPath())
        // A device always has an ANDROID_ID (the app's device id until a cash box is chosen); Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f0c2a91d3b4e768")
        // A device's app has a native library folder (Robolectric's has none, so App's Fresco.initialize
        // stopped at SoLoader): give it one and finish that step, as App.onCreate does it.
        if (app.applicationInfo.nativeLibraryDir == null) {
            app.applicationInfo.nativeLibraryDir = app.applicationInfo.dataDir
            com.facebook.drawee.backends.pipeline.Fresco.initialize(app)
        }
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA
        )
    }

    fun tearDown() {
        // A screen left open keeps its observers on the app's process-wide LiveData (OnBoarding's).
        opened.toList().asReversed().forEach { close(it) }
        // The app's one worker thread (runOnWorkerThread) is the process's: what this test's screens
        // queued there ends now, not in the next test's App once its settings are gone.
        val drained = java.util.concurrent.CountDownLatch(1)
        lat.brio.core.utils.runOnWorkerThread { drained.countDown() }
        drained.await(20, java.util.concurrent.TimeUnit.SECONDS)
        forgetProcessState()
    }

    /** What the backend stand-in holds now (StandIn.snapshot), to check what a job stored there. */
    fun standIn(): JsonObject = JsonParser.parseString(StandIn.snapshot()).asJsonObject

    /** The text of each ticket printed on the printer stand-in since setUp (Printer.jobs() has the bytes and the drawer kicks). */
    fun printed(): List<String> = Printer.tickets()

    fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    @Volatile
    private var crash: Throwable? = null

    /** Runs the main looper (and its clock) until [f] gives a value, as the app's background work ends. */
    fun <T> waitFor(what: String, seconds: Long = 20, f: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            crash?.let { throw AssertionError("the app crashed while waiting for $what", it) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            f()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what (last message: ${ShadowToast.getTextOfLatestToast()}; the stand-in's last answers: ${StandIn.requests().takeLast(3)})")
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> if (view.isShown && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        else -> emptyList()
    }

    fun show(activity: Activity) {
        println("screen: ${activity.javaClass.simpleName} ${texts(activity.window.decorView)}")
    }

    /** The app's task shows [type] on top, as the system's task list would once the screen opens. */
    fun onTop(type: Class<*>) {
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = ComponentName(app, type) })
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setAppTasks(listOf(task))
    }

    fun nextScreen(from: Activity): Intent =
        waitFor("the screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }

    /** The screens the test opened (all end at tearDown), and those already gone from view. */
    private val opened = mutableListOf<ActivityController<*>>()
    private val left = mutableSetOf<ActivityController<*>>()

    private fun leave(screen: ActivityController<*>) {
        if (!left.add(screen)) return
        screen.pause().stop()
        // The system's record of the screen says it is paused (the app looks there for the screen
        // on top); Robolectric's controller leaves that record as it was.
        val thread = Class.forName("android.app.ActivityThread")
        val records = thread.getDeclaredField("mActivities").apply { isAccessible = true }
            .get(thread.getMethod("currentActivityThread").invoke(null)) as Map<*, *>
        records.values.filterNotNull().forEach { record ->
            val type = record.javaClass
            if (type.getDeclaredField("activity").apply { isAccessible = true }.get(record) === screen.get()) {
                type.getDeclaredField("paused").apply { isAccessible = true }.setBoolean(record, true)
            }
        }
    }

    /** The screens the app finished leave the screen, as the system takes them away. */
    fun settle() = opened.filter { it.get().isFinishing }.forEach { leave(it) }

    private fun close(screen: ActivityController<*>) {
        leave(screen)
        screen.destroy()
        opened.remove(screen)
        left.remove(screen)
    }

    fun <A : Activity> open(type: Class<A>, intent: Intent): A {
        // The screens the app finished, or the whole task when the next clears it, leave the screen
        // as the system takes them away (paused and stopped; their work goes on until tearDown).
        val clearsTask = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        opened.filter { clearsTask || it.get().isFinishing }.forEach { leave(it) }
        onTop(type)
        val screen = Robolectric.buildActivity(type, intent.setClass(app, type)).also { opened.add(it) }
        return screen.setup().get().also { show(it) }
    }

    /** Opens the screen [from] starts next, which must be [type], with the extras the app gave it. */
    fun <A : Activity> follow(from: Activity, type: Class<A>): A {
        val next = nextScreen(from)
        assertEquals(type.name, next.component?.className)
        return open(type, next)
    }

    fun splash(): SplashActivity = open(SplashActivity::class.java, Intent())

    /** The tablet's store as a finished registration leaves it: its Trade row and its cash box. */
    fun storeTradeOfTheSeededStore() {
        // The registration leaves the owner's sign-up date as the backend writes it (with milliseconds).
        val trade = Trade.buildMock(STORE).apply { deviceId = DEVICE; partner?.createdAt = "2023-01-10T10:00:00.000" }
        onWorker { CoreDatabase.getInstance(app).tradeDao().save(trade) }
        lat.brio.brio3.module.ext.sharedpreferences.AppPreferences.deviceId = DEVICE.toString()
    }

    /**
     * The store enrolled at the card gateway stand-in, and the phone's or tablet's Bluetooth QPOS
     * reader paired (Robolectric's Bluetooth shadow) with the battery's sticky broadcast.
     */
    fun enrolAndPairCardReader() {
        StandIn.enrolCardGateway(STORE, 11)
        val adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val reader = adapter.getRemoteDevice("00:1B:10:AA:42:07")
        shadowOf(reader).setName("MPOS QPOS 4207")
        shadowOf(adapter).setBondedDevices(setOf(reader))
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100))
    }

    /** Types the user and password on the login screen and presses its button. */
    fun logIn(login: LoginActivity, user: String = USER, password: String = PASSWORD) {
        login.findViewById<EditText>(R.id.username_edittext).setText(user)
        login.findViewById<EditText>(R.id.password_edittext).setText(password)
        login.findViewById<Button>(R.id.button_login).performClick()
    }

    /** Chooses item [position] of a spinner as a user's tap does. */
    fun choose(spinner: Spinner, position: Int) {
        spinner.setSelection(position)
        spinner.onItemSelectedListener?.onItemSelected(spinner, spinner.selectedView, position, spinner.adapter.getItemId(position))
        idle()
    }

    /**
     * Chooses item [position] once the spinner's list has loaded and no later answer replaces it
     * (a screen may ask for the same list more than once).
     */
    fun chooseLoaded(spinner: Spinner, position: Int, what: String) {
        var adapter = waitFor(what) { spinner.adapter?.takeIf { it.count > position } }
        var since = System.currentTimeMillis()
        waitFor(what) {
            if (spinner.adapter !== adapter) {
                adapter = spinner.adapter
                since = System.currentTimeMillis()
            }
            (System.currentTimeMillis() - since > 500 && adapter.count > position).takeIf { it }
        }
        choose(spinner, position)
    }

    /** Opens the drawer with [amount] in cash, the first concept and its first type, as the form asks. */
    fun openCashDrawer(screen: StartCashDrawerSessionActivity, amount: String) {
        chooseLoaded(screen.findViewById(R.id.concepts_spinner), 1, "the opening concepts")
        chooseLoaded(screen.findViewById(R.id.comments_spinner), 1, "the concept's types")
        screen.findViewById<EditText>(R.id.starting_cash_amount_edittext).setText(amount)
        show(screen)
        screen.findViewById<Button>(R.id.continue_button).performClick()
    }

    /** Tablet: the seeded store and its login, to the drawer's opening that follows the login. */
    fun tabletDrawerOpening(): StartCashDrawerSessionActivity {
        storeTradeOfTheSeededStore()
        val login = follow(splash(), LoginActivity::class.java)
        logIn(login)
        return follow(login, StartCashDrawerSessionActivity::class.java)
    }

    /** Tablet (`sw600dp-land`): the seeded store, its login, the opening of the drawer, the home screen. */
    fun tabletHome(): HomeActivity {
        val session = tabletDrawerOpening()
        openCashDrawer(session, "500")
        return follow(session, HomeActivity::class.java)
    }

    /** Phone, first run: the country from the stand-in, then the onboarding's "Entrar", to the home screen. */
    fun phoneFirstRun(): HomeActivity {
        val countries = follow(splash(), CountrySelectionActivity::class.java)
        chooseLoaded(countries.findViewById(R.id.spinner_countries), 0, "the countries")
        show(countries)
        countries.findViewById<Button>(R.id.accept_button).performClick()
        val onBoarding = follow(countries, OnBoardingActivity::class.java)
        onBoarding.findViewById<Button>(R.id.enter_btn).performClick()
        return follow(onBoarding, HomeActivity::class.java)
    }

    /**
     * Phone: the first run to the home screen, then the drawer's login: an account without a POS on
     * this phone gets one (new cash drawer, its security code, the catalog download), logs in, and
     * opens the drawer from the drawer's header.
     */
    fun phoneHome(): HomeActivity {
        val first = phoneFirstRun()
        val header = first.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        header.findViewById<Button>(R.id.login_button).performClick()
        val login = follow(first, LoginActivity::class.java)
        logIn(login)
        val newPos = follow(login, NewCashDrawerActivity::class.java)
        newPos.findViewById<Button>(R.id.button_login).performClick()
        val code = follow(newPos, NewCashDrawerSecurityCodeActivity::class.java)
        val key = waitFor("the security code the stand-in sent") {
            standIn()["generatedKeys"]?.asJsonObject?.get(STORE.toString())?.asString
        }
        code.findViewById<EditText>(R.id.txt_password_mobile).setText(key)
        show(code)
        code.findViewById<Button>(R.id.button_continue).performClick()
        // The catalogs and the store's products download, then the app says the POS is ready.
        val ready = waitFor("the new POS's message", 40) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.see_more_button) != null }
        }
        println("dialog: ${texts(ready.window!!.decorView)}")
        ready.findViewById<Button>(R.id.see_more_button).performClick()
        val again = follow(code, LoginActivity::class.java)
        logIn(again)
        val home = follow(again, HomeActivity::class.java)
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        home.findViewById<View>(R.id.drawer_session_button).performClick()
        val session = follow(home, StartCashDrawerSessionActivity::class.java)
        openCashDrawer(session, "500")
        return follow(session, HomeActivity::class.java)
    }
}
