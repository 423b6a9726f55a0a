/*
 * Walks the app from its splash screen to the screen each start leads to, as a phone and, under
 * the sw600dp-land qualifier, as a tablet. It checks the preferences the start leaves and the
 * records StandIn holds afterwards. Walk does the walking: phoneHome and tabletHome reach a home
 * screen, splashTo follows the splash screen to its next Intent, and logIn opens LoginActivity
 * from that Intent and enters the given credentials.
 */
package lat.brio.brio3.start

import android.content.Intent
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.nextScreen
import lat.brio.brio3.Walk.open
import lat.brio.brio3.Walk.splash
import lat.brio.brio3.Walk.storeTradeOfTheSeededStore
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.tripartita.TripartitaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import lat.brio.brio3.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The app's start, from its launcher SplashActivity with its own App, against the backend stand-in
 * (stubs/server). Each test prints the screens it reaches and the texts they show, so
 * `mvn -B test -Dtest=StartFlowTest` is also the way to watch the app start as a phone and as a tablet.
 */
@RunWith(AppTestRunner::class)
class StartFlowTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun phoneFirstRunGetsAPosForTheAccountAndOpensTheDrawer() {
        val home = Walk.phoneHome()
        assertEquals(1, AppPreferences.countryId)
        assertFalse(AppPreferences.isFirstTime)
        assertTrue(AppPreferences.hasAccount && AppPreferences.cashDrawerInSession)
        // The stand-in registered this phone as the store's new POS, and its drawer is open.
        val pos = Walk.standIn()["pos"].asJsonArray.last().asJsonObject
        // The last POS in StandIn's records is taken as the one this start registered, so its
        // deviceId must match the one kept in AppPreferences.
        assertEquals("mobile", pos["deviceType"].asString)
        assertEquals(pos["deviceId"].asString, AppPreferences.deviceId)
        val session = Walk.standIn()["drawerSessions"].asJsonArray.last().asJsonObject
        // The same deviceId read as a number; the last drawer session must belong to this phone's
        // POS.
        assertEquals(pos["deviceId"].asInt, session["deviceId"].asInt)
        show(home)
    }

    private fun splashTo(): Intent = nextScreen(splash())

    private fun logIn(user: String, password: String): LoginActivity {
        // Called before the splash screen so that the start finds a store and routes to
        // LoginActivity, not to the kiosk screen the next test reaches without it.
        storeTradeOfTheSeededStore()
        val login = splashTo()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        val screen = open(LoginActivity::class.java, login)
        Walk.logIn(screen, user, password)
        return screen
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletWithItsStoreLogsInAndOpensTheDrawer() {
        val home = Walk.tabletHome()
        assertTrue(AppPreferences.cashDrawerInSession)
        val opened = Walk.standIn()["drawerSessions"].asJsonArray.last().asJsonObject
        // The opening amount must be exactly 500.0 (delta 0.0).
        assertEquals(500.0, opened["openingAmount"].asDouble, 0.0)
        show(home)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletWithoutAStoreOpensTheKioskScreen() {
        // Without storeTradeOfTheSeededStore, the tablet's splash screen is expected to lead to
        // TripartitaActivity.
        val next = splashTo()
        assertEquals(TripartitaActivity::class.java.name, next.component?.className)
        open(TripartitaActivity::class.java, next)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun wrongPasswordStaysOnLoginWithTheMessage() {
        val login = logIn("cajero", "otra")
        // The lambda gives null until a toast has been shown, which keeps the wait going.
        val message = waitFor("the error message") { ShadowToast.getTextOfLatestToast() }
        println("message: $message")
        assertTrue(message, message.contains("contraseña"))
        // No activity was started from the login screen, so a wrong password leaves the app on it.
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
