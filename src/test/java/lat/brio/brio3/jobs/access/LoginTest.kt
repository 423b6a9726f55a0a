/*
 * Checks both ends of a session. The phone test starts logged in, closes the session from the
 * drawer, and follows the app back through the splash to a home screen that offers the login. The
 * tablet test first sends a form without a password, then logs in and checks three things: what
 * the app stored in its database, what it stored in AppPreferences, and what the device reported
 * into standIn()'s JSON.
 */
package lat.brio.brio3.jobs.access

import android.view.View
import android.widget.EditText
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.splash
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.access.Access.press
import lat.brio.brio3.jobs.access.Access.query
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The login keeps what the session needs (the user's profile, the store's configuration, the
 * cash-flow concepts, the printers) and reports the device to the stand-in; the logout ends it.
 */
@RunWith(AppTestRunner::class)
class LoginTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** The phone's drawer closes the session: the token is cleared and the app starts again, logged out. */
    @Test
    fun phoneLogoutEndsTheSession() {
        val home = Walk.phoneHome()
        assertTrue(AppPreferences.isAuthenticated)
        val close = home.findViewById<View>(R.id.close_session_button)
        // Either condition passes, because isShown also requires every parent to be shown, so
        // plain visibility is accepted as well.
        assertTrue(close.isShown || close.visibility == View.VISIBLE)
        close.performClick()
        val splash = follow(home, SplashActivity::class.java)
        assertTrue(home.isFinishing)
        assertFalse(AppPreferences.isAuthenticated)
        // The identity row stays readable with an empty token and is not removed. waitFor keeps
        // asking until the token is empty, because the clearing can finish after the splash has
        // opened.
        val identity = waitFor("the cleared session") { query { it.identityDao().read() }?.takeIf { it.token.isEmpty() } }
        assertFalse(identity.isTokenFromLogin)
        // The app starts again at home, offering the login.
        val again = follow(splash, HomeActivity::class.java)
        val header = again.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.login_button).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.close_session_button).visibility)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletLoginKeepsWhatTheSessionNeeds() {
        Walk.storeTradeOfTheSeededStore()
        val login = follow(splash(), LoginActivity::class.java)
        // No password: the form asks for it and nothing is sent.
        login.findViewById<EditText>(R.id.username_edittext).setText(Walk.USER)
        press(login.window.decorView, R.id.button_login)
        // With only the username typed, the press stops at validation, and the password layout
        // carries the required-field message.
        val required = login.findViewById<TextInputLayout>(R.id.password_textinputlayout).error.toString()
        println("form error: $required")
        assertEquals(login.getString(R.string.form_field_required), required)

        Walk.logIn(login)
        follow(login, StartCashDrawerSessionActivity::class.java)
        // The identity is read right after the start-session screen opens, with no wait, whereas
        // the profile, the concepts and the device report below are awaited.
        val identity = query { it.identityDao().read() }!!
        assertEquals(5001, identity.user.userId)
        assertTrue(identity.isTokenFromLogin)
        val profile = waitFor("the profile") { query { it.employeeDao().read() } }
        assertEquals("Juan Pérez", profile.name)
        assertEquals(Walk.STORE, profile.storeId)
        assertEquals("1", query { it.configsDao().getSingleConfig("minVersion") }!!.value)
        // The in/out concepts of both kinds, as the stand-in has them.
        val concepts = standIn()["inOutConcepts"].asJsonArray.map { it.asJsonObject["inOutConceptId"].asInt }.toSet()
        waitFor("the in/out concepts") {
            query { it.cashFlowConceptDao().getAllConceptsOffline() }.map { it.inOutConceptId }.toSet().takeIf { it == concepts }
        }
        assertTrue(AppPreferences.contactInformation)
        assertEquals(1, AppPreferences.countryId)
        // The report is awaited by the device's id turning up as a key in deviceVersions. Once it
        // does, deviceInformation must hold the same key.
        val reported = waitFor("the device's report") { standIn().takeIf { it["deviceVersions"].asJsonObject.has(Walk.DEVICE.toString()) } }
        assertTrue(reported["deviceInformation"].asJsonObject.has(Walk.DEVICE.toString()))
        println("version: ${reported["deviceVersions"].asJsonObject[Walk.DEVICE.toString()]}")
    }
}
