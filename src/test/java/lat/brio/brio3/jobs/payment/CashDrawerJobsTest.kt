/*
 * Exercises opening and closing the cash drawer through the UI under Robolectric. The cases are an
 * offline opening on the tablet that is synced later, a closing from the tablet's dock that is
 * first refused and then printed, and a closing from the phone's drawer header. The close helper
 * fills the closing form the same way each time. Results are read from the Room openings table and
 * from the last drawer session in standIn(). Both closing tests start from a drawer showing
 * $500.00, so each expected closingAmount is 500 minus the cash taken out.
 */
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
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.jobs.payment.Steps.dock
import lat.brio.brio3.jobs.shared.Connectivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.home.HomeActivity
import org.junit.Assert.assertNull
import org.robolectric.annotation.Config
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The cash drawer opened and closed, on the tablet and on the phone. */
@RunWith(AppTestRunner::class)
class CashDrawerJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * A plain DAO read; the tests wrap each call in Walk.onWorker.
     */
    private fun openings() = CoreDatabase.getInstance(Walk.app).cashOpeningDao().getAllOpening()

    /**
     * last() throws NoSuchElementException if drawerSessions is empty.
     */
    private fun lastSession() = Walk.standIn()["drawerSessions"].asJsonArray.last().asJsonObject

    /** The closing form: its concept (Salida) and observation (Retiro), the cash taken out, Continue. */
    private fun close(screen: EndCashDrawerSessionActivity, cashOut: String) {
        // Position 2 in both spinners; the phone test later expects this choice as
        // closedObservations "Retiro".
        chooseLoaded(screen.findViewById(R.id.concepts_spinner), 2, "the closing concepts")
        chooseLoaded(screen.findViewById(R.id.comments_spinner), 2, "the concept's observations")
        screen.findViewById<EditText>(R.id.cash_out_flow_amount_edittext).setText(cashOut)
        screen.findViewById<EditText>(R.id.custom_comment_edittext).setText("Cierre del día")
        show(screen)
        screen.findViewById<Button>(R.id.continue_button).performClick()
    }

    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletOpensTheDrawerOfflineAndTheSyncSendsTheOpening() {
        val session = Walk.tabletDrawerOpening()

        // Continue before choosing the concept: the form asks for it, and nothing is opened.
        session.findViewById<Button>(R.id.continue_button).performClick()
        Walk.idle()
        val required = session.findViewById<TextView>(R.id.concept_required_textview)
        println("message: ${required.text}")
        assertTrue(required.isShown)
        assertEquals(session.getString(R.string.form_field_required), required.text.toString())
        // No started activity shows the form stayed put after asking for the concept.
        assertNull(shadowOf(session).nextStartedActivity)

        // Position 1 in both spinners, chosen while online; the synced opening later carries
        // openingObservations "Fondo de caja".
        chooseLoaded(session.findViewById(R.id.concepts_spinner), 1, "the opening concepts")
        chooseLoaded(session.findViewById(R.id.comments_spinner), 1, "the concept's types")
        // Offline: the opening is kept on the device and the home screen opens.
        Connectivity.offline()
        session.findViewById<EditText>(R.id.starting_cash_amount_edittext).setText("300")
        show(session)
        session.findViewById<Button>(R.id.continue_button).performClick()
        val home = follow(session, HomeActivity::class.java)
        // cashDrawerInSession is already true even though the opening exists only on the device.
        assertTrue(AppPreferences.cashDrawerInSession)
        val kept = Walk.onWorker { openings().single() }
        assertEquals(300.0, kept.openingAmount, 0.0)
        // standIn() has no drawer session until the scheduled job runs.
        assertEquals(0, Walk.standIn()["drawerSessions"].asJsonArray.size())

        // Back online: the sync sends the opening and empties the local queue.
        Connectivity.online()
        Connectivity.runScheduledJob(0)
        val opened = waitFor("the opening on the stand-in") {
            Walk.standIn()["drawerSessions"].asJsonArray.firstOrNull()?.asJsonObject
        }
        assertEquals(300.0, opened["openingAmount"].asDouble, 0.0)
        assertEquals("Fondo de caja", opened["openingObservations"].asString)
        // takeIf turns a non-empty list into null, so waitFor keeps polling until the sent opening
        // is removed from the local table.
        waitFor("the local opening sent") { Walk.onWorker { openings() }.takeIf { it.isEmpty() } }
        show(home)
    }

    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletClosesTheDrawerFromTheDockPrintsTheTicketAndGoesToLogin() {
        val home = Walk.tabletHome()
        dock(home, R.id.nav_signing_out)
        val closing = follow(home, EndCashDrawerSessionActivity::class.java)
        // Waits for exactly "$500.00", the drawer's cash that the cash taken out is checked
        // against.
        waitFor("the drawer's cash") {
            closing.findViewById<TextView>(R.id.current_cash_amount_textview).text.toString().takeIf { it == "$500.00" }
        }

        // More cash taken out than the drawer holds: the stand-in refuses it and the app says why.
        close(closing, "800")
        // 800 out is more than the 500 in the drawer; the refusal arrives as a MessageErrorDialog,
        // and closedAt stays null, so the session is still open.
        val refused = Steps.dialog<MessageErrorDialog>(closing, "MessageErrorDialog")
        val message = texts(Steps.shown(refused))
        println("message: $message")
        assertTrue(message.toString(), message.contains("El retiro no puede ser mayor que el efectivo en caja"))
        assertNull(lastSession()["closedAt"])
        // Continue dismisses the error and leaves the closing form in place for the second try.
        Steps.tap(Steps.shown(refused), closing.getString(R.string.continue_action))

        close(closing, "150")
        // nextScreen gives the Intent that was started; its component must be LoginActivity.
        val login = Walk.nextScreen(closing)
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        val session = lastSession()
        assertEquals(150.0, session["cashOutFlow"].asDouble, 0.0)
        // 350 is 500 - 150.
        assertEquals(350.0, session["closingAmount"].asDouble, 0.0)
        assertFalse(AppPreferences.cashDrawerInSession)

        // singleOrNull waits until exactly one ticket has been printed.
        val ticket = waitFor("the closing ticket") { Walk.printed().singleOrNull() }
        println("printed:\n$ticket")
        val lines = ticket.lines().map { it.trim() }
        // Lines are trimmed so padding in the ticket does not matter; containsAll checks presence,
        // not order.
        assertTrue(lines.toString(), lines.containsAll(listOf("CIERRE DE CAJA", "Usuario: Juan Pérez", "Efectivo en caja: $500.00", "Salidas: $150.00", "Observaciones: Retiro", "Comentarios: Cierre del día")))
    }

    @Test
    fun phoneClosesTheDrawerFromTheDrawerHeader() {
        val home = Walk.phoneHome()
        val button = home.findViewById<View>(R.id.drawer_session_button)
        // With a session open, the phone's drawer header title reads close_drawer_session.
        assertEquals(home.getString(R.string.close_drawer_session), home.findViewById<TextView>(R.id.drawer_session_title).text.toString())
        button.performClick()
        val closing = follow(home, EndCashDrawerSessionActivity::class.java)
        waitFor("the drawer's cash") {
            closing.findViewById<TextView>(R.id.current_cash_amount_textview).text.toString().takeIf { it == "$500.00" }
        }
        close(closing, "100")
        // Polls until the closing screen is finishing, which is the sign here that the close went
        // through.
        waitFor("the closing screen to end") { closing.isFinishing.takeIf { it } }

        val session = lastSession()
        assertEquals(100.0, session["cashOutFlow"].asDouble, 0.0)
        // 400 is 500 - 100.
        assertEquals(400.0, session["closingAmount"].asDouble, 0.0)
        assertEquals("Retiro", session["closedObservations"].asString)
        assertFalse(AppPreferences.cashDrawerInSession)
        Walk.idle()
        show(home)
    }
}
