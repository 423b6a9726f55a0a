package lat.brio.brio3.jobs.funding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import lat.brio.brio3.module.fundingManager.AutofondeoActivity
import lat.brio.brio3.module.fundingManager.HistoricalAutoFondeoActivity
import lat.brio.brio3.module.fundingManager.dialog.NewCardFundingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * J36 Auto-funding with a card (tablet, Saldo → "Autofondeo"): the store's cards for funding its
 * wallet are added (a number that is not the last four digits is refused), edited and deactivated;
 * the history of charges opens for a card.
 */
@RunWith(AppTestRunner::class)
class AutofundingTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun cards() = Walk.standIn()["fundingCards"].asJsonArray.map { it.asJsonObject }.filter { it["active"].asBoolean }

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
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_home_funding), home.getString(R.string.lbl_autofondeo))
        val screen = follow(home, AutofondeoActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.autofondeo_recyclerview)

        Taps.action(screen, screen.getString(R.string.autofondeo_action_add_card)).performClick()
        var form = Taps.dialog<NewCardFundingDialog>(screen, "CashFlowInputDialog")
        fillCard(form, "432", "Tarjeta del negocio")
        val refused = Taps.error(form.requireView(), R.id.add_new_card_digits_textinputlayout)
        println("message: $refused")
        assertEquals(screen.getString(R.string.card_number_invalid_last_4_length), refused)
        fillCard(form, "4321", "Tarjeta del negocio")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == screen.getString(R.string.autofunding_add_new_card_message_success) } }
        Taps.show("list", Taps.row(list, "4321"))
        assertEquals("Santander", cards().single()["bankName"].asString)

        // Edited: another alias.
        Taps.row(list, "4321").findViewById<View>(R.id.edit_button).performClick()
        form = Taps.dialog(screen, "CashFlowInputDialog")
        assertEquals("4321", form.requireView().findViewById<TextView>(R.id.card_number_textview).text.toString())
        fillCard(form, "4321", "Tarjeta de proveedores")
        Taps.show("list", Taps.row(list, "Tarjeta de proveedores"))
        assertEquals("Tarjeta de proveedores", cards().single()["aliasName"].asString)

        // A second card, deactivated after the confirmation.
        Taps.action(screen, screen.getString(R.string.autofondeo_action_add_card)).performClick()
        fillCard(Taps.dialog(screen, "CashFlowInputDialog"), "8765", "Tarjeta personal")
        Taps.row(list, "8765").findViewById<View>(R.id.delete_button).performClick()
        val confirm = Taps.latestDialog(R.id.confirm_button)
        Taps.show("dialog", confirm.window!!.decorView)
        confirm.findViewById<View>(R.id.confirm_button).performClick()
        waitFor("the card deactivated") { cards().takeIf { it.size == 1 } }
        waitFor("the list without it") { list.adapter?.itemCount?.takeIf { it == 1 } }

        // The history of charges, for the card that is left.
        Taps.action(screen, screen.getString(R.string.inventory_action_history)).performClick()
        val history = follow(screen, HistoricalAutoFondeoActivity::class.java)
        val account = history.findViewById<Spinner>(R.id.spinner_account)
        waitFor("the card in the history's list") { account.adapter?.takeIf { it.count == 1 } }
        choose(account, 0)
        Taps.show(history)
        assertEquals(0, history.findViewById<RecyclerView>(R.id.historical_autofondeo_recyclerview).adapter!!.itemCount)
    }
}
