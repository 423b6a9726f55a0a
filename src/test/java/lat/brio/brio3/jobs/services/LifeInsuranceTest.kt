/*
 * Sells a life insurance card on the tablet layout. It first tries an unknown folio and reads the
 * error dialog, then verifies a known folio. Next it fills the insured's data and one beneficiary
 * on InsuranceDetailFragment and pays cash on PaymentServiceActivity. Finally it checks what
 * standIn() holds: the register, the sale, the card's status, the sent file and the wallet. The
 * folio view found at the start is reused for both attempts.
 */
package lat.brio.brio3.jobs.services

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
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
import lat.brio.brio3.jobs.services.ServiceSteps.payCash
import lat.brio.brio3.jobs.services.ServiceSteps.pick
import lat.brio.brio3.jobs.services.ServiceSteps.services
import lat.brio.brio3.module.service.insurance.InsuranceActivity
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Life insurance, a card sold to an insured registered with the insurer. */
@RunWith(AppTestRunner::class)
class LifeInsuranceTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: Servicios → Seguros → the insurer: a card folio the stand-in doesn't know (its
     * message shown), then the card's folio verified → the insured's data and a beneficiary → the
     * checkout (InsurancePaymentFragment) paid in cash: the stand-in holds the register, the sale
     * with its id, the card sold and the register's file sent; the wallet paid the insurance.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletLifeInsuranceSoldOnAVerifiedCard() {
        val home = Walk.tabletHome()
        category(services(home), "Seguros")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val screen = Walk.follow(home, InsuranceActivity::class.java)
        // fragmentWith finds the fragment whose view holds button_validate. Its view is kept and
        // reused for the second folio.
        val folio = fragmentWith(screen, R.id.button_validate).requireView()
        folio.findViewById<EditText>(R.id.number_edittext).setText("SV999999")
        folio.findViewById<Button>(R.id.button_validate).performClick()
        val unknown = dialog(screen, "MessageErrorDialog")
        // The safe-call chain yields null while the dialog or its window is not yet there. The
        // takeIf then waits for any text containing the unknown folio's message.
        val message = waitFor("the stand-in's message") {
            unknown.dialog?.window?.decorView?.let { texts(it) }?.takeIf { it.any { t -> "SV999999 no existe" in t } }
        }
        println("dialog: MessageErrorDialog $message")
        // The error dialog is dismissed and the queue idled before the valid folio is tried on the
        // same form.
        unknown.dismiss()
        idle()

        folio.findViewById<EditText>(R.id.number_edittext).setText("SV000123")
        folio.findViewById<Button>(R.id.button_validate).performClick()
        // The insured's form is looked up by its tag, and the wait ends once its view exists.
        val detail = waitFor("the insured's form") { screen.supportFragmentManager.findFragmentByTag("InsuranceDetailFragment")?.view }
        // The form must echo the verified folio.
        assertTrue("SV000123" in texts(detail))
        detail.findViewById<EditText>(R.id.insured_name_edittext).setText("Rosa")
        detail.findViewById<EditText>(R.id.insured_lastname_edittext).setText("Martínez Gil")
        detail.findViewById<EditText>(R.id.insured_email_edittext).setText("rosa.martinez@correo.example")
        detail.findViewById<EditText>(R.id.insured_birthdate_edittext).performClick()
        // Clicking the birthdate field opens a DatePickerDialog, taken as the latest dialog shown.
        val calendar = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so (1985, 4, 20) is 20 May 1985, which the register
        // stores as "1985-05-20" at 551.
        calendar.updateDate(1985, 4, 20)
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        detail.findViewById<EditText>(R.id.beneficiary1_name_edittext).setText("Luis")
        detail.findViewById<EditText>(R.id.beneficiary1_lastname_edittext).setText("Martínez Ruiz")
        // A single beneficiary carries the whole 100 percent.
        detail.findViewById<EditText>(R.id.beneficiary1_percentage_edittext).setText("100")
        // Relationship index 2 reappears as firstBeneficiaryKinShip 2 at 553.
        Walk.choose(detail.findViewById<Spinner>(R.id.beneficiary1_relationship_spinner)!!, 2)
        show(screen)
        detail.findViewById<Button>(R.id.button_continue).performClick()

        val pay = Walk.follow(screen, PaymentServiceActivity::class.java)
        payCash(pay)
        val sale = waitFor("the paid insurance") {
            standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        val register = standIn()["lifeInsuranceRegisters"].asJsonArray.single().asJsonObject
        // The file is sent separately from the sale, so the test waits for exactly one sent entry.
        waitFor("the register's file sent") { standIn()["lifeInsuranceCsvSent"].asJsonArray.takeIf { it.size() == 1 } }
        idle()
        show(pay)
        assertEquals("Rosa", register["insuredName"].asString)
        assertEquals("1985-05-20", register["insuredBirthdate"].asString)
        assertEquals("Luis", register["firstBeneficiaryName"].asString)
        assertEquals(2, register["firstBeneficiaryKinShip"].asInt)
        // The sale's reference is the register's id, which ties the sale to that register.
        assertEquals(register["lifeInsuranceRegisterId"].asString, sale["reference"].asString)
        assertEquals(14011, sale["brioServiceId"].asInt)
        // The first card must carry statusId 3 once sold, and the first store's walletBalance must
        // read 4835.0.
        assertEquals(3, standIn()["lifeInsuranceCards"].asJsonArray[0].asJsonObject["statusId"].asInt)
        assertEquals(4835.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
    }
}
