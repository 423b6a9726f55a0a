package lat.brio.brio3.jobs.access

import android.app.Activity
import android.util.Base64
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonParser
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.access.Access.query
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandIn

/**
 * Every screen checks the session's token when it comes to the front: one within its refresh
 * window is renewed by the stand-in, an expired one ends the session and sends the user to Splash.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "sw600dp-land")
class SessionTokenTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun claim(token: String, name: String): Long {
        val payload = String(Base64.decode(token.split(".")[1], Base64.URL_SAFE))
        return JsonParser.parseString(payload).asJsonObject[name].asLong
    }

    private fun expiry(token: String) = claim(token, "exp")

    private val instrumentation get() = InstrumentationRegistry.getInstrumentation()

    private fun leave(screen: Activity) {
        instrumentation.callActivityOnPause(screen)
        instrumentation.callActivityOnStop(screen)
    }

    private fun comeBack(screen: Activity) {
        instrumentation.callActivityOnRestart(screen)
        instrumentation.callActivityOnStart(screen)
        instrumentation.callActivityOnResume(screen)
    }

    @Test
    fun aTokenInItsRefreshWindowIsRenewed() {
        // A one-day token: half its life in whole days is none, so it is always due for renewal.
        StandIn.tokenLifetime(24 * 60 * 60)
        Walk.tabletHome()
        val renewed = waitFor("the renewed token in the database") {
            val refreshed = standIn()["refreshedTokens"].asJsonArray
            val stored = query { it.identityDao().read() }?.token
            stored?.takeIf { refreshed.size() > 0 && it == refreshed.last().asString }
        }
        println("renewed token expires at ${expiry(renewed)}")
        assertTrue(expiry(renewed) > System.currentTimeMillis() / 1000)
    }

    @Test
    fun anExpiredTokenEndsTheSession() {
        // A one-day token is renewed on every screen and outlives the walk, however slow the machine.
        StandIn.tokenLifetime(24 * 60 * 60)
        val home = Walk.tabletHome()
        // From now on the stand-in issues 20-second tokens: the user leaves the app and comes back,
        // and the home screen renews its token with one of them.
        StandIn.tokenLifetime(20)
        leave(home)
        comeBack(home)
        // The user leaves again until the session's token has expired: the app holds a 20-second
        // token, and every one the stand-in issued has expired, so none still on its way renews the
        // session (the home screen's first renewal may go out with the second, and land after it).
        leave(home)
        waitFor("the expiry of the app's last token", 60) {
            val stored = query { it.identityDao().read() }?.token
            val issued = standIn()["refreshedTokens"].asJsonArray.map { it.asString }
                .filter { expiry(it) - claim(it, "iat") == 20L }
            (stored in issued && issued.all { System.currentTimeMillis() / 1000 > expiry(it) }).takeIf { it }
        }
        comeBack(home)
        val splash = Walk.nextScreen(home)
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        assertEquals(home.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast())
        println("message: ${ShadowToast.getTextOfLatestToast()}")
        assertTrue(home.isFinishing)
        val identity = waitFor("the cleared token") { query { it.identityDao().read() }?.takeIf { it.token.isEmpty() } }
        assertFalse(identity.isTokenFromLogin)
        assertFalse(AppPreferences.isAuthenticated)
    }
}
