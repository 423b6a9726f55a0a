package lat.brio.brio3.jobs.services

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.material.navigation.NavigationView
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
import lat.brio.brio3.jobs.services.ServiceSteps.services
import lat.brio.brio3.jobs.services.ServiceSteps.tap
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.service.fondeo.FondeoActivity
import lat.brio.brio3.module.service.fondeo.FondeoPaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.FundingNotices

/** Funding the store's wallet. */
@RunWith(AppTestRunner::class)
class WalletFundingTest {

    @Before
    fun setUp() = Walk.setUp()

    /**
     * Resets what setUp prepared, so state from one test cannot leak into the next.
     */
    @After
    fun tearDown() = Walk.tearDown()

    /** Types an amount on the keypad dialog the amount field opens (the keypad counts cents). */
    private fun amount(screen: FondeoActivity, form: View, keys: List<String>) {
        // Tapping the amount field opens the keypad dialog, which is tagged "CashPaymentDialog".
        form.findViewById<View>(R.id.amount_edittext).performClick()
        val keypad = dialog(screen, "CashPaymentDialog")
        // Each key is found by its label and tapped through its nearest clickable ancestor; "00"
        // adds two digits.
        keys.forEach { tap(keypad.requireView(), it) }
        keypad.requireView().findViewById<View>(R.id.accept_button).performClick()
        // Lets the accepted amount reach the form before the caller continues.
        idle()
    }

    /**
     * Tablet: Servicios → Fondeo: an amount under the minimum (refused), then $1,000 charged with
     * the card payment app, which returns its approval (and its platform reports the charge to the
     * backend) → the funding's receipt (FondeoPaymentActivity): printed on the printer stand-in and
     * e-mailed (`POST api/Funding/email-receipt`); the wallet is $1,000 higher on the stand-in
     * and on Administración's header.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletWalletFundedByCard() {
        val home = Walk.tabletHome()
        category(services(home), "Fondeo")
        val screen = Walk.follow(home, FondeoActivity::class.java)
        val form = fragmentWith(screen, R.id.amount_edittext).requireView()
        // The keys 1, 0, 0, 00 give 10000 cents, which is $100.00 and below the funding minimum.
        amount(screen, form, listOf("1", "0", "0", "00"))
        // The refusal appears only as a toast, so the test waits for that exact text.
        waitFor("the minimum's message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "El monto es menor al mínimo." } }
        // The keys 1, 0, 0, 0, 00 give 100000 cents, which is $1,000.00; the charge's "1000.00"
        // extra confirms this.
        amount(screen, form, listOf("1", "0", "0", "0", "00"))
        show(screen)
        // Continue hands off to the card payment app, so no in-app screen follows yet.
        form.findViewById<View>(R.id.button_continue).performClick()

        // The card payment app: charged, approved, reported; its result back to the app.
        val charge = Walk.nextScreen(screen)
        // The outgoing intent is matched by its action, which is the payment app's package
        // constant.
        assertEquals(PaymentConstants.BILLPOCKET_SERVICES_PACKAGE_ID, charge.action)
        assertEquals("1000.00", charge.getStringExtra(PaymentConstants.BILLPOCKET_AMOUNT))
        FundingNotices.cardCharge(Walk.STORE, 1000.0, "AUT552211")
        // Delivers the payment app's answer to the screen as if it came from that started intent;
        // the amount and authorization must match the notice above.
        shadowOf(screen).receiveResult(charge, Activity.RESULT_OK, Intent()
            .putExtra(PaymentConstants.BILLPOCKET_RESULT, "aprobada")
            .putExtra(PaymentConstants.BILLPOCKET_AMOUNT, "1000.00")
            .putExtra(PaymentConstants.BILLPOCKET_TRANSACTIONID, "BP-778812")
            .putExtra(PaymentConstants.BILLPOCKET_AUTHORIZATION, "AUT552211")
            .putExtra(PaymentConstants.BILLPOCKET_CREDITCARD, "**** 4242")
            .putExtra(PaymentConstants.BILLPOCKET_BANK, "Banco Ejemplo")
            .putExtra(PaymentConstants.BILLPOCKET_CARDTYPE, "debito"))
        // Runs the main looper so the result is handled and the receipt screen is started.
        idle()

        val receipt = Walk.follow(screen, FondeoPaymentActivity::class.java)
        // The receipt's fields fill in after it opens; a line starting with "Fecha:" marks them as
        // loaded.
        waitFor("the receipt's date") { texts(receipt.window.decorView).takeIf { it.any { t -> t.startsWith("Fecha:") } } }
        show(receipt)
        receipt.findViewById<View>(R.id.print_button).performClick()
        // singleOrNull stays null until exactly one ticket exists, so a second print would keep
        // the wait from passing.
        val ticket = waitFor("the printed receipt") { Walk.printed().singleOrNull() }
        println("printed:\n$ticket")
        // The ticket shows the amount with a thousands separator and carries the card
        // authorization.
        assertTrue("AUT552211" in ticket && "1,000.00" in ticket)

        // Choosing the e-mail option enables the address field and the send button used next.
        receipt.findViewById<View>(R.id.email_radio_button).performClick()
        receipt.findViewById<EditText>(R.id.receiver_edittext).setText("maria.lopez@tienda.example")
        receipt.findViewById<View>(R.id.send_button).performClick()
        val mail = waitFor("the receipt e-mailed") { standIn()["fundingReceipts"].asJsonArray.firstOrNull()?.asJsonObject }
        assertEquals("maria.lopez@tienda.example", mail["email"].asString)
        assertEquals(1000.0, mail["amount"].asDouble, 0.0)
        assertEquals(6000.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
        receipt.findViewById<View>(R.id.finish_button).performClick()
        idle()

        // The Administración header reads the balance again, so the $1,000 must show there too.
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(R.id.nav_administration, 0)
        val admin = waitFor("the administration screen") { home.supportFragmentManager.findFragmentByTag("AdministrationFragment")?.view }
        // The header formats the balance as "$6,000.00".
        waitFor("the wallet's new balance") { texts(admin).takeIf { "$6,000.00" in it } }
        show(home)
    }

    /**
     * Phone: the drawer header's funding button (Mexico) → the funding channels (FondeoInfoActivity)
     * → deposits at stores (FondingBalanceInfoActivity): the store's deposit reference from the
     * stand-in, the places that take it (`…/provider-sites`), the reference e-mailed (a malformed
     * address first, refused); then a $300 deposit with that reference raises the wallet.
     */
    @Test
    fun phoneDepositReferenceSentAndPaid() {
        val home = Walk.phoneHome()
        // The funding button sits in the first header view of the phone drawer.
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        header.findViewById<View>(R.id.founding_button).performClick()
        val channels = Walk.follow(home, lat.brio.brio3.module.service.fondeo.FondeoInfoActivity::class.java)
        channels.findViewById<View>(R.id.rl_fonding_paynet).performClick()
        val deposits = Walk.follow(channels, lat.brio.brio3.module.service.fondeo.FondingBalanceInfoActivity::class.java)
        // A reference text of one character or less counts as not loaded yet.
        val reference = waitFor("the deposit reference") {
            deposits.findViewById<android.widget.TextView>(R.id.paynet_reference)?.text?.toString()?.takeIf { it.length > 1 }
        }
        show(deposits)
        assertEquals("0104512987", reference)

        // text_position9 opens the list of places that take the reference.
        deposits.findViewById<View>(R.id.text_position9).performClick()
        // Both amounts must appear before the list counts as loaded.
        waitFor("the places that take it (their amounts)") { texts(deposits.window.decorView).takeIf { "$5,000.00" in it && "$50.00" in it } }
        show(deposits)
        // Going back closes the places list and leaves the deposits screen underneath.
        deposits.onBackPressed()
        idle()

        // The e-mail link lives in a fragment, so the fragment is found by the view it holds.
        val paynet = fragmentWith(deposits, R.id.text_send_email_codebar).requireView()
        paynet.findViewById<View>(R.id.text_send_email_codebar).performClick()
        val mail = dialog(deposits, "SendEmailCodebarDialog")
        // This address has no domain suffix, and the dialog refuses it with a toast.
        mail.requireView().findViewById<EditText>(R.id.edittext_send_email_codebar).setText("maria.lopez@tienda")
        mail.requireView().findViewById<View>(R.id.btn_send_mail).performClick()
        waitFor("the address refused") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "El correo no es válido" } }
        mail.requireView().findViewById<EditText>(R.id.edittext_send_email_codebar).setText("maria.lopez@tienda.example")
        mail.requireView().findViewById<View>(R.id.btn_send_mail).performClick()
        val sent = waitFor("the reference e-mailed") { standIn()["depositReferenceMails"].asJsonArray.firstOrNull()?.asJsonObject }
        assertEquals("maria.lopez@tienda.example", sent["email"].asString)
        assertEquals(reference, sent["reference"].asString)

        // The deposit made with that reference at one of those places.
        assertTrue(FundingNotices.deposit(reference, 300.0))
        // 5000 + 300 = 5300, the wallet after the reported deposit.
        assertEquals(5300.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
    }
}
