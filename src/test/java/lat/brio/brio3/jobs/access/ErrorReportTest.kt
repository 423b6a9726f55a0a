/*
 * Drives a phone from its home screen into the cash drawer's closing and asks to take out more
 * cash than the drawer holds, so the request fails with an error message. Pressing that message's
 * notify button must file a ticket. The ticket is read back from the JSON that standIn() returns
 * and compared with the error text, the status code, the store and the device id kept in
 * AppPreferences.
 */
package lat.brio.brio3.jobs.access

import android.view.View
import android.widget.Button
import android.widget.EditText
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.messages.MessageErrorDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Where a request fails, the error message's "Notificar" opens a support ticket with the
 * error; here the drawer's closing takes out more cash than the drawer holds.
 */
@RunWith(AppTestRunner::class)
class ErrorReportTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun phoneReportsAFailedRequestToSupport() {
        val home = Walk.phoneHome()
        home.findViewById<View>(R.id.drawer_session_button).performClick()
        val closing = follow(home, EndCashDrawerSessionActivity::class.java)
        chooseLoaded(closing.findViewById(R.id.concepts_spinner), 2, "the closing concepts")
        chooseLoaded(closing.findViewById(R.id.comments_spinner), 2, "the concept's observations")
        // 900 is the amount meant to exceed the drawer's cash, and that is what makes the continue
        // press below fail with the expected message.
        closing.findViewById<EditText>(R.id.cash_out_flow_amount_edittext).setText("900")
        closing.findViewById<Button>(R.id.continue_button).performClick()
        Walk.idle()

        val error = "El retiro no puede ser mayor que el efectivo en caja"
        val dialog = waitFor("the error message") {
            closing.supportFragmentManager.findFragmentByTag("MessageErrorDialog") as MessageErrorDialog?
        }
        Access.answerDialog(error, closing.getString(R.string.notify))
        val ticket = waitFor("the ticket") { standIn()["tickets"].asJsonArray.firstOrNull()?.asJsonObject }
        println("ticket: $ticket")
        assertEquals(error, ticket["description"].asString)
        // The error code is stored as the HTTP status in brackets, so a 400 reply shows up as
        // "[400]" and not as a bare number.
        assertEquals("[400]", ticket["errorCode"].asString)
        assertEquals(Walk.STORE, ticket["storeId"].asInt)
        assertEquals(AppPreferences.deviceId, ticket["deviceId"].asString)
        // The dialog is captured before it is answered, so once the ticket exists the test can
        // wait for that same instance to be detached from its fragment manager.
        waitFor("the message to close") { (!dialog.isAdded).takeIf { it } }
    }
}
