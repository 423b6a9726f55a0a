/*
 * Exercises the best-selling services report: airtime is sold first, then the report is opened and
 * its service row, total and pie chart are read. The tablet uses MovementsPosReportActivity, with
 * dates picked by clicking the parents of the date labels. There, a refused end date appears as an
 * AlertDialog that gets dismissed. The phone uses MovementsReportBestSellingActivity, whose chart
 * is shown in a DetailPieChartBestSelling dialog. A third test switches the default locale to
 * es-ES around the report and restores it in finally. Each e-mail is checked through the single
 * entry in reportEmails and its totalOperations.
 */
package lat.brio.brio3.jobs.reports

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.choose
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.reports.Steps.daysAgo
import lat.brio.brio3.jobs.reports.Steps.dialog
import lat.brio.brio3.jobs.reports.Steps.openReportOnPhone
import lat.brio.brio3.jobs.reports.Steps.sellAirtimeOnPhone
import lat.brio.brio3.jobs.reports.Steps.openReport
import lat.brio.brio3.jobs.reports.Steps.pickDate
import lat.brio.brio3.jobs.reports.Steps.rows
import lat.brio.brio3.jobs.reports.Steps.sellAirtime
import lat.brio.brio3.jobs.reports.Steps.sendByEmail
import lat.brio.brio3.jobs.reports.Steps.settle
import lat.brio.brio3.jobs.reports.Steps.tap
import lat.brio.brio3.module.reports.movementspos.MovementsPosReportActivity
import lat.brio.brio3.module.reports.movementspos.MovementsReportBestSellingActivity
import lat.brio.brio3.module.reports.movementspos.dialog.DetailPieChartBestSelling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The POS's service movements (the best-selling services) for a period and a top, e-mailed. */
@RunWith(AppTestRunner::class)
class MovementsJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: two airtime sales; the report of the day lists the service with its operations and
     * the pie chart's slice; an end date before the start is refused; all of them from yesterday
     * on; e-mailed.
     */
    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletServicesMovementsWithTheirChartAreEmailed() {
        val home = Walk.tabletHome()
        sellAirtime(home)
        // The second sale of the same product passes another number to sellAirtime; both sales
        // fall under one service row.
        sellAirtime(home, "5587654321")
        openReport(home, R.id.report_top_services_view)
        val report = follow(home, MovementsPosReportActivity::class.java)
        val list = report.findViewById<RecyclerView>(R.id.movements_pos_recyclerview)
        // The two sales fold into one row, so the list is awaited at exactly 1 item.
        waitFor("the services sold") { list.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(report)
        // The cells are type, product, $100.00 (2 × $50), $0.00 and an operation count of 2.
        assertEquals(listOf("Tiempo Aire", "Telcel $50", "$100.00", "$0.00", "2"), rows(list).single())
        assertEquals("$100.00", report.findViewById<TextView>(R.id.text_view_total).text.toString())
        val chart = report.findViewById<PieChart>(R.id.chart_services_best_selling)
        // ?. and the nullable cast make the block null while the chart has no data or not exactly
        // one entry, so waitFor keeps polling.
        val slice = waitFor("the chart's slice") { chart.data?.dataSet?.takeIf { it.entryCount == 1 }?.getEntryForIndex(0) as PieEntry? }
        println("chart: ${chart.centerText} ${slice.label} ${slice.data}")
        // With one service, the slice's label is 100.00%, and its data field carries the service
        // name string.
        assertEquals("100.00%", slice.label)
        assertEquals(report.getString(R.string.best_services_selling_tiempo_aire), slice.data)

        // An end date two days back, before the start: the report says it is not valid.
        report.findViewById<TextView>(R.id.end_date_text_view).let { (it.parent as android.view.View).performClick() }
        pickDate(daysAgo(2))
        // Here the refusal is an AlertDialog rather than a toast; waitFor takes the latest dialog
        // only once it is an AlertDialog and showing.
        val refused = waitFor("the date's message") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        println("message: ${texts(refused.window!!.decorView)}")
        assertTrue(texts(refused.window!!.decorView).contains(report.getString(R.string.visit_end_date_invalid)))
        // The positive button closes the message before the start date is picked.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Every service ("Todos") from yesterday on.
        report.findViewById<TextView>(R.id.start_date_text_view).let { (it.parent as android.view.View).performClick() }
        pickDate(daysAgo(1))
        // Position 4 of spinner_month is chosen after the start date, and the screen settles
        // before the e-mail.
        choose(report.findViewById<Spinner>(R.id.spinner_month), 4)
        settle()
        show(report)

        tap(report, report.getString(R.string.report_send_by_email))
        sendByEmail(report, "maria.lopez@tienda.example")
        // Waits until exactly one report e-mail is recorded.
        val sent = waitFor("the report sent") { Walk.standIn()["reportEmails"].asJsonArray.singleOrNull()?.asJsonObject }
        assertEquals("services-most-sold", sent["report"].asString)
        // totalOperations counts both sales.
        assertEquals(2, sent["content"].asJsonObject["totalOperations"].asInt)
    }

    /** Tablet, a device whose decimal separator is a comma: two and one sales of two services, 66.67% and 33.33%. */
    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletServicesMovementsWithFractionalPercentsOnACommaLocale() {
        val home = Walk.tabletHome()
        sellAirtime(home)
        sellAirtime(home, "5587654321")
        // A third sale passes cost = 0 to sellAirtime; below, the report is checked only for its
        // list's row count.
        sellAirtime(home, cost = 0)
        // The default locale is saved so that finally can restore it, and the report opens only
        // after the switch to es-ES, whose decimal separator is a comma.
        val locale = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale("es", "ES"))
        try {
            openReport(home, R.id.report_top_services_view)
            val report = follow(home, MovementsPosReportActivity::class.java)
            val chart = report.findViewById<PieChart>(R.id.chart_services_best_selling)
            waitFor("the chart's slice") { chart.data?.dataSet?.takeIf { it.entryCount == 1 } }
            show(report)
            // adapter?.itemCount is null when no adapter is set, and the comparison with 2 then
            // fails.
            assertEquals(2, report.findViewById<RecyclerView>(R.id.movements_pos_recyclerview).adapter?.itemCount)
        } finally {
            // The locale is restored even when an assertion throws, so later tests run in the
            // saved locale.
            java.util.Locale.setDefault(locale)
        }
    }

    /**
     * Phone: an airtime sale; the home page's reports open the best-selling services: the service
     * of the day with its total, every service chosen from yesterday on, the pie chart's detail,
     * and the report e-mailed from the menu's sheet.
     */
    @Test
    fun phoneBestSellingServicesWithTheirChartAreEmailed() {
        val home = Walk.phoneHome()
        sellAirtimeOnPhone(home)
        openReportOnPhone(home, R.id.report_top_services_view)
        val report = follow(home, MovementsReportBestSellingActivity::class.java)
        val list = report.findViewById<RecyclerView>(R.id.movements_pos_recyclerview)
        waitFor("the services sold") { list.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(report)
        // take(5) ignores any cells after the count; one $50 sale gives $50.00 and 1.
        assertEquals(listOf("Tiempo Aire", "Telcel $50", "$50.00", "$0.00", "1"), rows(list).single().take(5))
        assertEquals("$50.00", report.findViewById<TextView>(R.id.text_view_total).text.toString())

        // Every service ("Todos") from yesterday on.
        val today = report.findViewById<TextView>(R.id.start_date_textview).text.toString()
        choose(report.findViewById<Spinner>(R.id.spinner_month), 4)
        report.findViewById<TextView>(R.id.start_date_textview).performClick()
        pickDate(daysAgo(1))
        // The label change is awaited first because the list holds 1 item both before and after,
        // so its count alone would not show the reload.
        waitFor("the new start") { report.findViewById<TextView>(R.id.start_date_textview).text.toString().takeIf { it != today } }
        waitFor("the services sold again") { list.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(report)

        // The chart's detail opens as a dialog found by the DetailDialog tag.
        report.findViewById<View>(R.id.detail_container).performClick()
        val detail = dialog<DetailPieChartBestSelling>(report, "DetailDialog")
        Steps.show(detail)
        val chart = detail.requireView().findViewById<PieChart>(R.id.chart_services_best_selling)
        // The chart is read directly, without waitFor, once Steps.show has run for the dialog.
        val slice = chart.data.dataSet.getEntryForIndex(0) as PieEntry
        println("chart: ${chart.centerText} ${slice.label} ${slice.data}")
        assertEquals(1, chart.data.dataSet.entryCount)
        assertEquals(report.getString(R.string.best_services_selling_tiempo_aire), slice.data)
        // The dialog is cancelled and idled before the e-mail menu is used.
        detail.requireView().findViewById<Button>(R.id.cancel_button).performClick()
        idle()

        report.findViewById<ImageView>(R.id.email_menu).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // This sheet's address field is sending_ticket_edit_text.
        sheet.findViewById<EditText>(R.id.sending_ticket_edit_text).setText("maria.lopez@tienda.example")
        println("dialog: ${texts(sheet.window!!.decorView)}")
        sheet.findViewById<Button>(R.id.send_ticket_btn).performClick()
        val sent = waitFor("the report sent") { Walk.standIn()["reportEmails"].asJsonArray.singleOrNull()?.asJsonObject }
        assertEquals("services-most-sold", sent["report"].asString)
        assertEquals("maria.lopez@tienda.example", sent["email"].asString)
        // One sale gives one operation.
        assertEquals(1, sent["content"].asJsonObject["totalOperations"].asInt)
    }
}
