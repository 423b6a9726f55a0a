/*
 * Walks the auto-funding screens under Robolectric on a tablet (sw600dp-land) and on a phone,
 * reaching AutofondeoActivity from the tablet's balance dock or the phone's drawer header. The
 * card test adds cards through NewCardFundingDialog with fillCard, then checks both the list on
 * screen and the active cards that cards() reads back from standIn(). The funding test pairs a
 * card reader, records the wallet balance, adds the card, picks $1,000 and pays by card in
 * PaymentServiceActivity. It polls the gateway charges and service sales until they reach the
 * expected state, then checks the balance and the card's history.
 */
package lat.brio.brio3.jobs.funding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.choose
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.module.fundingManager.AutofondeoActivity
import lat.brio.brio3.module.fundingManager.HistoricalAutoFondeoActivity
import lat.brio.brio3.module.fundingManager.dialog.NewCardFundingDialog
import lat.brio.brio3.module.payment.LockScreenSignmentPaymentDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.service.payment.ServicePaymentMethodsFragment
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import standin.StandIn
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Auto-funding with a card (tablet, Saldo → "Autofondeo"): the store's cards for funding its
 * wallet are added (a number that is not the last four digits is refused), edited and deactivated;
 * the history of charges opens for a card; "Fondeo" charges a registered card on the reader and
 * funds the wallet.
 */
@RunWith(AppTestRunner::class)
class AutofundingTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Only cards whose active flag is true are kept, so a deactivated card still present in
     * fundingCards drops out. After one of two cards is deleted, the size is 1.
     */
    private fun cards() = Walk.standIn()["fundingCards"].asJsonArray.map { it.asJsonObject }.filter { it["active"].asBoolean }

    /**
     * Used both for adding and for editing. It picks the bank at spinner position 3, types the
     * digits and alias into the open form and presses add; idle() then runs the queued main-looper
     * work before the caller checks anything. Position 3 is the bank whose bankName the tests read
     * back.
     */
    private fun fillCard(form: NewCardFundingDialog, digits: String, alias: String) {
        val root = form.requireView()
        Walk.chooseLoaded(root.findViewById<Spinner>(R.id.spinner_bank), 3, "the banks")
        Taps.type(root, R.id.card_number_textview, digits)
        Taps.type(root, R.id.alias_edit_text, alias)
        Taps.show(form)
        root.findViewById<Button>(R.id.add_button).performClick()
        idle()
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletAddsEditsAndDeactivatesACardAndOpensItsHistory() {
        val home = Walk.tabletHome()
        Taps.dock(home, R.id.nav_saldo_yomp)
        // A channel without the footer decoration still shows its name.
        Taps.row(home.findViewById(R.id.recycler_view_home_funding), home.getString(R.string.lbl_paynet))
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_home_funding), home.getString(R.string.lbl_autofondeo))
        val screen = follow(home, AutofondeoActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.autofondeo_recyclerview)

        Taps.action(screen, screen.getString(R.string.autofondeo_action_add_card)).performClick()
        var form = Taps.dialog<NewCardFundingDialog>(screen, "CashFlowInputDialog")
        // Three digits instead of four: the dialog stays open with the last-4 length error, so the
        // same form is filled again with "4321" without being reopened.
        fillCard(form, "432", "Tarjeta del negocio")
        val refused = Taps.error(form.requireView(), R.id.add_new_card_digits_textinputlayout)
        println("message: $refused")
        assertEquals(screen.getString(R.string.card_number_invalid_last_4_length), refused)
        fillCard(form, "4321", "Tarjeta del negocio")
        // Success shows as a toast, and waitFor polls until its text equals
        // autofunding_add_new_card_message_success.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == screen.getString(R.string.autofunding_add_new_card_message_success) } }
        Taps.show("list", Taps.row(list, "4321"))
        // single() fails unless exactly one active card exists, which also shows that the refused
        // three-digit attempt stored nothing.
        assertEquals("Santander", cards().single()["bankName"].asString)

        // Edited: another alias.
        Taps.row(list, "4321").findViewById<View>(R.id.edit_button).performClick()
        // form now refers to the dialog shown for editing under the same tag.
        form = Taps.dialog(screen, "CashFlowInputDialog")
        // The edit form comes filled with the card's digits.
        assertEquals("4321", form.requireView().findViewById<TextView>(R.id.card_number_textview).text.toString())
        fillCard(form, "4321", "Tarjeta de proveedores")
        Taps.show("list", Taps.row(list, "Tarjeta de proveedores"))
        // The check is still single(): editing changed the alias of the existing card rather than
        // adding a new one.
        assertEquals("Tarjeta de proveedores", cards().single()["aliasName"].asString)

        // A second card, deactivated after the confirmation.
        Taps.action(screen, screen.getString(R.string.autofondeo_action_add_card)).performClick()
        fillCard(Taps.dialog(screen, "CashFlowInputDialog"), "8765", "Tarjeta personal")
        Taps.row(list, "8765").findViewById<View>(R.id.delete_button).performClick()
        // The confirmation is found as the latest shown dialog that contains confirm_button.
        val confirm = Taps.latestDialog(R.id.confirm_button)
        Taps.show("dialog", confirm.window!!.decorView)
        confirm.findViewById<View>(R.id.confirm_button).performClick()
        // The backend record and the on-screen list are polled separately: first the active cards
        // drop to 1, then the adapter's items drop to 1.
        waitFor("the card deactivated") { cards().takeIf { it.size == 1 } }
        waitFor("the list without it") { list.adapter?.itemCount?.takeIf { it == 1 } }

        // The history of charges, for the card that is left.
        Taps.action(screen, screen.getString(R.string.inventory_action_history)).performClick()
        val history = follow(screen, HistoricalAutoFondeoActivity::class.java)
        val account = history.findViewById<Spinner>(R.id.spinner_account)
        // Only the remaining card is listed. The history shows 0 rows because that card was never
        // charged.
        waitFor("the card in the history's list") { account.adapter?.takeIf { it.count == 1 } }
        choose(account, 0)
        Taps.show(history)
        assertEquals(0, history.findViewById<RecyclerView>(R.id.historical_autofondeo_recyclerview).adapter!!.itemCount)
    }

    /** Phone: the history's date and hour arrows each follow their own checkbox. */
    @Test
    fun phoneHistoryArrowsFollowTheirOwnCheckbox() {
        val home = Walk.phoneHome()
        // On the phone, the funding entry is founding_button in the navigation drawer's first
        // header view. It opens FondeoInfoActivity, where the auto-funding channel is chosen.
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<View>(R.id.founding_button).performClick()
        val channels = follow(home, FondeoInfoActivity::class.java)
        channels.findViewById<View>(R.id.rl_fonding_autofunding).performClick()
        val screen = follow(channels, AutofondeoActivity::class.java)
        screen.findViewById<View>(R.id.more_icon).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The latest PopupMenu's click listener is called directly with its action_history item.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.action_history))
        val history = follow(screen, HistoricalAutoFondeoActivity::class.java)
        history.findViewById<CheckBox>(R.id.date_filter_checkbox).performClick()
        idle()
        Taps.show(history)
        // compoundDrawables returns left, top, right and bottom, so index 2 is the hour checkbox's
        // right-hand arrow. Only the date checkbox was clicked, so this arrow's state must not
        // include state_checked.
        val hourArrow = history.findViewById<CheckBox>(R.id.hour_filter_checkbox).compoundDrawables[2]
        assertFalse(android.R.attr.state_checked in hourArrow.state)
    }

    /**
     * Tablet, "Fondeo": the store charges cards through the card gateway with its paired Bluetooth
     * reader. With a card registered (the reader's test card ends in 1111), the daily limit checked
     * and the auto-funding company's amounts listed, $1,000 is paid by card in PaymentServiceActivity:
     * the reader reads the card, the gateway approves the charge, the client signs; "Aceptar" tells
     * the backend, which raises the wallet by the amount and lists the charge in the card's history.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletFundsTheWalletByChargingARegisteredCardOnTheReader() {
        Walk.enrolAndPairCardReader()
        // The first store's baseline balance is read before any charge, so the final check can add
        // exactly 1000.0.
        val wallet = Walk.standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble

        val home = Walk.tabletHome()
        Taps.dock(home, R.id.nav_saldo_yomp)
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_home_funding), home.getString(R.string.lbl_autofondeo))
        val screen = follow(home, AutofondeoActivity::class.java)
        Taps.action(screen, screen.getString(R.string.autofondeo_action_add_card)).performClick()
        // "1111" matches the last four digits of the reader's test card.
        fillCard(Taps.dialog(screen, "CashFlowInputDialog"), "1111", "Tarjeta del negocio")
        Taps.show("list", Taps.row(screen.findViewById(R.id.autofondeo_recyclerview), "1111"))

        // "Fondeo": the amounts of the auto-funding company; $1,000 chosen.
        Taps.action(screen, screen.getString(R.string.service_fondeo_title)).performClick()
        val costs = Taps.dialog<ServiceCompanyCostDialog>(screen, "ServiceCompanyCostDialog")
        Taps.tapRow(costs.requireView().findViewById(R.id.recycler_view_items), "$1,000.00")
        val pay = follow(screen, PaymentServiceActivity::class.java)
        // A pre-sale entry appears in serviceSales once the amount is chosen; the same entry later
        // turns "Complete".
        waitFor("the pre-sale") { Walk.standIn()["serviceSales"].asJsonArray.firstOrNull() }
        // The payment methods fragment is added after the screen opens, so its view is polled
        // rather than read at once.
        val methods = waitFor("the payment methods") { pay.supportFragmentManager.fragments.filterIsInstance<ServicePaymentMethodsFragment>().firstOrNull()?.view }
        Taps.show(pay)
        methods.findViewById<View>(R.id.card_payment_button).performClick()
        idle()

        // The reader reads the card, the gateway approves; the client signs on the tablet.
        val sign = waitFor("the signature", 30) {
            // The signature dialog is picked from the shown dialogs by its type and isShowing,
            // with a longer limit of 30 passed to waitFor.
            ShadowDialog.getShownDialogs().lastOrNull { it is LockScreenSignmentPaymentDialog && it.isShowing }
        }
        val pad = sign.findViewById<View>(R.id.sign_view)
        val t = SystemClock.uptimeMillis()
        // Sends four events at time t along x = 20, 60, 120, 160, with y = x / 2 (10, 30, 60, 80):
        // one down, two moves and one up, into sign_view.
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 160f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
        }
        sign.findViewById<View>(R.id.button_accept_signature).performClick()
        // Matches only when exactly one gateway charge exists and it is marked signed.
        val charge = waitFor("the signed charge at the gateway", 30) {
            Walk.standIn()["gatewayCharges"].asJsonArray.singleOrNull()?.asJsonObject?.takeIf { it["signed"].asBoolean }
        }
        println("gateway: $charge")
        // The amount is compared as the string "1000.00", with two decimals.
        assertEquals("1000.00", charge["amount"].asString)
        val approved = Taps.dialog<androidx.fragment.app.DialogFragment>(pay, "MessagePaymentDialog")
        Taps.show(approved)
        approved.requireView().findViewById<View>(R.id.accept_button).performClick()
        idle()

        // "Aceptar": the charge reaches the backend, which funds the wallet.
        waitFor("the accept button") { methods.findViewById<View>(R.id.accept_button).takeIf { it.isEnabled } }.performClick()
        // The sale is polled until its status is "Complete", which is reached after the accept on
        // the methods page.
        val sale = waitFor("the funding recorded") {
            Walk.standIn()["serviceSales"].asJsonArray.first().asJsonObject.takeIf { it["status"].asString == "Complete" }
        }
        println("sale: $sale")
        Taps.show(pay)
        // With a delta of 0.0, the balance must equal the baseline plus 1000.0 exactly.
        assertEquals(wallet + 1000.0, Walk.standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)

        // The card's history lists the charge.
        Taps.action(screen, screen.getString(R.string.inventory_action_history)).performClick()
        val history = follow(screen, HistoricalAutoFondeoActivity::class.java)
        val account = history.findViewById<Spinner>(R.id.spinner_account)
        waitFor("the card in the history's list") { account.adapter?.takeIf { it.count == 1 } }
        choose(account, 0)
        val row = Taps.row(history.findViewById(R.id.historical_autofondeo_recyclerview), "$1,000.00")
        Taps.show(history)
        // The row found by its amount must also show the card's digits, the bank chosen in
        // fillCard and the alias typed there.
        assertTrue(Taps.allTexts(row).containsAll(listOf("1111", "Santander", "Tarjeta del negocio")))
    }
}
