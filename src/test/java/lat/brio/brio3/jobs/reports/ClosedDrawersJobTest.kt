/*
 * Covers the closed drawers report. Each test first closes the $500 drawer through
 * EndCashDrawerSessionActivity, taking cash out, then opens the report and follows it to the
 * closing's detail and an e-mail. On the tablet, the close goes through the dock's sign-out, a new
 * login and a reopening with $200 before HomeActivity returns. There, the report is also filtered
 * by date and opened into ClosedDrawerDayDetailActivity and a ClosedDrawerDetailDialog. On the
 * phone, the close starts from the home's drawer session button, and the same home opens the
 * report once the closing screen finishes.
 */
package lat.brio.brio3.jobs.reports

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.reports.Steps.daysAgo
import lat.brio.brio3.jobs.reports.Steps.dialog
import lat.brio.brio3.jobs.reports.Steps.dock
import lat.brio.brio3.jobs.reports.Steps.openReport
import lat.brio.brio3.jobs.reports.Steps.openReportOnPhone
import lat.brio.brio3.jobs.reports.Steps.pickDate
import lat.brio.brio3.jobs.reports.Steps.rows
import lat.brio.brio3.jobs.reports.Steps.sendByEmail
import lat.brio.brio3.jobs.reports.Steps.settle
import lat.brio.brio3.jobs.reports.Steps.tap
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerDayDetailActivity
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerReportActivity
import lat.brio.brio3.module.reports.closeddrawer.dialog.ClosedDrawerDetailDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The drawer's closings per day, one closing's detail, and the report by e-mail. */
@RunWith(AppTestRunner::class)
class ClosedDrawersJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: the drawer opened with $500 is closed taking $150 out; logged in again and opened
     * with $200, the closings report shows the day (an end date before the start refused first),
     * the day's closing and its detail, and is e-mailed.
     */
    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletClosingOfTheDayWithItsDetailIsEmailed() {
        // Declared var because home is replaced by the new HomeActivity reached after logging in
        // again.
        var home = Walk.tabletHome()
        // The sign-out entry is followed by EndCashDrawerSessionActivity, so the drawer is closed
        // before the login screen appears.
        dock(home, R.id.nav_signing_out)
        val closing = follow(home, EndCashDrawerSessionActivity::class.java)
        // The form is used only once it shows the $500.00 in the drawer; takeIf yields null until
        // the text matches exactly.
        waitFor("the drawer's cash") {
            closing.findViewById<TextView>(R.id.current_cash_amount_textview).text.toString().takeIf { it == "$500.00" }
        }
        // Both spinners get position 2 through chooseLoaded, the concepts first and the comments
        // after, in this order.
        chooseLoaded(closing.findViewById(R.id.concepts_spinner), 2, "the closing concepts")
        chooseLoaded(closing.findViewById(R.id.comments_spinner), 2, "the concept's observations")
        // Taking $150 out of $500 leaves $350.00, the figure that the report rows and the e-mail
        // check.
        closing.findViewById<EditText>(R.id.cash_out_flow_amount_edittext).setText("150")
        closing.findViewById<EditText>(R.id.custom_comment_edittext).setText("Cierre del día")
        show(closing)
        closing.findViewById<Button>(R.id.continue_button).performClick()
        // After the close, the flow reaches LoginActivity; logging in leads to
        // StartCashDrawerSessionActivity, where the drawer is opened again with $200.
        val login = follow(closing, LoginActivity::class.java)
        Walk.logIn(login)
        val opening = follow(login, StartCashDrawerSessionActivity::class.java)
        Walk.openCashDrawer(opening, "200")
        home = follow(opening, HomeActivity::class.java)

        openReport(home, R.id.end_cash_drawer_report_view)
        val report = follow(home, ClosedDrawerReportActivity::class.java)
        val days = report.findViewById<RecyclerView>(R.id.report_recyclerview)
        // One row per day; exactly one day is expected.
        waitFor("the day's closings") { days.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(report)
        val day = rows(days).single()
        // subList(1, 3) takes the two cells after the first: the $500.00 opening and the $350.00
        // left.
        assertEquals(listOf("$500.00", "$350.00"), day.subList(1, 3))

        // An end date before the start is refused; the period from two days back keeps the day.
        report.findViewById<TextView>(R.id.end_date_textview).performClick()
        // The start is still today, so an end date only one day back is already earlier and must
        // be refused.
        pickDate(daysAgo(1))
        println("message: ${ShadowToast.getTextOfLatestToast()}")
        assertEquals(report.getString(R.string.cashflow_date_end_invalid), ShadowToast.getTextOfLatestToast())
        // After the start moves two days back, the list is awaited again at one row before a view
        // holder is used.
        report.findViewById<TextView>(R.id.start_date_textview).performClick()
        pickDate(daysAgo(2))
        waitFor("the day's closings again") { days.adapter?.itemCount?.takeIf { it == 1 } }
        settle()

        // settle runs before this so the day's row has a view holder and the !! does not throw.
        days.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.detail_button).performClick()
        idle()
        val detail = follow(report, ClosedDrawerDayDetailActivity::class.java)
        val entries = detail.findViewById<RecyclerView>(R.id.report_recyclerview)
        waitFor("the day's closing") { entries.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(detail)
        // The detail row holds a name, the Retiro concept, and the $500.00 and $350.00 amounts.
        assertTrue(rows(entries).single().containsAll(listOf("Juan Pérez", "Retiro", "$500.00", "$350.00")))
        entries.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.detail_button).performClick()
        val closingDetail = dialog<ClosedDrawerDetailDialog>(detail, "ClosedDrawerDetailDialog")
        Steps.show(closingDetail)
        val shown = texts(closingDetail.requireView())
        // The dialog also shows the $150.00 taken out, so 500 - 150 = 350 is all on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Juan Pérez", "$500.00", "$150.00", "$350.00")))

        // tap and sendByEmail are given the report activity, not the detail activity opened after
        // it.
        tap(report, report.getString(R.string.report_send_by_email))
        sendByEmail(report, "maria.lopez@tienda.example")
        waitFor("the report sent") { ShadowToast.getTextOfLatestToast()?.takeIf { it == report.getString(R.string.report_send_by_email_success) } }
        val sent = Walk.standIn()["reportEmails"].asJsonArray.single().asJsonObject
        assertEquals("cash-closings", sent["report"].asString)
        // The content lists one closing, whose totalAmount is the $350 left.
        assertEquals(350.0, sent["content"].asJsonArray.single().asJsonObject["totalAmount"].asDouble, 0.0)
    }

    /**
     * Phone: the drawer closed from the drawer's header taking $100 out; the home page's reports
     * show the day's closing, and it is e-mailed from the menu's sheet.
     */
    @Test
    fun phoneClosingOfTheDayIsEmailedFromTheSheet() {
        val home = Walk.phoneHome()
        // On the phone, the drawer is closed from the home's session button, and no comment text
        // is typed.
        home.findViewById<View>(R.id.drawer_session_button).performClick()
        val closing = follow(home, EndCashDrawerSessionActivity::class.java)
        waitFor("the drawer's cash") {
            closing.findViewById<TextView>(R.id.current_cash_amount_textview).text.toString().takeIf { it == "$500.00" }
        }
        chooseLoaded(closing.findViewById(R.id.concepts_spinner), 2, "the closing concepts")
        chooseLoaded(closing.findViewById(R.id.comments_spinner), 2, "the concept's observations")
        // Taking $100 out of $500 leaves the $400.00 checked below.
        closing.findViewById<EditText>(R.id.cash_out_flow_amount_edittext).setText("100")
        show(closing)
        closing.findViewById<Button>(R.id.continue_button).performClick()
        // No login follows here; the test waits for the closing activity to finish, with takeIf
        // turning false into null.
        waitFor("the closing screen to end") { closing.isFinishing.takeIf { it } }

        // The same home opens the reports after the closing has finished.
        openReportOnPhone(home, R.id.end_cash_drawer_report_view)
        val report = follow(home, ClosedDrawerReportActivity::class.java)
        val days = report.findViewById<RecyclerView>(R.id.report_recyclerview)
        waitFor("the day's closings") { days.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(report)
        assertEquals(listOf("$500.00", "$400.00"), rows(days).single().subList(1, 3))

        report.findViewById<ImageView>(R.id.email_menu).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // This report's sheet has its own address field id, different from the ones in the balance
        // and movements sheets.
        sheet.findViewById<EditText>(R.id.email).setText("maria.lopez@tienda.example")
        println("dialog: ${texts(sheet.window!!.decorView)}")
        sheet.findViewById<Button>(R.id.send_ticket_btn).performClick()
        val sent = waitFor("the report sent") { Walk.standIn()["reportEmails"].asJsonArray.singleOrNull()?.asJsonObject }
        assertEquals("cash-closings", sent["report"].asString)
        // totalAmount is 400, that is 500 - 100.
        assertEquals(400.0, sent["content"].asJsonArray.single().asJsonObject["totalAmount"].asDouble, 0.0)
        waitFor("the message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == report.getString(R.string.report_send_by_email_success) } }
    }
}
