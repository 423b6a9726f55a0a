package lat.brio.brio3.jobs.funding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.choose
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.funding.Taps.dialog
import lat.brio.brio3.jobs.funding.Taps.tapRow
import lat.brio.brio3.jobs.funding.Taps.type
import lat.brio.brio3.module.fundingManager.FundingManagerActivity
import lat.brio.brio3.module.fundingManager.dialog.AccountFundingInputDialog
import lat.brio.brio3.module.fundingManager.dialog.FundingRetirementInputDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Bank accounts and withdrawals (tablet): the dock's "Saldo" shows the wallet, and its "Retiro
 * de saldo" opens the funding manager; the store's bank accounts are added, edited and deleted
 * there, and a withdrawal from the wallet to one of them lowers the balance, shows in the history of
 * withdrawals and on the Saldo screen. Phone: from Administración, a withdrawal to the store's
 * account on file.
 */
@RunWith(AppTestRunner::class)
class BankAccountsTest {

    private val SEEDED = "072180000104512001"

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** The accounts this test adds (the store has one on file from the seed). */
    private fun accounts() = Walk.standIn()["bankAccounts"].asJsonArray.map { it.asJsonObject }
        .filter { it["active"].asBoolean && it["bankAccount"].asString != SEEDED }

    private fun fillAccount(form: AccountFundingInputDialog, clabe: String, name: String) {
        val root = form.requireView()
        choose(root.findViewById<Spinner>(R.id.spinner_bank), 2)
        type(root, R.id.account_number, clabe)
        type(root, R.id.account_name, name)
        type(root, R.id.account_last_name, "López")
        type(root, R.id.account_first_name_two, "Ramírez")
        Taps.show(form)
        root.findViewById<android.widget.Button>(R.id.add_button).performClick()
        idle()
    }

    /** The Saldo screen's header shows [wallet] as the store's wallet. */
    private fun saldoShows(home: HomeActivity, wallet: String) {
        val funding = home.findViewById<View>(R.id.efectivo_fondeo_frio)
        waitFor("the wallet $wallet on the Saldo screen") { funding.findViewById<TextView>(R.id.text_view_content).text.takeIf { it == wallet } }
        println("saldo: ${texts(home.findViewById(R.id.efectivo_caja))} ${texts(funding)}")
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletKeepsBankAccountsAndWithdrawsFromTheWallet() {
        val home = Walk.tabletHome()
        Taps.dock(home, R.id.nav_saldo_yomp)
        saldoShows(home, "$5,000.00")
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_home_funding_recollection), home.getString(R.string.retiro_de_saldo))
        val manager = follow(home, FundingManagerActivity::class.java)

        // The accounts: one added (after a CLABE one digit short, which the form refuses), edited, a second added and deleted.
        tapRow(manager.findViewById(R.id.recycler_view_funding), manager.getString(R.string.listado_de_cuentas))
        // The screen loads the banks, then the store's accounts into its list.
        Taps.settled(manager, "the accounts list") { manager.findViewById<RecyclerView?>(R.id.accounts_funding_recyclerview)?.adapter }
        val addAccount = { manager.findViewById<FloatingActionButton>(R.id.floating_action_button).performClick(); idle() }
        addAccount()
        var form = dialog<AccountFundingInputDialog>(manager, "AccountFundingInputDialog")
        fillAccount(form, "01218000123456789", "María")
        val refused = Taps.error(form.requireView(), R.id.bank_textinputlayout)
        println("message: $refused")
        assertEquals(manager.getString(R.string.card_number_invalid_length_account), refused)
        assertTrue(accounts().isEmpty())
        fillAccount(form, "012180001234567891", "María")
        waitFor("the new account in the stand-in") { accounts().singleOrNull() }
        val list = manager.findViewById<RecyclerView>(R.id.accounts_funding_recyclerview)
        Taps.row(list, "012180001234567891").findViewById<android.view.View>(R.id.edit_button).performClick()
        idle()
        form = dialog(manager, "AccountFundingInputDialog")
        fillAccount(form, "012180009876543210", "María Elena")
        waitFor("the edited account") { accounts().singleOrNull()?.takeIf { it["bankAccount"].asString == "012180009876543210" } }
        Taps.show("list", Taps.row(list, "012180009876543210"))
        addAccount()
        fillAccount(dialog(manager, "AccountFundingInputDialog"), "002180005555555555", "Pedro")
        waitFor("the second account") { accounts().takeIf { it.size == 2 } }
        val shown = list.adapter
        Taps.row(list, "002180005555555555").findViewById<android.view.View>(R.id.delete_button).performClick()
        waitFor("the second account deleted") { accounts().takeIf { it.size == 1 } }
        // The screen reloads its list (its loading screen up meanwhile) before the user goes back.
        Taps.settled(manager, "the accounts list reloaded") { list.adapter?.takeIf { it !== shown && it.itemCount > 0 } }
        val kept = accounts().single()
        assertEquals("María Elena", kept["name"].asString)
        assertEquals(2, kept["bankId"].asInt)

        // A withdrawal above the balance is refused; one within it lowers the balance and shows in the history.
        // Back once the list has reloaded after the deletion (its loading screen takes the back key until then).
        Taps.settled(manager, "the accounts reloaded") { Taps.row(list, "012180009876543210") }
        manager.onBackPressed()
        idle()
        tapRow(manager.findViewById(R.id.recycler_view_funding), manager.getString(R.string.retiros_de_fondeo))
        // The screen loads the banks, the store's accounts and the last week's withdrawals.
        Taps.settled(manager, "the withdrawals screen") { manager.findViewById<RecyclerView?>(R.id.history_funding_recyclerview)?.adapter }
        manager.findViewById<FloatingActionButton>(R.id.floating_action_button).performClick()
        idle()
        val retirement = dialog<FundingRetirementInputDialog>(manager, "AccountFundingInputDialog")
        val root = retirement.requireView()
        waitFor("the balance in the form") { root.findViewById<TextView>(R.id.funding_textview).text.takeIf { it.isNotEmpty() } }
        Walk.chooseLoaded(root.findViewById(R.id.account_spinner), 2, "the store's accounts")
        // The amount field takes cents as they are typed: 600000 is $6,000.00.
        type(root, R.id.retirement_amount, "600000")
        Taps.show(retirement)
        root.findViewById<android.widget.Button>(R.id.add_button).performClick()
        idle()
        println("message: ${ShadowToast.getTextOfLatestToast()}")
        assertEquals(manager.getString(R.string.retirement_funding_error), ShadowToast.getTextOfLatestToast())
        type(root, R.id.retirement_amount, "120000")
        root.findViewById<android.widget.Button>(R.id.add_button).performClick()
        val history = manager.findViewById<RecyclerView>(R.id.history_funding_recyclerview)
        val row = Taps.row(history, "012180009876543210")
        Taps.show("history", row)
        manager.finish()
        Taps.dock(home, R.id.nav_homepage)
        Taps.dock(home, R.id.nav_saldo_yomp)
        saldoShows(home, "$3,800.00")
        assertEquals(3800.0, Walk.standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
        val made = Walk.standIn()["withdrawals"].asJsonArray.single().asJsonObject
        assertEquals(1200.0, made["amount"].asDouble, 0.0)
        assertEquals(kept["storeBankAccountId"].asInt, made["storeBankAccountId"].asInt)
    }

    /** Phone: Administración (the home page's module) → Fondeo → Retiros: a withdrawal to the store's account. */
    @Test
    fun phoneWithdrawsFromAdministration() {
        val home = Walk.phoneHome()
        val admin = Taps.phoneAdministration(home)
        admin.findViewById<View>(R.id.funding_container_button).performClick()
        val manager = follow(admin, FundingManagerActivity::class.java)
        tapRow(manager.findViewById(R.id.recycler_view_funding), manager.getString(R.string.retiros_de_fondeo))
        Taps.settled(manager, "the withdrawals screen") { manager.findViewById<RecyclerView?>(R.id.history_funding_recyclerview)?.adapter }
        manager.findViewById<FloatingActionButton>(R.id.floating_action_button).performClick()
        idle()
        val form = dialog<FundingRetirementInputDialog>(manager, "AccountFundingInputDialog")
        val root = form.requireView()
        waitFor("the balance in the form") { root.findViewById<TextView>(R.id.funding_textview).text.takeIf { it.isNotEmpty() } }
        Walk.chooseLoaded(root.findViewById(R.id.account_spinner), 1, "the store's accounts")
        type(root, R.id.retirement_amount, "75000")
        Taps.show(form)
        root.findViewById<android.widget.Button>(R.id.add_button).performClick()
        Taps.show("history", Taps.row(manager.findViewById(R.id.history_funding_recyclerview), SEEDED))
        assertEquals(4250.0, Walk.standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
    }
}
