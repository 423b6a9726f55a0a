/*
 * Drives the credit-clients screens end to end under Robolectric. Each step is checked against the
 * JSON that Walk.standIn() returns or, in the offline cases, against the Room DAOs read through
 * Walk.onWorker. Every test reaches CreditClientsActivity through creditClients or the phone's
 * Administración, then fills dialogs with addClient and type and finds rows through list. Amounts
 * typed into the limit and payment fields come back in hundredths: "150000" is stored as a limit
 * of 1500.0 and "2000" as a payment of 20.0. Offline cases switch Connectivity and run the
 * scheduled job to send what was kept on the tablet.
 */
package lat.brio.brio3.jobs.people

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.imageio.ImageIO
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.jobs.funding.Taps
import lat.brio.brio3.jobs.shared.Connectivity
import lat.brio.brio3.jobs.payment.Steps
import lat.brio.brio3.jobs.reports.Steps as ReportSteps
import lat.brio.brio3.jobs.selling.Selling
import lat.brio.brio3.module.creditclients.CreditClientsActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.core.module.CameraActivity
import lat.brio.core.module.PhotoConfirmActivity.Companion.TAKEN_PICTURE_EXTRA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Credit clients (tablet, Administración → "Fiado"): a client added with the photo of the
 * identification (the camera screen returns it; an empty name is refused first) and edited; a sale
 * paid on the client's credit from the payment screen (SelectClientToBuyCreditDialog); a payment on
 * the credit (one above the debt refused), recorded with its cash movement.
 */
@RunWith(AppTestRunner::class)
class CreditClientsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun client() = Walk.standIn()["creditClients"].asJsonArray.map { it.asJsonObject }.single()

    /**
     * Goes from the tablet dock to the home page, then to Administración, then to the tools row
     * showing the "Fiado" label, and follows the activity that starts. It returns only once the
     * clients recycler has an adapter, so callers can look up rows at once. It is called again
     * after a finished screen to get a fresh one.
     */
    private fun creditClients(home: HomeActivity): CreditClientsActivity {
        Taps.dock(home, R.id.nav_homepage)
        Taps.dock(home, R.id.nav_administration)
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_tools), home.getString(R.string.fragment_administration_fiado_mobule_label))
        val screen = follow(home, CreditClientsActivity::class.java)
        Taps.settled(screen, "the clients") { screen.findViewById<RecyclerView?>(R.id.loan_clients_recycler)?.adapter }
        return screen
    }

    /**
     * Looks the field up under root, which may be a dialog's view or a screen's, and sets its text
     * with no wait afterward.
     */
    private fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    private fun addClient(screen: CreditClientsActivity, name: String, limit: String) {
        screen.findViewById<Button>(R.id.add_client_option).performClick()
        val root = Taps.dialog<DialogFragment>(screen, "LoanClientDialog").requireView()
        type(root, R.id.name_edit, name)
        type(root, R.id.credit_limit_edit, limit)
        root.findViewById<Button>(R.id.add_button).performClick()
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletClientBuysOnCreditAndPays() {
        val home = Walk.tabletHome()
        Selling.downloadCatalog(home)
        var screen = creditClients(home)

        // Added: without a name first (refused), then with the identification's photo.
        screen.findViewById<Button>(R.id.add_client_option).performClick()
        // The same dialog is kept for the refused attempt and the accepted one, so the name and
        // photo are added to a form that already holds the limit.
        var form = Taps.dialog<DialogFragment>(screen, "LoanClientDialog")
        var root = form.requireView()
        type(root, R.id.credit_limit_edit, "150000")
        root.findViewById<Button>(R.id.add_button).performClick()
        // Lets the click's validation run before the field's error is read.
        idle()
        // The name layout's error must be the required-field message, which shows that an empty
        // name stops the add.
        val refused = Taps.error(root, R.id.name_layout)
        println("message: $refused")
        assertEquals(screen.getString(R.string.form_field_required), refused)
        type(root, R.id.name_edit, "Rosa Méndez")
        type(root, R.id.phone_number_edit, "5533221100")
        type(root, R.id.email_edit, "rosa.mendez@correo.example")
        type(root, R.id.address_edit, "Calle Olivo 14")
        // Tapping the image starts CameraActivity for a result; the intent is taken from the
        // shadow's queue and checked by class name.
        root.findViewById<View>(R.id.image_container).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component?.className)
        val photo = File(screen.cacheDir, "identificacion.jpg")
        ImageIO.write(BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // Feeds the camera's result back with the picture's path under TAKEN_PICTURE_EXTRA, in the
        // form the camera screen returns it.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra(TAKEN_PICTURE_EXTRA, "file://" + photo.path))
        idle()
        Taps.show(form)
        root.findViewById<Button>(R.id.add_button).performClick()
        // identificationImage stays empty until the photo has gone up, so this wait ends only
        // after the upload.
        waitFor("the identification uploaded") { client()["identificationImage"].asString.takeIf { it.isNotEmpty() } }
        // The typed "150000" divided by 100 gives the 1500.0 asserted.
        assertEquals(1500.0, client()["creditLimit"].asDouble, 0.0)
        val list = screen.findViewById<RecyclerView>(R.id.loan_clients_recycler)
        Taps.show("list", Taps.row(list, "Rosa Méndez"))

        // Edited: a higher limit.
        Taps.row(list, "Rosa Méndez").findViewById<View>(R.id.edit_client).performClick()
        form = Taps.dialog(screen, "LoanClientDialog")
        root = form.requireView()
        // "200000" typed becomes the new limit of 2000.0 that the wait below looks for.
        type(root, R.id.credit_limit_edit, "200000")
        root.findViewById<Button>(R.id.add_button).performClick()
        waitFor("the new limit") { client()["creditLimit"].asDouble.takeIf { it == 2000.0 } }
        // Finishing the clients screen leaves the home screen in front for the sale.
        screen.finish()

        // A sale paid on the client's credit.
        Steps.dock(home, R.id.nav_sales)
        // Two catalog products go into the sale, with Steps.settle called after each tap before
        // the next one.
        listOf("Agua natural 1 L", "Papas fritas 45 g").forEach { Steps.tap(home, it); Steps.settle() }
        home.findViewById<View>(R.id.button_charge).performClick()
        val pay = follow(home, PaymentActivity::class.java)
        waitFor("the pre-sale") { Walk.standIn()["productSales"].asJsonArray.firstOrNull() }
        // The credit button is tapped only once it is shown.
        waitFor("the credit button") { pay.findViewById<View>(R.id.loan_credit_payment_button)?.takeIf { it.isShown } }.performClick()
        val select = Taps.dialog<DialogFragment>(pay, "SelectClientToBuyCreditDialog")
        // Picks position 0 of this dialog's client list, whereas the payment and history lists
        // below pick position 1.
        Walk.chooseLoaded(select.requireView().findViewById<Spinner>(R.id.spinner_client_list), 0, "the credit clients")
        Taps.show(select)
        select.requireView().findViewById<Button>(R.id.add_button).performClick()
        // The two products together come to 30.5, which becomes the client's debt.
        waitFor("the purchase on credit") { client()["clientDebt"].asDouble.takeIf { it == 30.5 } }
        Walk.show(pay)

        // A payment above the debt is refused; $20.00 is paid.
        screen = creditClients(home)
        screen.findViewById<Button>(R.id.add_payment_option).performClick()
        val payment = Taps.dialog<DialogFragment>(screen, "AddNewLoanClientDialog")
        root = payment.requireView()
        Walk.chooseLoaded(root.findViewById(R.id.spinner_client_list), 1, "the clients")
        // "5000" is 50.0, above the 30.5 owed, so the add must be refused with a toast.
        type(root, R.id.credit_limit_edit, "5000")
        Taps.show(payment)
        root.findViewById<Button>(R.id.add_button).performClick()
        idle()
        println("message: ${ShadowToast.getTextOfLatestToast()}")
        // The latest toast must be the payment error message; its text is printed first to help
        // when the check fails.
        assertEquals(screen.getString(R.string.dialog_add_payment_error_msg_3), ShadowToast.getTextOfLatestToast())
        type(root, R.id.credit_limit_edit, "2000")
        root.findViewById<Button>(R.id.add_button).performClick()
        // "2000" is 20.0, so 30.5 − 20.0 leaves the 10.5 awaited.
        waitFor("the payment applied") { client()["clientDebt"].asDouble.takeIf { it == 10.5 } }
        // The last credit record is the payment: transaction type 2 and 20.0 paid.
        val record = Walk.standIn()["creditRecords"].asJsonArray.last().asJsonObject
        assertEquals(2, record["transactionType"].asInt)
        assertEquals(20.0, record["payment"].asDouble, 0.0)
        val movement = Walk.standIn()["inOutTransactions"].asJsonArray.last().asJsonObject
        // The payment's record and the latest cash movement share one brioTransactionId, and that
        // id is not 0, which ties the payment to its movement.
        assertEquals(record["brioTransactionId"].asInt, movement["brioTransactionId"].asInt)
        assertNotEquals(0, record["brioTransactionId"].asInt)

        // The client's history: the purchase and the payment; the payment's ticket printed and e-mailed.
        screen.findViewById<View>(R.id.historical_option).performClick()
        idle()
        Walk.chooseLoaded(screen.findViewById(R.id.spinner_client_list), 1, "the clients in the history")
        val records = screen.findViewById<RecyclerView>(R.id.payment_list_adapter)
        // Exactly two rows are awaited: the purchase and the payment.
        waitFor("both records") { records.adapter?.itemCount?.takeIf { it == 2 } }
        // The row labelled "Abono" is the payment's.
        val paid = Taps.row(records, "Abono")
        Taps.show("history", paid)
        paid.findViewById<View>(R.id.detail_value).performClick()
        val detail = Taps.dialog<DialogFragment>(screen, "CreditReportDetailLoanClientDialog")
        Taps.show(detail)
        detail.requireView().findViewById<Button>(R.id.print_button).performClick()
        // singleOrNull gives null unless Walk.printed() holds exactly one ticket, so the wait ends
        // on a single printed ticket.
        val ticket = waitFor("the printed ticket") { Walk.printed().singleOrNull() }
        println("ticket: $ticket")
        // The ticket must carry the client's name and the 20.00 paid; the ticket text is the
        // assertion's message.
        assertTrue(ticket, ticket.contains("Rosa Méndez") && ticket.contains("20.00"))
        // The detail's add button leads into the e-mail step, which is sent to the address given
        // when the client was added.
        detail.requireView().findViewById<Button>(R.id.add_button).performClick()
        ReportSteps.sendByEmail(screen, "rosa.mendez@correo.example")
        val sent = waitFor("the ticket e-mailed") { Walk.standIn()["creditTicketEmails"].asJsonArray.firstOrNull()?.asJsonObject }
        // The e-mailed ticket names the payment's brioTransactionId.
        assertEquals(record["brioTransactionId"].asInt, sent["transactionId"].asInt)
        // Going back from the history brings the payment option into reach again.
        screen.onBackPressed()
        idle()

        // Paid in full, the client is deactivated.
        screen.findViewById<Button>(R.id.add_payment_option).performClick()
        val rest = Taps.dialog<DialogFragment>(screen, "AddNewLoanClientDialog")
        Walk.chooseLoaded(rest.requireView().findViewById(R.id.spinner_client_list), 1, "the clients")
        // "1050" is 10.50, exactly the rest of the 10.5 debt, so the debt drops to 0.0.
        type(rest.requireView(), R.id.credit_limit_edit, "1050")
        rest.requireView().findViewById<Button>(R.id.add_button).performClick()
        waitFor("the debt paid") { client()["clientDebt"].asDouble.takeIf { it == 0.0 } }
        // The client's row is used only once it shows "$0.00", the cleared debt.
        val row = waitFor("the client without debt") { Taps.row(list(screen), "Rosa Méndez").takeIf { "$0.00" in Taps.allTexts(it) } }
        row.findViewById<View>(R.id.delete_client).performClick()
        // The confirmation is the latest dialog, found by the hvarcore library's confirm button
        // id.
        val confirm = Taps.latestDialog(lat.brio.hvarcore.R.id.confirm_button)
        Taps.show("dialog", confirm.window!!.decorView)
        confirm.findViewById<View>(lat.brio.hvarcore.R.id.confirm_button).performClick()
        // Deleting turns active to false; the client stays in the array, which is why client()
        // still finds it.
        waitFor("the client deactivated") { client()["active"].asBoolean.takeIf { !it } }
    }

    /** Offline, a client added waits in CreditClientDao; back online, SyncCreditClientPendingJob sends it. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletClientAddedOfflineIsSentWhenBackOnline() {
        val home = Walk.tabletHome()
        // Going offline before the screen opens makes the add go to the local database.
        Connectivity.offline()
        val screen = creditClients(home)
        addClient(screen, "Luis Cárdenas", "80000")
        // The pending list is read on a worker thread, and the wait ends when it holds exactly one
        // client.
        val kept = waitFor("the client kept on the tablet") {
            Walk.onWorker { CoreDatabase.getInstance(Walk.app).creditClientDao().getPendingNewClientClientList() }.singleOrNull()
        }
        Taps.show("list", Taps.row(list(screen), "Luis Cárdenas"))
        assertEquals(0, Walk.standIn()["creditClients"].asJsonArray.size())

        Connectivity.online()
        // Once back online, the job scheduled while offline is run by
        // Connectivity.runScheduledJob(0).
        Connectivity.runScheduledJob(0)
        val sent = waitFor("the client on the stand-in") { Walk.standIn()["creditClients"].asJsonArray.firstOrNull()?.asJsonObject }
        // The sent client keeps the name stored on the tablet, and "80000" becomes 800.0.
        assertEquals(kept.name, sent["name"].asString)
        assertEquals(800.0, sent["creditLimit"].asDouble, 0.0)
        // The pending list must end up empty once the client has been sent.
        waitFor("the pending client cleared") {
            Walk.onWorker { CoreDatabase.getInstance(Walk.app).creditClientDao().getPendingNewClientClientList() }.takeIf { it.isEmpty() }
        }
    }

    /** Offline, a client's history keeps to the period shown (today): a record of an earlier month is left out. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletOfflineHistoryKeepsToThePeriod() {
        val home = Walk.tabletHome()
        Connectivity.offline()
        val screen = creditClients(home)
        addClient(screen, "Luis Cárdenas", "80000")
        // One database handle serves both the pending-client read and the report inserts.
        val db = CoreDatabase.getInstance(Walk.app)
        val kept = waitFor("the client kept on the tablet") { Walk.onWorker { db.creditClientDao().getPendingNewClientClientList() }.singleOrNull() }
        // Two reports are inserted for the kept client, one at a fixed earlier timestamp and one
        // at the current time in the same pattern; Locale.US keeps the formatted digits in that
        // pattern. Both use type 2, the value asserted on the payment record in the first test.
        listOf("2020-01-15T10:00:00.000", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(Date())).forEach { at ->
            Walk.onWorker { db.clientCreditReportDao().insertClientCreditReport(ClientCreditReport(0, 0, kept.storeClientCreditId, 2, at, 800.0, 0.0, 10.0, "1", kept.name)) }
        }
        screen.findViewById<View>(R.id.historical_option).performClick()
        idle()
        Walk.chooseLoaded(screen.findViewById(R.id.spinner_client_list), 1, "the clients in the history")
        val records = screen.findViewById<RecyclerView>(R.id.payment_list_adapter)
        // The wait needs at least one row; the assertion below then requires exactly one, so the
        // earlier report must be left out.
        waitFor("the records") { records.adapter?.itemCount?.takeIf { it > 0 } }
        Taps.show("history", records)
        assertEquals(1, records.adapter!!.itemCount)
    }

    /**
     * The clients' screen opened offline keeps a payment as pending (its cash movement made once the network is back);
     * SyncCreditClientPendingJob then registers it on that movement and records no second one.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletPaymentTakenOfflineIsSentWithItsOneCashMovement() {
        val home = Walk.tabletHome()
        Selling.downloadCatalog(home)
        val screen = creditClients(home)
        addClient(screen, "Rosa Méndez", "150000")
        waitFor("the client on the stand-in") { Walk.standIn()["creditClients"].asJsonArray.firstOrNull() }
        screen.finish()
        Steps.dock(home, R.id.nav_sales)
        listOf("Agua natural 1 L", "Papas fritas 45 g").forEach { Steps.tap(home, it); Steps.settle() }
        home.findViewById<View>(R.id.button_charge).performClick()
        val pay = follow(home, PaymentActivity::class.java)
        waitFor("the credit button") { pay.findViewById<View>(R.id.loan_credit_payment_button)?.takeIf { it.isShown } }.performClick()
        val select = Taps.dialog<DialogFragment>(pay, "SelectClientToBuyCreditDialog")
        Walk.chooseLoaded(select.requireView().findViewById<Spinner>(R.id.spinner_client_list), 0, "the credit clients")
        select.requireView().findViewById<Button>(R.id.add_button).performClick()
        // The same two products as in the first test bring the debt to 30.5.
        waitFor("the purchase on credit") { client()["clientDebt"].asDouble.takeIf { it == 30.5 } }

        // The next home keeps the clients on the tablet; their screen opened offline takes $20.00 once the network is back.
        val again = Walk.open(HomeActivity::class.java, home.intent)
        // Waits until the first emission of getCreditClientList holds the one client on the
        // tablet.
        waitFor("the client kept on the tablet") { Walk.onWorker { CoreDatabase.getInstance(Walk.app).creditClientDao().getCreditClientList().blockingFirst() }.singleOrNull() }
        // Only the opening of the screen happens offline; by the time the payment is taken the
        // network is back.
        Connectivity.offline()
        val offline = creditClients(again)
        Connectivity.online()
        offline.findViewById<Button>(R.id.add_payment_option).performClick()
        val payment = Taps.dialog<DialogFragment>(offline, "AddNewLoanClientDialog").requireView()
        Walk.chooseLoaded(payment.findViewById(R.id.spinner_client_list), 1, "the clients")
        type(payment, R.id.credit_limit_edit, "2000")
        payment.findViewById<Button>(R.id.add_button).performClick()
        // Exactly one pending transaction must be stored before the job runs.
        waitFor("the payment kept on the tablet") { Walk.onWorker { CoreDatabase.getInstance(Walk.app).creditClientPendingTransactionDao().getClientSyncPendingTransaction() }.singleOrNull() }
        // Runs the scheduled job that sends the pending payment.
        Connectivity.runScheduledJob(0)
        waitFor("the payment applied") { client()["clientDebt"].asDouble.takeIf { it == 10.5 } }
        // Filtering the cash movements by an amount of 20.0 counts this payment's movements; there
        // must be one, sharing its id with the last credit record.
        val movements = Walk.standIn()["inOutTransactions"].asJsonArray.map { it.asJsonObject }.filter { it["amount"].asDouble == 20.0 }
        assertEquals(1, movements.size)
        assertEquals(movements[0]["brioTransactionId"].asInt, Walk.standIn()["creditRecords"].asJsonArray.last().asJsonObject["brioTransactionId"].asInt)
    }

    /** Phone: Administración (the home page's module) → Fiado: a client added. */
    @Test
    fun phoneAddsAClientFromAdministration() {
        val home = Walk.phoneHome()
        val admin = Taps.phoneAdministration(home)
        // On the phone, the credit container button in Administración opens the clients screen.
        admin.findViewById<View>(R.id.credit_container_button).performClick()
        val screen = follow(admin, CreditClientsActivity::class.java)
        Taps.settled(screen, "the clients") { screen.findViewById<RecyclerView?>(R.id.loan_clients_recycler)?.adapter }
        addClient(screen, "Marta Ríos", "50000")
        val added = waitFor("the client on the stand-in") { Walk.standIn()["creditClients"].asJsonArray.firstOrNull()?.asJsonObject }
        // "50000" typed becomes a limit of 500.0.
        assertEquals(500.0, added["creditLimit"].asDouble, 0.0)
        Taps.show("list", Taps.row(list(screen), "Marta Ríos"))
    }

    /**
     * Looks up the clients recycler afresh on the given screen each time rows are searched.
     */
    private fun list(screen: CreditClientsActivity) = screen.findViewById<RecyclerView>(R.id.loan_clients_recycler)
}
