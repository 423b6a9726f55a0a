/*
 * Configures a given PieChart for the sales report after UtilsGraphics applies the shared
 * description and the 2000 ms Y animation.
 */
package lat.brio.brio3.module.salesreport.utils

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart

class PieGraphic {

    private val mUtilsGraphics = UtilsGraphics()

    fun createPieGraphic(pieChart: Chart<*>): PieChart {
        // The false flag skips the custom legend, and the legend is disabled below anyway. An
        // argument that is not a PieChart fails this cast.
        val chart = mUtilsGraphics.getSampleChart(pieChart, ANIMATE_Y, isPieChart) as PieChart

        chart.apply {
            setDrawEntryLabels(false)
            isDrawHoleEnabled = false
            legend.isEnabled = false
            transparentCircleRadius = 12f
            setCenterTextSize(20f)
            setEntryLabelTextSize(12f)
            setDrawEntryLabels(false)
        }

        return chart
    }

    companion object {

        private val ANIMATE_Y = 2000
        private val isPieChart = false
    }
}
