/*
 * Drives the account statement report end to end on a tablet and a phone layout; each test starts
 * from a home screen that Walk provides and a sale made through Steps. Each screen is reached with
 * follow. Then waitFor polls until the list's adapter reports rows, and settle and show run before
 * rows reads each row's texts. From the statement, a row's detail button opens the tickets per
 * operation, and a ticket row opens a TicketDetailDialog found by its tag. Printing is checked
 * through Printer.jobs(), and e-mails through the JSON that Walk.standIn() returns.
 */
package lat.brio.brio3.jobs.reports

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.reports.Steps.daysAgo
import lat.brio.brio3.jobs.reports.Steps.dialog
import lat.brio.brio3.jobs.reports.Steps.openReport
import lat.brio.brio3.jobs.reports.Steps.openReportOnPhone
import lat.brio.brio3.jobs.reports.Steps.payBillOnPhone
import lat.brio.brio3.jobs.reports.Steps.pickDate
import lat.brio.brio3.jobs.reports.Steps.rows
import lat.brio.brio3.jobs.reports.Steps.sellAirtime
import lat.brio.brio3.jobs.reports.Steps.sendByEmail
import lat.brio.brio3.jobs.reports.Steps.settle
import lat.brio.brio3.jobs.reports.Steps.tap
import lat.brio.brio3.module.reports.accountstatement.AccountStatementActivity
import lat.brio.brio3.module.reports.tickets.TicketsPerOperationActivity
import lat.brio.brio3.module.reports.tickets.dialog.TicketDetailDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.Printer

/** The account statement of a period, its tickets per operation, a ticket reprinted and e-mailed. */
@RunWith(AppTestRunner::class)
class AccountStatementJobTest {

    /**
     * The checks below call single() on print jobs and recorded e-mails, so they rely on
     * Walk.setUp and Walk.tearDown leaving none behind from another test.
     */
    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: an airtime sale, then the statement of the day (an end date before the start refused
     * first), its airtime operations' tickets, the ticket's detail printed and e-mailed, and the
     * tickets' report e-mailed.
     */
    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletStatementTicketReprintedAndEmailed() {
        val home = Walk.tabletHome()
        // sale is read with Gson-style accessors; its transactionId and folio are what the ticket
        // row, the dialog texts and both e-mails are matched against.
        val sale = sellAirtime(home)
        openReport(home, R.id.account_status_report_view)
        val statement = follow(home, AccountStatementActivity::class.java)
        val operations = statement.findViewById<RecyclerView>(R.id.operations_recyclerview)
        // takeIf turns the count into null while it is 0 or the adapter is missing, so waitFor
        // keeps polling until at least one row is bound.
        waitFor("the statement") { operations.adapter?.itemCount?.takeIf { it > 0 } }
        settle()
        show(statement)
        val rows = rows(operations)
        // indexOfFirst gives -1 when no row starts with this label, and rows[-1] then throws,
        // failing the test before any assertion.
        val airtime = rows.indexOfFirst { it.firstOrNull() == "Tiempo aire" }
        println("row: ${rows[airtime]}")
        // Only the first five cells are compared: the type, an operation count of 1 and the amount
        // of the single $50 sale.
        assertEquals(listOf("Tiempo aire", "Operaciones", "1", "Monto", "$50.00"), rows[airtime].take(5))
        assertTrue(rows.toString(), rows.any { it.containsAll(listOf("Servicios vendidos", "$50.00")) })

        // The period: an end date two days back, before the start, is refused.
        statement.findViewById<TextView>(R.id.end_date_textview).performClick()
        // With the start still today, an end date two days back is earlier, so the latest toast
        // must carry the invalid-end message.
        pickDate(daysAgo(2))
        println("message: ${ShadowToast.getTextOfLatestToast()}")
        assertEquals(statement.getString(R.string.cashflow_date_end_invalid), ShadowToast.getTextOfLatestToast())
        // From yesterday on, the sale still shows.
        statement.findViewById<TextView>(R.id.start_date_textview).performClick()
        // The airtime index found earlier is reused below, so changing the start must not reorder
        // the rows.
        pickDate(daysAgo(1))
        settle()
        show(statement)

        // The airtime operations' tickets.
        operations.scrollToPosition(airtime)
        settle()
        operations.findViewHolderForAdapterPosition(airtime)!!.itemView.findViewById<Button>(R.id.detail_button).performClick()
        idle()
        val tickets = follow(statement, TicketsPerOperationActivity::class.java)
        val list = tickets.findViewById<RecyclerView>(R.id.tickets_recyclerview)
        // Exactly one ticket is expected, from the sale made at the start; takeIf { it == 1 }
        // keeps waiting while the count has any other value.
        waitFor("the tickets") { list.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(tickets)
        val ticketRow = rows(list).single()
        assertTrue(ticketRow.toString(), ticketRow.containsAll(listOf(sale["transactionId"].asString, "Telcel $50", "Efectivo", "$50.00")))

        // Its detail: printed again, then e-mailed.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.detail_button).performClick()
        // Declared var because the dialog is opened a second time after printing and looked up
        // again by the same tag.
        var detail = dialog<TicketDetailDialog>(tickets, "TicketDetailDialog")
        // Steps.show is used for the dialog, while the imported show from Walk is used for
        // activities.
        Steps.show(detail)
        assertTrue(texts(detail.requireView()).containsAll(listOf("Folio: ${sale["folio"].asString}", "Telcel $50")))
        detail.requireView().findViewById<Button>(R.id.print_button).performClick()
        // singleOrNull stays null while there are zero or several print jobs, so this waits for
        // exactly one.
        val printed = waitFor("the ticket printed") { Printer.jobs().singleOrNull() }
        println("printed:\n${printed.text()}")
        assertTrue(printed.text(), printed.text().contains("5512345678"))

        // The detail button is clicked again to reopen the dialog, and detail is reassigned to the
        // instance found by tag, so the send acts on it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.detail_button).performClick()
        detail = dialog(tickets, "TicketDetailDialog")
        detail.requireView().findViewById<Button>(R.id.send_button).performClick()
        idle()
        // sendByEmail fills in the address after the dialog's send button was clicked and idled.
        sendByEmail(tickets, "cliente@correo.example")
        // The success toast marks the send as done before the recorded ticket e-mails are read.
        waitFor("the ticket sent") { ShadowToast.getTextOfLatestToast()?.takeIf { it == tickets.getString(R.string.payment_ticket_sent_success) } }
        val ticketEmail = Walk.standIn()["serviceTicketEmails"].asJsonArray.single().asJsonObject
        assertEquals("cliente@correo.example", ticketEmail["email"].asString)
        // The e-mailed ticket is matched to the sale by transactionId read as an Int, while the
        // row above compared it as a string.
        assertEquals(sale["transactionId"].asInt, ticketEmail["transactionId"].asInt)

        // The tickets' report, by e-mail.
        tap(tickets, tickets.getString(R.string.report_send_by_email))
        sendByEmail(tickets, "maria.lopez@tienda.example")
        waitFor("the report sent") { ShadowToast.getTextOfLatestToast()?.takeIf { it == tickets.getString(R.string.report_send_by_email_success) } }
        // reportEmails is a list apart from serviceTicketEmails, so it also holds exactly one
        // entry here.
        val report = Walk.standIn()["reportEmails"].asJsonArray.single().asJsonObject
        assertEquals("tickets", report["report"].asString)
        // The report's content lists one ticket, whose brioTransactionId equals the sale's
        // transactionId.
        assertEquals(sale["transactionId"].asInt, report["content"].asJsonArray.single().asJsonObject["brioTransactionId"].asInt)
    }

    /**
     * Phone: a $360 electricity bill paid from the home page; the statement of the day as the
     * phone lays it out (the period's footer first, the gains' section on top, four of the
     * operations), the bill payments' tickets, the ticket's detail printed on the printer stand-in.
     */
    @Test
    fun phoneStatementBillTicketReprinted() {
        val home = Walk.phoneHome()
        // payBillOnPhone returns the payment's JSON; its transactionId and folio are read below.
        val sale = payBillOnPhone(home)
        openReportOnPhone(home, R.id.account_status_report_view)
        val statement = follow(home, AccountStatementActivity::class.java)
        val operations = statement.findViewById<RecyclerView>(R.id.operations_recyclerview)
        waitFor("the statement") { operations.adapter?.itemCount?.takeIf { it > 0 } }
        settle()
        show(statement)
        val rows = rows(operations)
        // Every row is printed so that a failing index check can be matched to the phone layout.
        rows.forEach { println("row: $it") }
        // On the phone, the second row ends with $10.00, the same figure as the bill payments'
        // commission checked below.
        assertEquals("$10.00", rows[1].last())
        // The third row holds only the gains heading; the trailing space is part of the expected
        // text.
        assertEquals(listOf("Ganancia Del Periodo "), rows[2])
        // Rows holding a Detalle cell are the operation sections, and their first cells must come
        // in exactly this order.
        assertEquals(listOf("Venta de productos", "Pago de servicios", "Tarjeta prepago", "Transporte"),
            rows.filter { "Detalle" in it }.map { it.first() })
        val bills = rows.indexOfFirst { it.firstOrNull() == "Pago de servicios" }
        // subList(1, 7) skips the label; $370.00 is the $360 bill plus the $10.00 commission.
        assertEquals(listOf("Operaciones", "1", "Monto", "$370.00", "Comisión", "$10.00"), rows[bills].subList(1, 7))

        // Scrolled and settled so the row has a view holder for the !! below.
        operations.scrollToPosition(bills)
        settle()
        operations.findViewHolderForAdapterPosition(bills)!!.itemView.findViewById<Button>(R.id.detail_button).performClick()
        idle()
        val tickets = follow(statement, TicketsPerOperationActivity::class.java)
        val list = tickets.findViewById<RecyclerView>(R.id.tickets_recyclerview)
        // Only the bill payment's ticket is expected in this list.
        waitFor("the tickets") { list.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(tickets)
        val ticketRow = rows(list).single()
        assertTrue(ticketRow.toString(), ticketRow.containsAll(listOf(sale["transactionId"].asString, "Pago de luz CFE", "Efectivo", "$370.00")))

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.detail_button).performClick()
        val detail = dialog<TicketDetailDialog>(tickets, "TicketDetailDialog")
        Steps.show(detail)
        // The detail shows the folio and the payment's reference, which the printout must also
        // carry.
        assertTrue(texts(detail.requireView()).containsAll(listOf("Folio: ${sale["folio"].asString}", "Referencia: 012345678901")))
        detail.requireView().findViewById<Button>(R.id.print_button).performClick()
        val printed = waitFor("the ticket printed") { Printer.jobs().singleOrNull() }
        println("printed:\n${printed.text()}")
        // The one print job must contain both the reference and the $370.00 total.
        assertTrue(printed.text(), printed.text().contains("012345678901") && printed.text().contains("Total: $370.00"))
    }
}
