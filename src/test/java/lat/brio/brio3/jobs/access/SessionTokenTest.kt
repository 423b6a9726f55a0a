package lat.brio.brio3.jobs.access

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
 * J9: every screen checks the session's token when it comes to the front: one within its refresh
 * window is renewed by the stand-in, an expired one ends the session and sends the user to Splash.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "sw600dp-land")
class SessionTokenTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun expiry(token: String): Long {
        val payload = String(Base64.decode(token.split(".")[1], Base64.URL_SAFE))
        return JsonParser.parseString(payload).asJsonObject["exp"].asLong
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
        // Long enough for the walk to the home screen, even on a busy machine.
        StandIn.tokenLifetime(20)
        val home = Walk.tabletHome()
        // The user leaves the app until the session's token has expired, then comes back.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(home)
        instrumentation.callActivityOnStop(home)
        val token = query { it.identityDao().read() }!!.token
        waitFor("the token's expiry", 40) { (System.currentTimeMillis() / 1000 > expiry(token)).takeIf { it } }
        instrumentation.callActivityOnRestart(home)
        instrumentation.callActivityOnStart(home)
        instrumentation.callActivityOnResume(home)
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
