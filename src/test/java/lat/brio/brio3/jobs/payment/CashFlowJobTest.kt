/*
 * Drives the tablet's Administration screen to CashFlowActivity and records cash moves through
 * CashFlowInputDialog. It checks the RecyclerView list, the inOutTransactions that standIn()
 * stores and the last drawer session. The first test records a cash-in of 150, first rejected for
 * a missing concept, and a cash-out of 80. It then reopens Administration to read the drawer's
 * balance. The second test types an amount one character at a time to check the recorded value.
 * Each step re-reads the dialog's view through Steps.shown, and asynchronous results are polled
 * with waitFor.
 */
package lat.brio.brio3.jobs.payment

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.payment.Steps.dialog
import lat.brio.brio3.jobs.payment.Steps.dock
import lat.brio.brio3.jobs.payment.Steps.settle
import lat.brio.brio3.jobs.payment.Steps.tap
import lat.brio.brio3.module.cashflow.CashFlowActivity
import lat.brio.brio3.module.cashflow.dialog.CashFlowInputDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Cash into and out of the open drawer, from the tablet's Administration. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = Steps.TABLET)
class CashFlowJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun cashInAndCashOutShowInTheListAndTheDrawer() {
        val home = Walk.tabletHome()
        dock(home, R.id.nav_administration)
        show(home)
        tap(home, home.getString(R.string.administration_tools_entrada_salida_dinero))
        val flow = follow(home, CashFlowActivity::class.java)

        // Cash in: the concept forgotten first, as the form checks.
        tap(flow, flow.getString(R.string.cashflow_action_input))
        // var, because the second dialog is assigned to the same name below.
        var form = dialog<CashFlowInputDialog>(flow, "CashFlowInputDialog")
        // Only the amount is set and no concept is chosen, so this Add must be rejected with the
        // concept message.
        Steps.shown(form).findViewById<EditText>(R.id.cash_flow_amount).setText("150")
        Steps.shown(form).findViewById<Button>(R.id.add_button).performClick()
        Walk.idle()
        val required = Steps.shown(form).findViewById<TextView>(R.id.concept_required_textview)
        println("message: ${required.text}")
        assertTrue(required.isShown)
        assertEquals(flow.getString(R.string.cashflow_concept_type_required), required.text.toString())
        // Position 1 in the cash-in concepts, which the list later shows as "Fondo de caja".
        chooseLoaded(Steps.shown(form).findViewById(R.id.spinner_concept), 1, "the cash-in concepts")
        show(flow)
        Steps.shown(form).findViewById<Button>(R.id.add_button).performClick()
        Walk.idle()
        val list = flow.findViewById<RecyclerView>(R.id.cashflow_recyclerview)
        // An itemCount of 1 shows that only the Add made after choosing the concept created a
        // move.
        waitFor("the cash-in in the list") { list.adapter?.itemCount?.takeIf { it == 1 } }

        // Cash out to a supplier.
        tap(flow, flow.getString(R.string.cashflow_action_output))
        // The type argument is inferred from form's declared type.
        form = dialog(flow, "CashFlowInputDialog")
        chooseLoaded(Steps.shown(form).findViewById<Spinner>(R.id.spinner_concept), 1, "the cash-out concepts")
        Steps.shown(form).findViewById<EditText>(R.id.cash_flow_amount).setText("80")
        Steps.shown(form).findViewById<EditText>(R.id.cash_flow_supplier).setText("Distribuidora Norte")
        Steps.shown(form).findViewById<EditText>(R.id.cash_flow_comments).setText("Refrescos")
        Steps.shown(form).findViewById<Button>(R.id.add_button).performClick()
        waitFor("the cash-out in the list") { list.adapter?.itemCount?.takeIf { it == 2 } }
        settle()
        show(flow)
        val rows = texts(list)
        // containsAll ignores order and any other texts in the rows.
        assertTrue(rows.toString(), rows.containsAll(listOf("Salida", "Pago a proveedor", "Refrescos", "$80.00", "Entrada", "Fondo de caja", "$150.00")))

        val moves = Walk.standIn()["inOutTransactions"].asJsonArray.map { it.asJsonObject }
        // Both amounts are stored as positive values, in the order they were entered.
        assertEquals(listOf(150.0, 80.0), moves.map { it["amount"].asDouble })
        assertEquals("Distribuidora Norte", moves[1]["supplier"].asString)
        val drawer = Walk.standIn()["drawerSessions"].asJsonArray.last().asJsonObject
        // 570 is 500 + 150 - 80.
        assertEquals(570.0, drawer["currentAmountInCash"].asDouble, 0.0)

        // The drawer's balance on the Administration screen, opened again.
        flow.finish()
        dock(home, R.id.nav_homepage)
        dock(home, R.id.nav_administration)
        // The amount is read from text_view_content inside the efectivo_caja view.
        val cash = home.findViewById<android.view.View>(R.id.efectivo_caja).findViewById<TextView>(R.id.text_view_content)
        waitFor("the drawer's cash") { cash.text.toString().takeIf { it == "$570.00" } }
        show(home)
    }

    /** A cash-in typed as 10.05 (a zero, a point and a zero in a row) is recorded as $10.05. */
    @Test
    fun cashInTypedWithAZeroAPointAndAZeroKeepsItsAmount() {
        val home = Walk.tabletHome()
        dock(home, R.id.nav_administration)
        tap(home, home.getString(R.string.administration_tools_entrada_salida_dinero))
        val flow = follow(home, CashFlowActivity::class.java)
        tap(flow, flow.getString(R.string.cashflow_action_input))
        val form = dialog<CashFlowInputDialog>(flow, "CashFlowInputDialog")
        chooseLoaded(Steps.shown(form).findViewById(R.id.spinner_concept), 1, "the cash-in concepts")
        val amount = Steps.shown(form).findViewById<EditText>(R.id.cash_flow_amount)
        "10.05".forEach { amount.append(it.toString()) }
        println("amount: ${amount.text}")
        Steps.shown(form).findViewById<Button>(R.id.add_button).performClick()
        val move = waitFor("the cash-in on the stand-in") { Walk.standIn()["inOutTransactions"].asJsonArray.firstOrNull()?.asJsonObject }
        // A delta of 0.0 requires the recorded amount to be exactly 10.05 as a double.
        assertEquals(10.05, move["amount"].asDouble, 0.0)
    }
}
