/*
 * Runs the two prepaid-card flows on a tablet under Robolectric: buying a card (position 0 of the
 * company dialog) and recharging one (position 1). Both end on PaymentServiceActivity, paid with
 * ServiceSteps.payCash. prepaidCard reaches the company dialog from the services, and follow takes
 * the activity that is started next. After payment, each test waits until the JSON from standIn()
 * holds "Complete" sales, then compares their service ids, references and amounts with what was
 * typed earlier. typeAmount enters an amount one digit key at a time through the cash dialog.
 */
package lat.brio.brio3.jobs.payment

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.services.ServiceSteps
import lat.brio.brio3.jobs.services.ServiceSteps.payCash
import lat.brio.brio3.jobs.services.ServiceSteps.pick
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.RadioButton
import lat.brio.brio3.module.bank.BuyCardBrioActivity
import lat.brio.brio3.module.bank.RechargeCardBrioActivity
import lat.brio.brio3.module.transaction.CameraScanActivity
import org.robolectric.shadows.ShadowDialog
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The prepaid card sold and recharged from the tablet's services, paid in cash at the checkout. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = Steps.TABLET)
class PrepaidCardJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** Services → "Tarjeta de prepago" → the company [position] of its dialog (0 Compra, 1 Recarga). */
    private fun prepaidCard(position: Int): Activity {
        val home = Walk.tabletHome()
        // The categories scrolled to, one after another, until "Tarjeta de prepago" shows.
        ServiceSteps.category(ServiceSteps.services(home), "Tarjeta de prepago")
        // Returns home rather than a new activity, because the caller passes it to follow to get
        // the screen that was started.
        pick(ServiceSteps.dialog(home, "ServiceCompanyDialog"), position)
        return home
    }

    /** The cash amount typed on the cash dialog's keys, then accepted. */
    private fun typeAmount(dialog: DialogFragment, digits: String) {
        // Each character is tapped as the key whose text is that digit; Steps.tap waits until such
        // a text is shown.
        digits.forEach { Steps.tap(Steps.shown(dialog), it.toString()) }
        println("dialog: CashPaymentDialog ${texts(Steps.shown(dialog))}")
        Steps.shown(dialog).findViewById<Button>(R.id.accept_button).performClick()
        // Idling after accept lets the amount reach the form before the next step.
        Walk.idle()
    }

    @Test
    fun sellsACardWithItsScannedNumberAndAFirstRecharge() {
        val screen = follow(prepaidCard(0), BuyCardBrioActivity::class.java)
        // The card's number from the barcode camera, as the scanner screen returns it.
        screen.findViewById<ImageView>(R.id.imageview_scan).performClick()
        // The intent the scan click started is checked for the camera class before its result is
        // faked.
        val scan = Walk.nextScreen(screen)
        assertEquals(CameraScanActivity::class.java.name, scan.component?.className)
        // receiveResult delivers this extra to the screen as if the scanner had returned it, so
        // the card number needs no typing.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
            Intent().putExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT", "5204111122223333"))
        Walk.idle()
        screen.findViewById<EditText>(R.id.edittext_name).setText("Ana")
        screen.findViewById<EditText>(R.id.edittext_last_name).setText("García")
        screen.findViewById<EditText>(R.id.edittext_last_name_mother).setText("Soto")
        screen.findViewById<EditText>(R.id.email_edittext).setText("ana.garcia@correo.example")
        screen.findViewById<RadioButton>(R.id.radiobutton_male).isChecked = false
        screen.findViewById<EditText>(R.id.edittext_birthdate).performClick()
        // The birthdate click opens a DatePickerDialog, taken as the latest dialog shown.
        val calendar = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so 4 is May, matching the "1990-05-12" asserted below.
        calendar.datePicker.updateDate(1990, 4, 12)
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Walk.chooseLoaded(screen.findViewById(R.id.spinner_state), 9, "the states")
        screen.findViewById<EditText>(R.id.edittext_phone).setText("5587654321")
        screen.findViewById<EditText>(R.id.edittext_pay).setText("100")
        show(screen)
        screen.findViewById<Button>(R.id.button_continue).performClick()

        val pay = follow(screen, PaymentServiceActivity::class.java)
        payCash(pay)
        // Waits for exactly two sales, both "Complete"; the list assertions below expect the card
        // sale first and the recharge second.
        val sales = waitFor("the card and its recharge paid") {
            standIn()["serviceSales"].asJsonArray.map { it.asJsonObject }.takeIf { l -> l.size == 2 && l.all { it["status"].asString == "Complete" } }
        }
        Steps.settle()
        show(pay)
        // 15021 is also the id of the recharge test's sale, so the second entry is the recharge.
        assertEquals(listOf(15011, 15021), sales.map { it["brioServiceId"].asInt })
        assertEquals(listOf("5204111122223333", "5204111122223333"), sales.map { it["reference"].asString })
        // The recharge's 100.0 is the "100" typed into edittext_pay.
        assertEquals(listOf(50.0, 100.0), sales.map { it["amount"].asDouble })
        val holder = sales[0]["details"].asJsonObject
        println("card holder: $holder")
        assertEquals("Ana", holder["name"].asString)
        assertEquals("1990-05-12", holder["birthday"].asString)
        // The payment screen must show the sum of the two sales: 50 + 100 = $150.00.
        assertTrue(texts(pay.window.decorView).contains("$150.00"))
    }

    @Test
    fun rechargesACardWithItsTypedNumber() {
        val screen = follow(prepaidCard(1), RechargeCardBrioActivity::class.java)
        screen.findViewById<EditText>(R.id.amount_edittext).performClick()
        // Clicking the amount field opens CashPaymentDialog, which the digits "20000" are typed
        // into.
        typeAmount(Steps.dialog(screen, "CashPaymentDialog"), "20000")

        // A number one digit short: the form refuses it.
        val number = screen.findViewById<EditText>(R.id.edittext_number_card_brio)
        number.setText("412345678901234")
        screen.findViewById<Button>(R.id.button_continue).performClick()
        Walk.idle()
        val error = screen.findViewById<TextInputLayout>(R.id.textinput_number_card_brio).error.toString()
        println("message: $error")
        assertEquals(screen.getString(R.string.card_number_invalid_length), error)
        // No activity was started, so the refused number keeps the user on the form.
        assertNull(shadowOf(screen).nextStartedActivity)

        // Sixteen digits, one more than the refused number, lets Continue proceed.
        number.setText("4123456789012345")
        show(screen)
        screen.findViewById<Button>(R.id.button_continue).performClick()
        val pay = follow(screen, PaymentServiceActivity::class.java)
        payCash(pay)
        val sale = waitFor("the paid recharge") {
            standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        Steps.settle()
        show(pay)
        assertEquals("4123456789012345", sale["reference"].asString)
        assertEquals(15021, sale["brioServiceId"].asInt)
        // A delta of 0.0 demands exactly 210.0.
        assertEquals(210.0, sale["amount"].asDouble, 0.0)
        pay.findViewById<Button>(R.id.print_button).performClick()
        // Takes the last printed text that holds the total, retrying until the printer output has
        // it.
        val ticket = waitFor("the ticket") { Walk.printed().lastOrNull { it.contains("Total: $210.00") } }
        println("printed:\n$ticket")
        // Passing ticket as the message shows the whole printout if the check fails.
        assertTrue(ticket, ticket.contains("****"))
    }
}
