/*
 * Builds MPAndroidChart bar and line charts for the sales report. Each builder passes the given
 * chart through UtilsGraphics.getSampleChart, which blanks the description and starts a 2000 ms Y
 * animation, and then turns off grid background drawing. The bar path asks for the custom legend
 * and the line path does not. Private helpers style the axes and turn three fixed float arrays
 * into filled cubic line data sets, whose x values are array indices and whose x labels come from
 * mMonths.
 */
package lat.brio.brio3.module.salesreport.utils

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class BarGraphic {

    private val mUtilsGraphics = UtilsGraphics()

    /**
     * Labels are looked up by x index, so position 1 shows "S1". The empty strings at both ends
     * leave the two padding slots unlabeled.
     */
    private val mMonths = arrayOf("", "S1", "S2", "S3", "S4", "")
    private val mDisccount = floatArrayOf(0f, 2785.71f, 34375.74f, 3614.24f, 0f, 0f)
    private val mMoney = floatArrayOf(0f, 436.5f, 200.5f, 634.25f, 683.69f, 0f)
    private val mDisccountTotal = floatArrayOf(0f, 780.4f, 0f, 0f, 0f, 0f)

    /**
     * The chart passed in must be a BarChart, because the cast after configuration fails for any
     * other type. The same object is styled and returned.
     */
    fun createBarGraphic(barChart: Chart<*>): BarChart {
        // Passing true makes getSampleChart install the custom three-entry legend.
        val chart = mUtilsGraphics.getSampleChart(barChart, ANIMATE_Y, true) as BarChart

        chart.run {
            setDrawGridBackground(false)
            setDrawBarShadow(false)
        }

        return chart
    }

    /**
     * The chart passed in must be a LineChart for the same cast reason. The false flag keeps the
     * library's default legend.
     */
    fun createLineGraphic(barChart: Chart<*>): LineChart {
        val chart = mUtilsGraphics.getSampleChart(barChart, ANIMATE_Y, isPieChart) as LineChart

        chart.also {
            it.setDrawGridBackground(false)
        }

        return chart
    }

    private fun axisX(axisX: XAxis) {
        axisX.apply {
            isGranularityEnabled = true
            position = XAxis.XAxisPosition.BOTTOM
            // The formatter maps x 2.0 to mMonths[2], which is "S2". Granularity keeps the ticks
            // on whole index steps.
            valueFormatter = IndexAxisValueFormatter(mMonths)
            setDrawGridLines(false)
            setDrawAxisLine(false)
        }
    }

    private fun axisLeft(axisLeft: YAxis) {
        axisLeft.let {
            it.setDrawGridLines(false)
            // Leaves 30 percent of space above the tallest value and pins the axis to start at
            // zero.
            it.spaceTop = 30f
            it.axisMinimum = 0f
        }
    }

    private fun axisRight(axisRight: YAxis) {
        axisRight.isEnabled = false
    }

    /**
     * Builds three filled cubic curves with zero line width and no circles or value labels. Their
     * colors are taken from UtilsGraphics.mColorsLine by index.
     */
    private fun getLineData(): LineData {
        val list = ArrayList<ILineDataSet>()

        val set1 = LineDataSet(getArrayLineEntryesDisccount(), "").apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            color = mUtilsGraphics.mColorsLine[0]
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = mUtilsGraphics.mColorsLine[0]
            lineWidth = 0f
        }

        val set2 = LineDataSet(getArrayLineEntryesPercentaje(), "").apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            color = mUtilsGraphics.mColorsLine[1]
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = mUtilsGraphics.mColorsLine[1]
            lineWidth = 0f
        }

        val set3 = LineDataSet(getArrayLineEntryesTotal(), "").apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            color = mUtilsGraphics.mColorsLine[1]
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = mUtilsGraphics.mColorsLine[1]
            lineWidth = 0f
        }

        return LineData(set1, set2, set3)
    }

    /**
     * The array index becomes x, so mDisccount[1] turns into Entry(1f, 2785.71f) and lines up
     * under the label "S1".
     */
    private fun getArrayLineEntryesDisccount(): ArrayList<Entry> {
        val barEntries = ArrayList<Entry>()

        for (i in 0 until mDisccount.size) {
            barEntries.add(Entry(i.toFloat(), mDisccount[i]))
        }

        return barEntries
    }

    private fun getArrayLineEntryesPercentaje(): ArrayList<Entry> {
        val entries = ArrayList<Entry>()

        for (i in 0 until mMoney.size) {
            entries.add(Entry(i.toFloat(), mMoney[i]))
        }

        return entries
    }

    private fun getArrayLineEntryesTotal(): ArrayList<Entry> {
        val entries = ArrayList<Entry>()

        for (i in 0 until mDisccountTotal.size) {
            entries.add(Entry(i.toFloat(), mDisccountTotal[i]))
        }

        return entries
    }

    companion object {
        private const val ANIMATE_Y = 2000

        private const val isPieChart = false
    }
}
