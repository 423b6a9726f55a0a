package lat.brio.brio3.jobs.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.jobs.selling.Selling
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.home.ShowDetailSaleActivity
import lat.brio.brio3.module.payment.CardPaymentMobileActivity
import lat.brio.brio3.module.payment.MobileSignatureActivity
import android.os.SystemClock
import android.view.MotionEvent
import standin.StandIn
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import lat.brio.brio3.module.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** A cart paid and the sale recorded, its ticket printed and e-mailed. */
@RunWith(AppTestRunner::class)
class PaymentJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** The store's stock of [sku] in the app's products table. */
    private fun localStock(sku: String): Double = Walk.onWorker {
        CoreDatabase.getInstance(Walk.app).openHelper.readableDatabase
            .query("SELECT stock FROM Products WHERE sku = ?", arrayOf<Any>(sku)).use { it.moveToFirst(); it.getDouble(0) }
    }

    private fun stock(sku: String) = standIn()["products"].asJsonArray.map { it.asJsonObject }.first { it["sku"].asString == sku }["stock"].asDouble

    /**
     * Tablet: the cart the selling jobs fill (two waters and one bag of chips, $42.50), then
     * "Cobrar": the payment screen with the app's own extras.
     */
    private fun tabletCart(): Pair<HomeActivity, PaymentActivity> {
        val home = Walk.tabletHome()
        Selling.fillCart(home)
        home.findViewById<View>(R.id.button_charge).performClick()
        val pay = follow(home, PaymentActivity::class.java)
        waitFor("the pre-sale") { standIn()["productSales"].asJsonArray.firstOrNull() }
        return home to pay
    }

    /** The cash dialog of [screen]: the amount received typed on its keys (cents included), accepted. */
    private fun cash(screen: PaymentActivity, digits: String) {
        screen.findViewById<View>(R.id.cash_payment_button).performClick()
        val dialog = Steps.dialog<DialogFragment>(screen, "CashPaymentDialog")
        digits.forEach { Steps.tap(Steps.shown(dialog), it.toString()) }
        println("dialog: CashPaymentDialog ${texts(Steps.shown(dialog))}")
        Steps.shown(dialog).findViewById<View>(R.id.accept_button).performClick()
        Steps.settle()
    }

    private fun text(screen: PaymentActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletMixedPaymentCashAndCardThroughTheTerminalApp() {
        val (_, pay) = tabletCart()
        cash(pay, "2000")
        // The rest by card: the amount, the commission dialog, then the card terminal app.
        pay.findViewById<View>(R.id.card_payment_button).performClick()
        val amount = Steps.dialog<DialogFragment>(pay, "CashPaymentDialog")
        Steps.shown(amount).findViewById<View>(R.id.accept_button).performClick()
        val commission = Steps.dialog<DialogFragment>(pay, "CommissionPaymentDialog")
        println("dialog: CommissionPaymentDialog ${texts(Steps.shown(commission))}")
        Steps.shown(commission).findViewById<View>(R.id.accept_button).performClick()
        val terminal = Walk.nextScreen(pay)
        println("terminal app: ${terminal.action} ${terminal.extras?.keySet()?.associateWith { terminal.extras!!.get(it) }}")
        assertEquals("com.billpocket.payments.START", terminal.action)
        assertEquals("22.50", terminal.getStringExtra("amount"))
        assertEquals("tpv-104512-7f3a9c", terminal.getStringExtra("usertoken"))
        // The terminal app approves the charge and returns as it does.
        shadowOf(pay).receiveResult(terminal, Activity.RESULT_OK, Intent()
            .putExtra("result", "aprobada")
            .putExtra("amount", "22.50")
            .putExtra("transactionid", "BP-778812")
            .putExtra("authorization", "482731")
            .putExtra("creditcard", "**** **** **** 4242")
            .putExtra("bank", "BANCO DEL NORTE")
            .putExtra("cardType", "VISA")
            .putExtra("identifier", terminal.getStringExtra("identifier")))
        waitFor("the card payment added") { text(pay, R.id.remaining_textview).takeIf { it == "$0.00" } }
        show(pay)
        pay.findViewById<View>(R.id.accept_button).performClick()
        val sale = waitFor("the sale recorded") {
            standIn()["productSales"].asJsonArray.first().asJsonObject.takeIf { it["status"].asString == "Complete" }
        }
        Steps.settle()
        show(pay)
        val partials = sale["partials"].asJsonArray.map { it.asJsonObject }
        println("partials: $partials")
        assertEquals(mapOf(1 to 20.0, 3 to 22.5), partials.associate { it["paymentMethodId"].asInt to it["amount"].asDouble })
        assertEquals("482731", partials.first { it["paymentMethodId"].asInt == 3 }["authorization"].asString)
        assertEquals(520.0, standIn()["drawerSessions"].asJsonArray.last().asJsonObject["currentAmountInCash"].asDouble, 0.0)
    }

    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletCashSaleWithChangePrintsAndMailsTheTicket() {
        val (_, pay) = tabletCart()
        assertEquals("$42.50", text(pay, R.id.total_textview))

        // $20 received: short of the total, the rest still to pay and no way to accept.
        cash(pay, "2000")
        show(pay)
        println("message: remaining ${text(pay, R.id.remaining_textview)}")
        assertEquals("$22.50", text(pay, R.id.remaining_textview))
        assertFalse(pay.findViewById<View>(R.id.accept_button).isEnabled)

        // $50 more: paid, with $27.50 of change; nothing left, so the sale goes on by itself.
        cash(pay, "5000")
        assertEquals("$27.50", text(pay, R.id.change_textview))
        val sale = waitFor("the sale recorded") {
            standIn()["productSales"].asJsonArray.first().asJsonObject.takeIf { it["status"].asString == "Complete" }
        }
        Steps.settle()
        show(pay)
        assertTrue(texts(pay.window.decorView).contains("Folio: ${sale["folio"].asString}"))
        assertEquals(42.5, sale["totalAmount"].asDouble, 0.0)
        assertEquals(46.0, stock("AGU-1L"), 0.0)
        assertEquals(23.0, stock("PAP-45G"), 0.0)
        waitFor("the local stock") { localStock("AGU-1L").takeIf { it == 46.0 } }
        assertEquals(542.5, standIn()["drawerSessions"].asJsonArray.last().asJsonObject["currentAmountInCash"].asDouble, 0.0)

        pay.findViewById<View>(R.id.print_button).performClick()
        val ticket = waitFor("the sale's ticket") { Walk.printed().singleOrNull() }
        println("printed:\n$ticket")
        assertTrue(ticket, ticket.contains("Agua natural 1 L") && ticket.contains("$42.50") && ticket.contains("Cambio: $27.50"))

        pay.findViewById<EditText>(R.id.receiver_edittext).setText("cliente@correo.example")
        pay.findViewById<View>(R.id.send_button).performClick()
        val mail = waitFor("the ticket e-mailed") { standIn()["saleTicketEmails"].asJsonArray.firstOrNull()?.asJsonObject }
        assertEquals(sale["transactionId"].asInt, mail["transactionId"].asInt)
        assertEquals("cliente@correo.example", mail["email"].asString)
        pay.findViewById<View>(R.id.finish_button).performClick()
        Walk.idle()
        assertTrue(pay.isFinishing)
    }

    /**
     * Phone: the sales screen from the home page's "Caja" module, the same cart by the rows'
     * buttons, then "Ver pedido": the sale's detail (ShowDetailSaleActivity) with the app's own
     * extras, and "Agregar" on it: the payment (PaymentTotalSale).
     */
    /** "Tarjeta" on the phone's sale, the reader's notice accepted: the card screen. */
    private fun cardScreen(detail: ShowDetailSaleActivity): CardPaymentMobileActivity {
        detail.findViewById<View>(R.id.card_button).performClick()
        val notice = waitFor("the reader's notice") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && texts(it.window!!.decorView).contains(detail.getString(R.string.bluetooth_information_text)) }
        }
        println("dialog: ${texts(notice.window!!.decorView)}")
        notice.findViewById<View>(R.id.ok_button).performClick()
        Walk.idle()
        return follow(detail, CardPaymentMobileActivity::class.java)
    }

    private fun phoneCart(): ShowDetailSaleActivity {
        val home = Walk.phoneHome()
        // The home page's "Caja" module: the sales screen.
        Steps.tap(home, "Vende tus productos")
        val list = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_products)
        Selling.scrollTo(list, "Agua natural 1 L")
        // A row's "Agregar producto", then its "+" for one more.
        fun row(name: String) = Selling.rowOf(list, name)
        row("Agua natural 1 L").findViewById<View>(R.id.btn_add_product).performClick()
        Walk.idle()
        row("Agua natural 1 L").findViewById<View>(R.id.btn_plus).performClick()
        Walk.idle()
        row("Papas fritas 45 g").findViewById<View>(R.id.btn_add_product).performClick()
        Walk.idle()
        waitFor("the order's total") { home.findViewById<TextView>(R.id.total_order)?.text?.toString()?.takeIf { it.contains("42.50") } }
        show(home)
        home.findViewById<View>(R.id.show_order).performClick()
        Walk.idle()
        val detail = follow(home, ShowDetailSaleActivity::class.java)
        waitFor("the sale's detail") { detail.findViewById<TextView>(R.id.total_amount_sale)?.text?.toString()?.takeIf { it == "$42.50" } }
        show(detail)
        detail.findViewById<View>(R.id.add_button).performClick()
        Walk.idle()
        waitFor("the payment") { detail.findViewById<View>(R.id.cash_button)?.takeIf { it.isShown } }
        waitFor("the pre-sale") { standIn()["productSales"].asJsonArray.firstOrNull() }
        return detail
    }

    /** The phone's amount dialog: [amount] typed as its field takes it (cents included), confirmed. */
    private fun phoneCash(detail: ShowDetailSaleActivity, amount: String) {
        detail.findViewById<View>(R.id.cash_button).performClick()
        Walk.idle()
        val dialog = waitFor("the amount dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.amount_input_user) != null } }
        dialog.findViewById<EditText>(R.id.amount_input_user).setText(amount)
        println("dialog: ${texts(dialog.window!!.decorView)}")
        dialog.findViewById<View>(R.id.confirm_btn).performClick()
        Walk.idle()
    }

    private fun phoneText(detail: ShowDetailSaleActivity, id: Int) = detail.findViewById<TextView>(id).text.toString()

    @Test
    fun phoneCashSaleWithChange() {
        val detail = phoneCart()
        // $20 received: $22.50 still to pay, and saving refused.
        phoneCash(detail, "2000")
        show(detail)
        assertEquals("$22.50", phoneText(detail, R.id.remaining_amount_sale))
        detail.findViewById<View>(R.id.add_button).performClick()
        Walk.idle()
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
        assertEquals(detail.getString(R.string.payment_invalid), ShadowToast.getTextOfLatestToast())

        // $50 more: $27.50 of change; saved, the sale completes on the stand-in.
        phoneCash(detail, "5000")
        assertEquals("$27.50", phoneText(detail, R.id.change_amount_sale))
        detail.findViewById<View>(R.id.add_button).performClick()
        val sale = waitFor("the sale recorded") {
            standIn()["productSales"].asJsonArray.first().asJsonObject.takeIf { it["status"].asString == "Complete" }
        }
        waitFor("the sale's receipt") { detail.findViewById<TextView>(R.id.folio_text)?.text?.toString()?.takeIf { it == sale["folio"].asString } }
        Steps.settle()
        show(detail)
        assertEquals("$27.50", phoneText(detail, R.id.change_text))
        assertEquals(42.5, sale["totalAmount"].asDouble, 0.0)
        assertEquals(46.0, stock("AGU-1L"), 0.0)
        waitFor("the local stock") { localStock("AGU-1L").takeIf { it == 46.0 } }
        assertEquals(542.5, standIn()["drawerSessions"].asJsonArray.last().asJsonObject["currentAmountInCash"].asDouble, 0.0)
    }

    /**
     * Phone, card: the amount to charge typed from its point (".50"): the lone point on the way
     * counts as nothing yet, and the total to charge follows what is typed.
     */
    @Test
    fun phoneCardAmountTypedFromItsPoint() {
        Walk.enrolAndPairCardReader()
        val card = cardScreen(phoneCart())
        val amount = card.findViewById<EditText>(R.id.amount_input_user)
        amount.setText(".")
        amount.setText(".50")
        Walk.idle()
        show(card)
        assertEquals(card.getString(R.string.virtual_cash, 0.5), card.findViewById<TextView>(R.id.total_text).text.toString())
    }

    /**
     * Phone, card: the store charges cards through the gateway with the Bluetooth reader of its
     * kit (paired with the phone). "Tarjeta", the reader's notice accepted: the card screen with
     * the rest to pay starts the reader, which reads the card; the gateway approves the charge,
     * the client signs and the signed voucher reaches the gateway; "Continuar" goes back to the
     * sale, which is recorded with the card's payment.
     */
    @Test
    fun phoneCardSaleThroughTheBluetoothReader() {
        Walk.enrolAndPairCardReader()

        val detail = phoneCart()
        // The card screen starts the reader with the rest to pay: the client inserts the card.
        val card = cardScreen(detail)
        show(card)
        val charge = signedAndApproved(card)
        // "Continuar" closes the card screen with its result.
        show(card)
        card.findViewById<View>(R.id.button_continue).performClick()
        Walk.idle()
        assertTrue(card.isFinishing)
        shadowOf(detail).receiveResult(card.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        Walk.idle()

        // Back on the sale's payment: nothing left; "Agregar" records the sale.
        waitFor("the card's payment") { phoneText(detail, R.id.remaining_amount_sale).takeIf { it == "$0.00" } }
        show(detail)
        detail.findViewById<View>(R.id.add_button).performClick()
        val sale = waitFor("the sale recorded") {
            standIn()["productSales"].asJsonArray.first().asJsonObject.takeIf { it["status"].asString == "Complete" }
        }
        val partials = sale["partials"].asJsonArray.map { it.asJsonObject }
        println("partials: $partials")
        // The signed voucher e-mailed by the gateway (to the merchant's address, once).
        val vouchers = waitFor("the vouchers sent") { standIn()["gatewayVouchers"].asJsonArray.takeIf { it.size() == 1 } }
        println("vouchers: $vouchers")
        assertTrue(vouchers.all { it.asJsonObject["folio"].asString == charge["folio"].asString && it.asJsonObject["signed"].asBoolean })
        assertEquals(3, partials.single()["paymentMethodId"].asInt)
        assertEquals(charge["auth"].asString, partials.single()["authorization"].asString)
        Steps.settle()
        show(detail)
    }

    /**
     * The card screen's reader has read the client's card: the client signs on the phone's
     * screen, the signed voucher reaches the gateway, which approves the charge, and the success
     * message is accepted (the screen shows the payment complete). The gateway's charge.
     */
    private fun signedAndApproved(card: CardPaymentMobileActivity): com.google.gson.JsonObject {
        // The client signs on the phone's screen.
        val started = waitFor("the signature screen", 30) {
            shadowOf(card).nextStartedActivity?.takeIf { it.component?.className == MobileSignatureActivity::class.java.name }
        }
        val sign = Walk.open(MobileSignatureActivity::class.java, started)
        val pad = sign.findViewById<View>(R.id.sign_view)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 160f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
        }
        sign.findViewById<View>(R.id.button_accept_signature).performClick()
        Walk.idle()
        assertTrue(sign.isFinishing)
        shadowOf(card).receiveResult(started, shadowOf(sign).resultCode, shadowOf(sign).resultIntent)
        Walk.idle()

        val charge = waitFor("the signed voucher at the gateway", 30) {
            standIn()["gatewayCharges"].asJsonArray.singleOrNull()?.asJsonObject?.takeIf { it["signed"].asBoolean }
        }
        println("gateway: $charge")
        assertEquals("42.50", charge["amount"].asString)
        assertTrue(charge["approved"].asBoolean)

        // Approved: the success message.
        val success = waitFor("the payment's success") {
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).contains(card.getString(R.string.transaction_success)) }
        }
        println("dialog: ${texts(success.window!!.decorView)}")
        success.findViewById<View>(R.id.ok_button).performClick()
        Walk.idle()
        return charge
    }

    /**
     * Phone, card: the card screen with its payment complete is recreated (as when the system's
     * settings change): the recreated screen comes back.
     */
    @Test
    fun phoneCardScreenRecreatedAfterThePayment() {
        Walk.enrolAndPairCardReader()
        val card = cardScreen(phoneCart())
        show(card)
        signedAndApproved(card)
        card.recreate()
        Walk.idle()
        val turned = ReflectionHelpers.getField<ActivityController<CardPaymentMobileActivity>>(shadowOf(card), "controller").get()
        Walk.idle()
        show(turned)
    }
}
