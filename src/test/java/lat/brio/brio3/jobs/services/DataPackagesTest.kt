/*
 * Sells a mobile data package on the tablet layout. It picks the company and the third package,
 * then submits a nine-digit number and checks the form's refusal and that no activity started. It
 * then resubmits ten digits, pays in cash on PaymentServiceActivity and checks the sale in
 * standIn(), the store wallet and the price shown on the checkout.
 */
package lat.brio.brio3.jobs.services

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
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
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesActivity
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

/** Mobile data packages, sold through the service checkout. */
@RunWith(AppTestRunner::class)
class DataPackagesTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: Servicios → Paquetes de datos → the company → its packages from the stand-in
     * (`GET api/BrioService/{company}/Store/{store}`), one chosen, the number twice (first short of ten digits, which the form refuses) → the checkout
     * (MobileDataRechargePaymentFragment) paid in cash: the sale and the wallet on the stand-in.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletDataPackageSold() {
        val home = Walk.tabletHome()
        category(services(home), "Paquetes de datos")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val screen = Walk.follow(home, MobileDataPackagesActivity::class.java)
        // Index 2 picks the third package once the spinner's entries have loaded.
        Walk.chooseLoaded(screen.findViewById<Spinner>(R.id.packages_spinner), 2, "the company's packages")
        // A number short of ten digits: the form refuses it.
        screen.findViewById<EditText>(R.id.edit_text_phone_number).setText("558765432")
        screen.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText("558765432")
        screen.findViewById<Button>(R.id.button_continue).performClick()
        val number = screen.findViewById<TextInputLayout>(R.id.text_input_phone_number_confirmation)
        // The error stays null until the form refuses, which ends the wait.
        waitFor("the number refused") { number.error?.toString() }
        show(screen)
        // The refusal text appears on the confirmation field's layout, not on the first number
        // field.
        assertEquals("Número no válido", number.error.toString())
        // No next started activity proves that Continue did not reach the checkout.
        assertNull(shadowOf(screen).nextStartedActivity)

        // With exactly ten digits in both fields, Continue now opens PaymentServiceActivity.
        screen.findViewById<EditText>(R.id.edit_text_phone_number).setText("5587654321")
        screen.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText("5587654321")
        screen.findViewById<Button>(R.id.button_continue).performClick()
        val pay = Walk.follow(screen, PaymentServiceActivity::class.java)
        payCash(pay)
        val sale = waitFor("the paid sale") {
            standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        // Lets the checkout settle after the sale completes, before show and the text check at 171
        // read the screen.
        idle()
        show(pay)
        // The sale's reference is the phone number typed, and its service id must be 2012.
        assertEquals("5587654321", sale["reference"].asString)
        assertEquals(2012, sale["brioServiceId"].asInt)
        // The first store's walletBalance must read 4801.0, and the package price "$199.00" must
        // appear in the checkout's texts.
        assertEquals(4801.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
        assertTrue(texts(pay.window.decorView).contains("$199.00"))
    }
}
