/*
 * Drives the app under Robolectric through a sale and drawer closings made while Connectivity is
 * offline. It checks that they wait in the Room tables read through CoreDatabase, then brings the
 * network back and asserts on what standIn() returns. Every test starts with Walk.setUp() and ends
 * with Walk.tearDown(). payInCashOffline and closeOffline are the shared offline steps, and each
 * waits for exactly one row queued on the device. Syncing starts either through
 * Connectivity.runScheduledJob(0) or by adding a SyncPendingSaleListJob to the JobManager
 * directly, and every result is polled with waitFor.
 */
package lat.brio.brio3.jobs.payment

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.jobs.JobManagerFactory
import lat.brio.brio3.data.jobs.SyncPendingSaleListJob
import lat.brio.brio3.data.jobs.SyncSaleJob
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.jobs.selling.Selling
import lat.brio.brio3.jobs.shared.Connectivity
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The background sync (NetworkSchedulerService and the JobManager's jobs): a sale and the drawer's
 * closing made offline wait on the device, and reach the stand-in once the network is back.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = Steps.TABLET)
class BackgroundSyncTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * A getter rather than a stored field, so each read calls CoreDatabase.getInstance again with
     * Walk.app instead of keeping a reference taken when the test object was built.
     */
    private val db get() = CoreDatabase.getInstance(Walk.app)

    /** Offline: the cart charged in cash with nothing to change. */
    private fun payInCashOffline(home: HomeActivity): PaymentActivity {
        Selling.fillCart(home)
        // Connectivity goes offline after the cart is filled but before Charge, so the sale itself
        // is made without network and the callers expect it in the pending-sales table rather than
        // on standIn().
        Connectivity.offline()
        home.findViewById<View>(R.id.button_charge).performClick()
        val pay = follow(home, PaymentActivity::class.java)
        pay.findViewById<View>(R.id.cash_payment_button).performClick()
        // No amount is typed before Accept; the callers then expect the queued sale's totalAmount
        // to be 42.5, the cart total.
        val cash = Steps.dialog<DialogFragment>(pay, "CashPaymentDialog")
        println("dialog: CashPaymentDialog ${texts(Steps.shown(cash))}")
        Steps.shown(cash).findViewById<View>(R.id.accept_button).performClick()
        // Returned so the caller can finish the payment screen once the queued sale has been
        // checked.
        return pay
    }

    /** Offline: the drawer closed from the dock with 100 taken out, kept on the device. */
    private fun closeOffline(home: HomeActivity) {
        Steps.dock(home, R.id.nav_signing_out)
        val closing = follow(home, EndCashDrawerSessionActivity::class.java)
        // Position 2 in both spinners, chosen once chooseLoaded sees them loaded; the closing
        // later reaches standIn() with closedObservations "Retiro".
        chooseLoaded(closing.findViewById(R.id.concepts_spinner), 2, "the closing concepts")
        chooseLoaded(closing.findViewById(R.id.comments_spinner), 2, "the concept's observations")
        closing.findViewById<EditText>(R.id.cash_out_flow_amount_edittext).setText("100")
        closing.findViewById<EditText>(R.id.custom_comment_edittext).setText("Cierre sin red")
        show(closing)
        closing.findViewById<Button>(R.id.continue_button).performClick()
        // singleOrNull keeps waitFor polling until exactly one closing row exists, and the DAO
        // read goes through Walk.onWorker.
        waitFor("the closing kept on the device") { Walk.onWorker { db.cashClosingDao().getAllClosing() }.singleOrNull() }
    }

    @Test
    fun anOfflineSaleAndClosingAreSentWhenTheNetworkIsBack() {
        val home = Walk.tabletHome()

        // The sale, paid in cash with nothing to change, while offline.
        val pay = payInCashOffline(home)
        // waitFor returns the non-null value, so pending is the one queued sale; its totalAmount
        // and folio are matched below against what reaches standIn().
        val pending = waitFor("the sale kept on the device") { Walk.onWorker { db.pendingSalesDao().getAllPendingSales() }.singleOrNull() }
        Steps.settle()
        show(pay)
        assertEquals(42.5, pending.totalAmount, 0.0)
        // An empty productSales shows the offline sale was held on the device, not sent.
        assertEquals(0, standIn()["productSales"].asJsonArray.size())
        pay.findViewById<View>(R.id.finish_button).performClick()

        // The drawer closed, offline too.
        closeOffline(home)
        // closedAt still null on the last drawer session means the offline closing has not been
        // sent yet.
        assertEquals(null, standIn()["drawerSessions"].asJsonArray.last().asJsonObject["closedAt"])

        // Back online: the system runs the app's job 0, the sale list goes, then the closing.
        Connectivity.online()
        Connectivity.runScheduledJob(0)
        // Waits, with 40 passed as waitFor's limit, until the first product sale is Complete; the
        // sale is awaited before the closing because the sync sends the sale list first.
        val sale = waitFor("the offline sale on the stand-in", 40) {
            standIn()["productSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        assertEquals(pending.folio, sale["folio"].asString)
        // isOffline is 1 on the record of a sale made without network and sent later.
        assertEquals(1, sale["isOffline"].asInt)
        val closed = waitFor("the offline closing on the stand-in", 40) {
            standIn()["drawerSessions"].asJsonArray.last().asJsonObject.takeIf { it["closedAt"] != null }
        }
        println("closed: $closed")
        assertEquals(100.0, closed["cashOutFlow"].asDouble, 0.0)
        // 442.5 is 500 + 42.5 - 100: the drawer's $500.00 (the amount CashDrawerJobsTest reads
        // after tabletHome), plus the cash sale, minus the 100 taken out.
        assertEquals(442.5, closed["closingAmount"].asDouble, 0.0)
        assertEquals("Retiro", closed["closedObservations"].asString)
        assertEquals("Cierre sin red", closed["closedComments"].asString)
        // Both local queues must end empty; takeIf { it } turns false into null, so waitFor
        // retries.
        waitFor("the device's queues emptied") {
            Walk.onWorker { db.pendingSalesDao().getAllPendingSales().isEmpty() && db.cashClosingDao().getAllClosing().isEmpty() }.takeIf { it }
        }
    }

    /** A sale list the server kept failing past its 10 attempts is logged (api/FailedTransactionLog) before it is dropped. */
    @Test
    fun aSaleListPastItsAttemptsIsLoggedBeforeItIsDropped() {
        val home = Walk.tabletHome()
        payInCashOffline(home)
        val pending = waitFor("the sale kept on the device") { Walk.onWorker { db.pendingSalesDao().getAllPendingSales() }.singleOrNull() }
        Connectivity.online()

        // The list as NetworkSchedulerService queues it, its counter where 11 server errors leave it.
        pending.attemptsCounter = 11
        // Queued directly rather than through runScheduledJob; 1000 * 60 * 5L evaluates to 300000
        // as a Long.
        JobManagerFactory.getJobManager().addJobInBackground(SyncPendingSaleListJob(listOf(pending), 10, 1000 * 60 * 5L, SyncSaleJob.params()))
        val log = waitFor("the failed sale logged") { standIn()["failedTransactionLogs"].asJsonArray.firstOrNull()?.asJsonObject }
        assertEquals(pending.folio, log["brioTransaction"].asJsonObject["folio"].asString)
        waitFor("the sale dropped") { Walk.onWorker { db.pendingSalesDao().getAllPendingSales().isEmpty() }.takeIf { it } }
        // productSales stays empty: the dropped sale never reached standIn().
        assertEquals(0, standIn()["productSales"].asJsonArray.size())
    }

    /** The drawer opened and then closed offline the same day: the sync sends the opening first, then its closing. */
    @Test
    fun anOfflineOpeningAndItsClosingAreSentInTheirOrder() {
        // The concepts are chosen while still online; Connectivity goes offline only before the
        // amount and Continue, so the opening is made offline.
        val session = Walk.tabletDrawerOpening()
        chooseLoaded(session.findViewById(R.id.concepts_spinner), 1, "the opening concepts")
        chooseLoaded(session.findViewById(R.id.comments_spinner), 1, "the concept's types")
        Connectivity.offline()
        session.findViewById<EditText>(R.id.starting_cash_amount_edittext).setText("300")
        show(session)
        session.findViewById<Button>(R.id.continue_button).performClick()
        val home = follow(session, HomeActivity::class.java)
        // Exactly one opening row must be queued before closing, so the sync has both an opening
        // and a closing to send.
        waitFor("the opening kept on the device") { Walk.onWorker { db.cashOpeningDao().getAllOpening() }.singleOrNull() }
        closeOffline(home)

        Connectivity.online()
        Connectivity.runScheduledJob(0)
        // singleOrNull requires a single session on standIn() that carries both the opening amount
        // and closedAt, so the closing was applied to the opening sent before it.
        val closed = waitFor("the offline session opened and closed on the stand-in", 40) {
            standIn()["drawerSessions"].asJsonArray.singleOrNull()?.asJsonObject?.takeIf { it["closedAt"] != null }
        }
        assertEquals(300.0, closed["openingAmount"].asDouble, 0.0)
        assertEquals(100.0, closed["cashOutFlow"].asDouble, 0.0)
    }
}
