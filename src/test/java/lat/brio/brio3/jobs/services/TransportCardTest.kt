package lat.brio.brio3.jobs.services

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.selling.Selling
import lat.brio.brio3.jobs.services.ServiceSteps.category
import lat.brio.brio3.jobs.services.ServiceSteps.dialog
import lat.brio.brio3.jobs.services.ServiceSteps.fragmentWith
import lat.brio.brio3.jobs.services.ServiceSteps.payCash
import lat.brio.brio3.jobs.services.ServiceSteps.pick
import lat.brio.brio3.jobs.services.ServiceSteps.services
import lat.brio.brio3.jobs.services.ServiceSteps.tap
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.service.transport.TransportServiceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TransitCardReader

/** Transit card recharge (and sale) through the checkout; the card goes on the provider's reader. */
@RunWith(AppTestRunner::class)
class TransportCardTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** Types an amount into the keypad dialog the amount field opens (the keypad counts cents). */
    private fun amount(screen: TransportServiceActivity, field: View, keys: List<String>) {
        field.performClick()
        val keypad = dialog(screen, "CashPaymentDialog")
        keys.forEach { tap(keypad.requireView(), it) }
        keypad.requireView().findViewById<View>(R.id.accept_button).performClick()
        idle()
    }

    /**
     * Tablet: Servicios → Transporte → URBANPASS, recharge: an amount under the card's minimum
     * (refused), then $50 → the checkout paid in cash → the reader's dialog; the card placed on the
     * provider's reader gets the recharge: the checkout shows the card and its balances, the
     * stand-in holds the sale and the card's new balance, and the wallet paid the $50.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletCardRechargedOnTheReader() {
        val home = Walk.tabletHome()
        category(services(home), "Transporte")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val screen = Walk.follow(home, TransportServiceActivity::class.java)
        val recharge = fragmentWith(screen, R.id.amount_interval_textview).requireView()
        amount(screen, recharge.findViewById(R.id.amount_edittext), listOf("5", "00"))
        recharge.findViewById<Button>(R.id.continue_button).performClick()
        idle()
        show(screen)
        assertEquals("El monto está fuera del rango permitido.",
            recharge.findViewById<TextInputLayout>(R.id.amount_textinputlayout).error.toString())
        assertNull(shadowOf(screen).nextStartedActivity)

        amount(screen, recharge.findViewById(R.id.amount_edittext), listOf("5", "0", "00"))
        recharge.findViewById<Button>(R.id.continue_button).performClick()
        val pay = Walk.follow(screen, PaymentActivity::class.java)
        payCash(pay)
        val reader = dialog(pay, "NFCSensorDialog")
        println("dialog: NFCSensorDialog ${texts(reader.requireView())}")
        assertTrue(TransitCardReader.place(Walk.DEVICE, "0412345678"))
        waitFor("the recharge's authorization") { texts(pay.window.decorView).takeIf { "Tarjeta: 0412345678" in it } }
        idle()
        show(pay)
        val sale = standIn()["serviceSales"].asJsonArray.first().asJsonObject
        assertEquals("Complete", sale["status"].asString)
        assertEquals(50.0, sale["amount"].asDouble, 0.0)
        assertEquals(65.0, standIn()["transportCards"].asJsonArray[0].asJsonObject["balance"].asDouble, 0.0)
        assertEquals(4950.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
        assertTrue(texts(pay.window.decorView).containsAll(listOf("Saldo anterior: 15.0", "Saldo nuevo: 65.0")))
    }

    /**
     * Tablet: the store's catalog downloaded, Servicios → Transporte → URBANPASS, the sale tab:
     * two cards → the checkout holds the card at its price times two, paid in cash; the stand-in
     * holds the sale of the card product (9101, a global product).
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletCardsSoldAtTheCardsPrice() {
        val home = Walk.tabletHome()
        Selling.downloadCatalog(home)
        category(services(home), "Transporte")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val screen = Walk.follow(home, TransportServiceActivity::class.java)
        val sale = fragmentWith(screen, R.id.quantity_edittext).requireView()
        sale.findViewById<EditText>(R.id.quantity_edittext).setText("2")
        // The screen reads the card's product on the app's worker thread as it opens.
        val read = java.util.concurrent.CountDownLatch(1)
        lat.brio.core.utils.runOnWorkerThread { read.countDown() }
        waitFor("the card's product read") { read.takeIf { it.count == 0L } }
        show(screen)
        sale.findViewById<Button>(R.id.continue_button).performClick()
        val pay = Walk.follow(screen, PaymentActivity::class.java)
        waitFor("the pre-sale") { standIn()["productSales"].asJsonArray.firstOrNull() }
        assertTrue(texts(pay.window.decorView).containsAll(listOf("Tarjeta URBANPASS", "$60.00")))
        pay.findViewById<View>(R.id.cash_payment_button).performClick()
        idle()
        dialog(pay, "CashPaymentDialog").requireView().findViewById<View>(R.id.accept_button).performClick()
        waitFor("the accept button enabled") { pay.findViewById<View>(R.id.accept_button).takeIf { it.isEnabled } }.performClick()
        val recorded = waitFor("the sale recorded") {
            standIn()["productSales"].asJsonArray.first().asJsonObject.takeIf { it["status"].asString == "Complete" }
        }
        show(pay)
        assertEquals(60.0, recorded["totalAmount"].asDouble, 0.0)
        val line = recorded["products"].asJsonArray.single().asJsonObject
        assertEquals(9101, line["productId"].asInt)
        assertEquals("global", line["productType"].asString)
        assertEquals(2.0, line["quantity"].asDouble, 0.0)
    }
}
