/*
 * Opens a phone's first-run home screen and checks two things: the drawer's help center item shows
 * the help line's number, and clicking it starts a call to that number.
 */
package lat.brio.brio3.jobs.access

import android.content.Intent
import android.widget.TextView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The phone's drawer calls the help center. */
@RunWith(AppTestRunner::class)
class HelpCenterTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun phoneDrawerCallsTheHelpCenter() {
        val home = Walk.phoneFirstRun()
        val helpCenter = home.findViewById<TextView>(R.id.help_center)
        println("drawer item: ${helpCenter.text}")
        assertTrue(helpCenter.text.contains(home.getString(R.string.help_center_phone_number)))
        helpCenter.performClick()
        // Robolectric records the activities started from the application instead of running them,
        // so nextStartedActivity returns the call intent for the action and tel: URI checks.
        val call = shadowOf(app).nextStartedActivity
        println("started: ${call.action} ${call.data}")
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:" + home.getString(R.string.help_center_phone_number), call.data.toString())
    }
}
