package lat.brio.brio3.jobs.reports

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import java.time.LocalDate
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.reports.Steps.openReport
import lat.brio.brio3.jobs.reports.Steps.sellAirtime
import lat.brio.brio3.jobs.reports.Steps.settle
import lat.brio.brio3.module.salesreport.SalesReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The sales report of the months chosen: totals, amounts per kind of sale, the trend, the products. */
@RunWith(AppTestRunner::class)
class SalesReportJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private val months = listOf("Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
        "Septiembre", "Octubre", "Noviembre", "Diciembre")

    private fun header(report: Activity, id: Int) =
        report.findViewById<View>(id).findViewById<TextView>(R.id.text_view_content).text.toString()

    /**
     * Tablet: two airtime sales of this month; the report of the last month shows their total,
     * the month's bars (services sold, no products, nothing by card) and its trend by week, and
     * the product tabs.
     */
    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletSalesOfTheMonthsChosenWithTheirCharts() {
        val home = Walk.tabletHome()
        sellAirtime(home)
        sellAirtime(home, "5587654321")
        openReport(home, R.id.report_sale_view)
        val report = follow(home, SalesReportActivity::class.java)
        val tabs = report.findViewById<TabLayout>(R.id.tab_layout)
        // The report opens on the last 3 months; then the user picks "1 mes".
        waitFor("the 3 months' report") { tabs.takeIf { it.tabCount == 3 && header(report, R.id.total_sale) == "$100.00" } }
        settle()
        show(report)
        // As a user's pick (Robolectric's setSelection(position) also calls the listener itself).
        report.findViewById<Spinner>(R.id.spinner_month).setSelection(0, false)
        settle()
        waitFor("the month's report") {
            standin.StandIn.requests().takeIf { r -> r.count { it.endsWith("/Store/${Walk.STORE}/Months/1") } == 3 }
        }
        waitFor("the month's products") { tabs.takeIf { it.tabCount == 3 } }
        settle()
        show(report)
        assertEquals("$100.00", header(report, R.id.total_sale))
        assertEquals("$0.00", header(report, R.id.commissions))

        val month = months[LocalDate.now().monthValue - 1]
        val bars = report.findViewById<BarChart>(R.id.chart_amount_sales)
        val barData = waitFor("the bars") { bars.data?.takeIf { it.dataSetCount == 3 } }
        // Services (Transactions), products (POS) and card payments (Acquirer), one bar each for the month.
        assertEquals(listOf(100f, 0f, 0f), barData.dataSets.map { it.getEntryForIndex(0).y })
        assertEquals(month, bars.xAxis.valueFormatter.getFormattedValue(0f, bars.xAxis))
        val trend = report.findViewById<LineChart>(R.id.chart_trend_sales)
        val line = waitFor("the trend") { trend.data?.takeIf { it.dataSetCount == 1 } }.dataSets.single()
        val week = (LocalDate.now().dayOfMonth - 1) / 7 + 1
        val points = (0 until line.entryCount).map { line.getEntryForIndex(it).y }
        println("trend: $month $points")
        assertEquals(6, points.size)
        assertEquals(100f, points[minOf(week, 4)])
        assertEquals(100f, points.sum())
        assertEquals(month, trend.legend.custom.single().label)

        // The products' tabs: no product was sold, so each list is empty.
        waitFor("the product tabs") { tabs.takeIf { it.tabCount == 3 } }
        val pager = report.findViewById<ViewPager>(R.id.view_pager)
        settle()
        val list = waitFor("a product list") { pager.findViewById<RecyclerView>(R.id.most_selled_recyclerview) }
        show(report)
        assertEquals(0, list.adapter?.itemCount)
        assertTrue((0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }.containsAll(listOf("Más \n vendidos", "Menor \n rotacion", "Mayor \n utilidad")))
    }

    /** Tablet: a store with no sales: the totals are zero and the charts have no month to draw. */
    @Test
    @Config(qualifiers = Steps.TABLET)
    fun tabletPeriodWithoutSales() {
        val home = Walk.tabletHome()
        openReport(home, R.id.report_sale_view)
        val report = follow(home, SalesReportActivity::class.java)
        waitFor("the total") { header(report, R.id.total_sale).takeIf { it == "$0.00" } }
        settle()
        show(report)
        assertEquals("$0.00", header(report, R.id.earnings))
        val bars = report.findViewById<BarChart>(R.id.chart_amount_sales)
        val barData = waitFor("the bars") { bars.data }
        assertTrue(barData.dataSets.all { it.entryCount == 0 })
        val trend = report.findViewById<LineChart>(R.id.chart_trend_sales)
        val lines = waitFor("the trend") { trend.data }
        // With no month the trend draws its three series at zero (the padding points only).
        assertTrue(lines.dataSets.all { set -> (0 until set.entryCount).all { set.getEntryForIndex(it).y == 0f } })
        assertEquals(0, trend.legend.custom.size)
    }
}
