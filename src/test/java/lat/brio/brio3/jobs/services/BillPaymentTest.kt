package lat.brio.brio3.jobs.services

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.services.ServiceSteps.category
import lat.brio.brio3.jobs.services.ServiceSteps.dialog
import lat.brio.brio3.jobs.services.ServiceSteps.payCash
import lat.brio.brio3.jobs.services.ServiceSteps.pick
import lat.brio.brio3.jobs.services.ServiceSteps.services
import lat.brio.brio3.jobs.services.ServiceSteps.tap
import lat.brio.brio3.module.genericServices.GenericServicesActivity
import lat.brio.brio3.module.service.dialog.ReferenceHelpDialog
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.transaction.CameraScanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Bill payment (utilities) through the service checkout. */
@RunWith(AppTestRunner::class)
class BillPaymentTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: Servicios → Luz → CFE: the help picture of where the reference is printed, a
     * reference typed short (refused), then scanned from the bill with the camera, the amount →
     * the checkout (GeneralServicesPaymentFragment) paid in cash: the stand-in holds the payment
     * with the scanned reference, and the wallet paid the amount and the commission; the ticket printed and e-mailed.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletBillPaidWithTheScannedReference() {
        val home = Walk.tabletHome()
        category(services(home), "Luz")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val form = Walk.follow(home, GeneralServiceActivity::class.java)
        val help = form.findViewById<View>(R.id.iv_reference_help)
        waitFor("the reference's help") { help.takeIf { it.isShown } }.performClick()
        val helpDialog = dialog(form, ReferenceHelpDialog::class.java.name)
        println("dialog: ReferenceHelpDialog ${texts(helpDialog.requireView())}")
        helpDialog.requireView().findViewById<Button>(R.id.button_understand).performClick()
        idle()

        form.findViewById<View>(R.id.amount_edittext).performClick()
        val amount = dialog(form, "CashPaymentDialog")
        // The CashPaymentDialog keypad keys that give the $350 bill. The sale's recorded amount of
        // 360 is that plus the $10 commission the phone test shows. The wallet's 4640 is 5000 less
        // 360, the same start that leaves 4950 after the airtime test's $50.
        listOf("3", "5", "0", "00").forEach { tap(amount.requireView(), it) }
        amount.requireView().findViewById<View>(R.id.accept_button).performClick()
        idle()

        // An 11-digit reference that the form refuses. The 12-digit one the camera returns later
        // is accepted.
        form.findViewById<EditText>(R.id.reference_edit_text).setText("01234567890")
        form.findViewById<Button>(R.id.button_continue).performClick()
        val reference = form.findViewById<TextInputLayout>(R.id.reference_text_input_layout)
        waitFor("the reference refused") { reference.error?.toString() }
        show(form)
        assertEquals("Número no válido", reference.error.toString())
        // No started activity proves that the refusal kept the form from opening the checkout.
        assertNull(shadowOf(form).nextStartedActivity)

        // The bill's bar code, read with the camera screen (ZBar needs its Android native library,
        // so its screen can't run here): the result it returns, as it returns it.
        form.findViewById<View>(R.id.camera_button).performClick()
        // Only the intent for the camera screen is taken here; that activity never runs.
        val scan = Walk.nextScreen(form)
        assertEquals(CameraScanActivity::class.java.name, scan.component?.className)
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK,
            Intent().putExtra(CameraScanActivity.CAMERA_SCAN_RESULT_EXTRA, "012345678901"))
        idle()
        show(form)

        // With the scanned reference in place, the same button now leads to PaymentServiceActivity
        // instead of an error.
        form.findViewById<Button>(R.id.button_continue).performClick()
        val pay = Walk.follow(form, PaymentServiceActivity::class.java)
        payCash(pay)
        val sale = waitFor("the paid bill") {
            standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        idle()
        show(pay)
        assertEquals("012345678901", sale["reference"].asString)
        assertEquals(8011, sale["brioServiceId"].asInt)
        assertEquals(360.0, sale["amount"].asDouble, 0.0)
        assertEquals(4640.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)

        // The ticket printed (GeneralServiceTicketDocument) and e-mailed from the last step.
        val done = ServiceSteps.fragmentWith(pay, R.id.send_button).requireView()
        done.findViewById<View>(R.id.print_button).performClick()
        // singleOrNull stays null until exactly one document has been printed, so the assertion
        // reads that one ticket. A second print would keep the wait from ending.
        val printed = waitFor("the printed ticket") { Walk.printed().singleOrNull() }
        println("printed:\n$printed")
        assertTrue("012345678901" in printed && "Folio: ${sale["folio"].asString}" in printed)
        done.findViewById<View>(R.id.email_radio_button).performClick()
        done.findViewById<EditText>(R.id.receiver_edittext).setText("cliente@correo.example")
        done.findViewById<View>(R.id.send_button).performClick()
        // The e-mail request is tied to the paid sale only through its transactionId, which the
        // next line checks.
        val mail = waitFor("the ticket e-mailed") { standIn()["serviceTicketEmails"].asJsonArray.firstOrNull()?.asJsonObject }
        assertEquals(sale["transactionId"].asInt, mail["transactionId"].asInt)
        assertEquals("cliente@correo.example", mail["email"].asString)
        waitFor("the sent ticket's message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Ticket enviado" } }
    }

    /**
     * Phone: the home page's "Pago de servicios" → Luz → CFE (GeneralServiceActivity): an amount
     * of just "." is no number, so the total shows the commission alone.
     */
    @Test
    fun phoneAmountOfJustAPointShowsTheCommission() {
        val home = Walk.phoneHome()
        waitFor("the home page's modules") { texts(home.window.decorView).takeIf { "Pago de servicios" in it } }
        tap(home.window.decorView, "Pago de servicios")
        val payments = Walk.follow(home, GenericServicesActivity::class.java)
        val headers = payments.findViewById<RecyclerView>(R.id.recycler_service)
        waitFor("the bill types") { texts(headers).takeIf { "Luz" in it } }
        tap(headers, "Luz")
        val companies = waitFor("Luz's companies") {
            // The nested companies list sits inside the first header's row. Waiting for exactly
            // one item waits for Luz's companies to load after the tap.
            headers.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.recycler_services)
                ?.takeIf { (it.adapter?.itemCount ?: 0) == 1 }
        }
        waitFor("CFE") { companies.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val form = Walk.follow(payments, GeneralServiceActivity::class.java)
        val total = form.findViewById<EditText>(R.id.total_edittext)
        // Before any amount is typed, the total already shows the $10.00 commission alone.
        waitFor("the commission") { total.text.toString().takeIf { it == "$10.00" } }
        // A lone "." is not a number, so the total must stay at the commission instead of changing
        // or failing.
        form.findViewById<EditText>(R.id.amount_edittext).setText(".")
        idle()
        show(form)
        assertEquals("$10.00", total.text.toString())
    }
}
