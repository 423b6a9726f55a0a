package lat.brio.brio3.jobs.payment

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J10 and J11: the cash drawer opened and closed, on the tablet and on the phone. */
@RunWith(AppTestRunner::class)
class CashDrawerJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun lastSession() = Walk.standIn()["drawerSessions"].asJsonArray.last().asJsonObject

    /** The closing form: its concept (Salida) and observation (Retiro), the cash taken out, Continue. */
    private fun close(screen: EndCashDrawerSessionActivity, cashOut: String) {
        chooseLoaded(screen.findViewById(R.id.concepts_spinner), 2, "the closing concepts")
        chooseLoaded(screen.findViewById(R.id.comments_spinner), 2, "the concept's observations")
        screen.findViewById<EditText>(R.id.cash_out_flow_amount_edittext).setText(cashOut)
        screen.findViewById<EditText>(R.id.custom_comment_edittext).setText("Cierre del día")
        show(screen)
        screen.findViewById<Button>(R.id.continue_button).performClick()
    }

    @Test
    fun phoneClosesTheDrawerFromTheDrawerHeader() {
        val home = Walk.phoneHome()
        val button = home.findViewById<View>(R.id.drawer_session_button)
        assertEquals(home.getString(R.string.close_drawer_session), home.findViewById<TextView>(R.id.drawer_session_title).text.toString())
        button.performClick()
        val closing = follow(home, EndCashDrawerSessionActivity::class.java)
        waitFor("the drawer's cash") {
            closing.findViewById<TextView>(R.id.current_cash_amount_textview).text.toString().takeIf { it == "$500.00" }
        }
        close(closing, "100")
        waitFor("the closing screen to end") { closing.isFinishing.takeIf { it } }

        val session = lastSession()
        assertEquals(100.0, session["cashOutFlow"].asDouble, 0.0)
        assertEquals(400.0, session["closingAmount"].asDouble, 0.0)
        assertEquals("Retiro", session["closedObservations"].asString)
        assertFalse(AppPreferences.cashDrawerInSession)
        Walk.idle()
        show(home)
    }
}
