/*
 * Drives the withdraw-cash flow on the tablet layout. It opens the reference company from the
 * services, types references on ServiceSonectActivity, confirms in ConfirmInformationDialog and
 * accepts on PaymentServiceActivity. Then it checks the sale and store data that standIn()
 * reports, and the printed ticket. Each step reads the screen that the previous one opened through
 * Walk.follow, so the steps only work in this order.
 */
package lat.brio.brio3.jobs.services

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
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
import lat.brio.brio3.jobs.services.ServiceSteps.fragmentWith
import lat.brio.brio3.jobs.services.ServiceSteps.pick
import lat.brio.brio3.jobs.services.ServiceSteps.services
import lat.brio.brio3.module.service.dialog.ConfirmInformationDialog
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.service.payment.ServiceSonectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Cash paid out on a customer's reference code (withdraw cash), credited to the store's wallet. */
@RunWith(AppTestRunner::class)
class CashByReferenceTest {

    /**
     * Paired with tearDown so that Walk's setup and release bracket every test in the class.
     */
    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: Servicios → Retiro de efectivo → the reference service: a reference the stand-in
     * doesn't know (its message), then the customer's reference → its amount from the stand-in →
     * the confirmation, checked → the checkout (WithdrawCashFragment), accepted: the stand-in
     * holds the sale with the reference, the reference paid out, the wallet credited; its ticket prints.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletCashPaidOutOnTheCustomersReference() {
        val home = Walk.tabletHome()
        category(services(home), "Retiro de efectivo")
        // Index 1 is the second entry of the company dialog, the one expected to open
        // ServiceSonectActivity, which the next line follows.
        pick(dialog(home, "ServiceCompanyDialog"), 1)
        val screen = Walk.follow(home, ServiceSonectActivity::class.java)
        val reference = screen.findViewById<EditText>(R.id.et_reference_number)
        reference.setText("111111111")
        waitFor("the unknown reference's message") {
            ShadowToast.getTextOfLatestToast()?.takeIf { it == "La referencia 111111111 no existe" }
        }
        // Replacing the text with a known reference fills et_price_code. The wait compares the
        // formatted string "$800.00", so a change in currency formatting breaks it.
        reference.setText("483920175")
        val price = screen.findViewById<EditText>(R.id.et_price_code)
        waitFor("the reference's amount") { price.text.toString().takeIf { it == "$800.00" } }
        show(screen)

        screen.findViewById<View>(R.id.button_continue_pay).performClick()
        val confirm = dialog(screen, ConfirmInformationDialog::class.java.name)
        println("dialog: ConfirmInformationDialog ${texts(confirm.requireView())}")
        // The checkbox is ticked before Accept, and Accept is what leads on to
        // PaymentServiceActivity.
        confirm.requireView().findViewById<CheckBox>(R.id.cb_validate_information).isChecked = true
        confirm.requireView().findViewById<View>(R.id.button_accept).performClick()
        val pay = Walk.follow(screen, PaymentServiceActivity::class.java)
        val methods = fragmentWith(pay, R.id.cash_payment_button).requireView()
        // Accept is clicked only after the first serviceSales entry exists and accept_button
        // reports enabled.
        waitFor("the pre-sale") { standIn()["serviceSales"].asJsonArray.firstOrNull() }
        waitFor("the accept button") { methods.findViewById<View>(R.id.accept_button).takeIf { it.isEnabled } }.performClick()
        // The sale counts as paid out once the first serviceSales entry reports status "Complete".
        // Its folio is reused below to find the ticket on screen and in print.
        val sale = waitFor("the paid-out sale") {
            standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        waitFor("the ticket on the checkout") { texts(pay.window.decorView).takeIf { "Folio: ${sale["folio"].asString}" in it } }
        show(pay)
        assertEquals("483920175", sale["reference"].asString)
        assertEquals(7021, sale["brioServiceId"].asInt)
        // A delta of 0.0 demands an exact 800.0, so no rounding slack is allowed.
        assertEquals(800.0, sale["amount"].asDouble, 0.0)
        // Besides the sale, the reference itself must be flagged paidOut, and the first store's
        // walletBalance must read 5800.0.
        assertEquals(true, standIn()["cashReferences"].asJsonArray[0].asJsonObject["paidOut"].asBoolean)
        assertEquals(5800.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)

        // Its ticket (WithdrawCashTicketDocument) printed from the last step.
        fragmentWith(pay, R.id.print_button).requireView().findViewById<View>(R.id.print_button).performClick()
        // singleOrNull keeps the wait open both when nothing has printed and when more than one
        // ticket has.
        val printed = waitFor("the printed ticket") { Walk.printed().singleOrNull() }
        println("printed:\n$printed")
        // The printed ticket must carry both the sale's folio and the formatted amount.
        assertTrue("Folio: ${sale["folio"].asString}" in printed && "$800.00" in printed)
    }
}
