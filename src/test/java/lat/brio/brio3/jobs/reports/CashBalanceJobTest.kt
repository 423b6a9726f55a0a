/*
 * Checks the cash balance report for a day whose drawer opened with $500, on a tablet after one
 * $50 airtime sale and on a phone with no sale. The tablet test reads the balance rows and totals
 * once the adapters are filled. It then sends the report through the EmailDialog, first with an
 * address the form rejects. The phone test switches between the cash and wallet views with radio
 * buttons and sends from the sheet under the e-mail menu. Sent reports are checked through the
 * reportEmails list in Walk.standIn().
 */
package lat.brio.brio3.jobs.reports

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.reports.Steps.dialog
import lat.brio.brio3.jobs.reports.Steps.openReport
import lat.brio.brio3.jobs.reports.Steps.openReportOnPhone
import lat.brio.brio3.jobs.reports.Steps.rows
import lat.brio.brio3.jobs.reports.Steps.sellAirtime
import lat.brio.brio3.jobs.reports.Steps.sendByEmail
import lat.brio.brio3.jobs.reports.Steps.settle
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.reports.cashbalance.CashBalanceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The POS's cash balance for the day, from what the stand-in holds, and its e-mail. */
@RunWith(AppTestRunner::class)
class CashBalanceJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: the drawer opened with $500, $50 of airtime sold in cash; the balance shows every
     * amount of the day and both totals; e-mailed (first to an address without its domain).
     */
    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletBalanceOfTheDayIsEmailed() {
        val home = Walk.tabletHome()
        sellAirtime(home)
        openReport(home, R.id.cash_balance_report_view)
        val balance = follow(home, CashBalanceActivity::class.java)
        val rows = balance.findViewById<RecyclerView>(R.id.recycler_view_cash_balance)
        val totals = balance.findViewById<RecyclerView>(R.id.recycler_view_cash_balance_total)
        // The tablet balance is ready only when all 8 rows are bound; with fewer, some titles
        // below could be missing.
        waitFor("the balance") { rows.adapter?.itemCount?.takeIf { it == 8 } }
        settle()
        show(balance)
        // flatten joins all rows into one list of cells, and each amount is expected in the cell
        // right after its title.
        val shown = rows(rows).flatten()
        println("rows: $shown")
        // The $500.00 opening stays as it is, the $50 cash sale shows under both Servicios and
        // Ventas en efectivo, and nothing was put in.
        for ((title, amount) in listOf("Saldo inicial" to "$500.00", "Servicios" to "$50.00",
                "Ventas en efectivo" to "$50.00", "Fondeo inicial" to "$5,000.00", "Entradas" to "$0.00")) {
            val at = shown.indexOf(title)
            // indexOf gives -1 for a missing title, so this check runs first; otherwise shown[at +
            // 1] would quietly read the first cell.
            assertTrue("$title in $shown", at >= 0)
            assertEquals(title, amount, shown[at + 1])
        }
        // The totals are cash 500 + 50 = $550.00 and funding 5,000 - 50 = $4,950.00.
        assertEquals(listOf(balance.getString(R.string.report_cash_balance_total_cash_amount), "$550.00",
            balance.getString(R.string.report_cash_balance_total_funding_amount), "$4,950.00"), texts(totals))

        balance.findViewById<Button>(R.id.button_send_report).performClick()
        idle()
        // An address with no domain is sent first; the dialog must still be found by
        // EmailDialog.TAG, with the invalid-format error on its field.
        sendByEmail(balance, "maria.lopez")
        val email = dialog<EmailDialog>(balance, EmailDialog.TAG)
        val field = email.requireView().findViewById<TextInputLayout>(R.id.email_textinputlayout)
        println("message: ${field.error}")
        assertEquals(balance.getString(R.string.form_email_invalid_format), field.error.toString())
        // The full address goes through the same dialog; only this attempt may reach reportEmails,
        // which single() checks.
        sendByEmail(balance, "maria.lopez@tienda.example")
        waitFor("the report sent") { ShadowToast.getTextOfLatestToast()?.takeIf { it == balance.getString(R.string.report_send_by_email_success) } }
        val sent = Walk.standIn()["reportEmails"].asJsonArray.single().asJsonObject
        assertEquals("pos-balance", sent["report"].asString)
        assertEquals("maria.lopez@tienda.example", sent["email"].asString)
        // The content's totalCashAmount must match the $550.00 shown in the totals.
        assertEquals(550.0, sent["content"].asJsonObject["totalCashAmount"].asDouble, 0.0)
    }

    /**
     * Phone: the home page's reports; the balance shows the cash side or the wallet side as the
     * user picks them, and is e-mailed from its menu's sheet.
     */
    @Test
    fun phoneBalanceByCashAndWalletIsEmailed() {
        val home = Walk.phoneHome()
        openReportOnPhone(home, R.id.cash_balance_report_view)
        val balance = follow(home, CashBalanceActivity::class.java)
        val rows = balance.findViewById<RecyclerView>(R.id.recycler_view_cash_balance)
        val totals = balance.findViewById<RecyclerView>(R.id.recycler_view_cash_balance_total)
        // With no sale, the phone screen counts as ready when its totals list holds one row.
        waitFor("the balance") { totals.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(balance)

        // Choosing the cash side refills the rows list with 4 rows: the $500 opening, and no
        // inflows, outflows or cash sales.
        balance.findViewById<RadioButton>(R.id.cash_balance).performClick()
        waitFor("the cash side") { rows.adapter?.itemCount?.takeIf { it == 4 } }
        settle()
        show(balance)
        assertEquals(listOf("Saldo inicial", "$500.00", "Entradas", "$0.00", "Salidas", "$0.00", "Ventas en efectivo", "$0.00"), rows(rows).flatten())
        assertEquals(listOf(balance.getString(R.string.report_cash_balance_total_cash_amount), "$500.00"), texts(totals))

        // The cash option is unchecked by hand before the wallet option is clicked.
        balance.findViewById<RadioButton>(R.id.cash_balance).isChecked = false
        balance.findViewById<RadioButton>(R.id.yomp_balance).performClick()
        // This side is awaited by its Fondeo inicial title rather than by a row count.
        waitFor("the wallet side") { rows(rows).flatten().takeIf { "Fondeo inicial" in it } }
        show(balance)
        // With no sale, the wallet's funding total is the full $5,000.00.
        assertEquals(listOf(balance.getString(R.string.report_cash_balance_total_funding_amount), "$5,000.00"), texts(totals))

        balance.findViewById<ImageView>(R.id.email_menu).performClick()
        idle()
        // The dialog that the e-mail menu opened is taken as the latest one, and its address field
        // and send button are looked up on it.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.email_bs).setText("maria.lopez@tienda.example")
        println("dialog: ${texts(sheet.window!!.decorView)}")
        sheet.findViewById<Button>(R.id.send_ticket_btn).performClick()
        // singleOrNull keeps waiting until exactly one report e-mail is recorded; the toast is
        // checked afterwards.
        val sent = waitFor("the report sent") { Walk.standIn()["reportEmails"].asJsonArray.singleOrNull()?.asJsonObject }
        assertEquals("pos-balance", sent["report"].asString)
        assertEquals("maria.lopez@tienda.example", sent["email"].asString)
        waitFor("the message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == balance.getString(R.string.report_send_by_email_success) } }
    }
}
