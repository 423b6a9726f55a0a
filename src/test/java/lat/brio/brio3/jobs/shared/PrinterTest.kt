package lat.brio.brio3.jobs.shared

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.Printer

/**
 * The network printer (PrinterManager → BixolonPrinter at AppPreferences.printerAddress, port 9100)
 * printing on the printer stand-in. The ticket is the closing ticket of the cash drawer, closed
 * offline: the closing itself (and its online endpoint) belongs to the cash drawer's jobs, the
 * offline closing needs no endpoint and prints the same way.
 */
@RunWith(AppTestRunner::class)
class PrinterTest {

    @Before
    fun setUp() = Walk.setUp()

    /**
     * Undoes setUp, including the network state Connectivity.offline changes.
     */
    @After
    fun tearDown() = Walk.tearDown()

    /** From the home screen, offline: the dock's closing, its concept and observation, Continue. */
    private fun closeTheDrawerOffline(): EndCashDrawerSessionActivity {
        val home = Walk.tabletHome()
        // Going offline first sends the closing down its offline path, which needs no endpoint.
        Connectivity.offline()
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(R.id.nav_signing_out, 0)
        val closing = Walk.follow(home, EndCashDrawerSessionActivity::class.java)
        // chooseLoaded waits until the spinner has entries, then selects position 1.
        Walk.chooseLoaded(closing.findViewById<Spinner>(R.id.concepts_spinner), 1, "the closing concepts")
        Walk.chooseLoaded(closing.findViewById<Spinner>(R.id.comments_spinner), 1, "the concept's observations")
        closing.findViewById<EditText>(R.id.custom_comment_edittext).setText("Cierre del día")
        Walk.show(closing)
        // The caller follows what this click starts, so the closing activity is returned.
        closing.findViewById<Button>(R.id.continue_button).performClick()
        return closing
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun closingTicketPrintsAndOpensTheDrawer() {
        val closing = closeTheDrawerOffline()

        // Once closed, the app goes to the login screen.
        val login = Walk.nextScreen(closing)
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The wait passes only when exactly one print job exists.
        val ticket = Walk.waitFor("the closing ticket") { Printer.jobs().singleOrNull() }
        println("printed:\n${ticket.text()}")
        // Lines are trimmed so that the ticket's leading or trailing spaces do not affect the
        // comparisons.
        val lines = ticket.text().lines().map { it.trim() }
        assertTrue(lines.containsAll(listOf("CIERRE DE CAJA", "Usuario: Juan Pérez", "Efectivo en caja: $0.00", "FIRMA")))
        assertTrue(ticket.openedDrawer())
        assertTrue(ticket.cut())
        // The DAO is queried on the worker thread, and exactly one closing must be stored locally.
        assertEquals(1, Walk.onWorker { CoreDatabase.getInstance(Walk.app).cashClosingDao().getAllClosing().size })
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun withNoPrinterAnsweringTheAppSaysSo() {
        AppPreferences.printerAddress = "127.0.0.9"
        val closing = closeTheDrawerOffline()

        val login = Walk.nextScreen(closing)
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The app still reaches login but reports, with a toast, that it found no printer.
        assertEquals("No se encontraron impresoras.", ShadowToast.getTextOfLatestToast())
        assertTrue(Walk.printed().isEmpty())
    }
}
