/*
 * Holds the shared color palettes and label arrays for the sales report charts, along with the
 * common setup each chart goes through. getSampleChart sets an empty description and starts the Y
 * animation. Only when its flag is true does it replace the legend with custom entries built from
 * mMonths and mColors. getData applies the pie palette to any data set it receives.
 */
package lat.brio.brio3.module.salesreport.utils

import android.graphics.Color
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.DataSet

class UtilsGraphics {

    /**
     * These are the legend labels. setLegendBar pairs each label with the mColors entry of the
     * same index, so mColors needs at least as many entries as this array.
     */
    private val mMonths = arrayOf("Transacciones", "Pos", "Adquiriente")
    val mCutofLegend = arrayOf("Descuento", "Porcentaje", "TOTAL")
    val alpha = 79

    val mColors = intArrayOf(
        Color.parseColor("#BB021E"),
        Color.parseColor("#e03057"),
        Color.parseColor("#0f759d")
    )
    val mColorsPie = intArrayOf(
        Color.parseColor("#BB021E"),
        Color.parseColor("#e03057"),
        Color.parseColor("#0f759d")
    )
    val mColorsLine = intArrayOf(
        Color.parseColor("#BB021E"),
        Color.parseColor("#e03057"),
        Color.parseColor("#0f759d")
    )
    /**
     * These three getters return the same three colors as mColorsPieMovementsPos, in the same
     * order.
     */
    fun getColorAqua() = Color.parseColor("#1a9fa8")
    fun getColorBlue() = Color.parseColor("#04749d")
    fun getColorPurple() = Color.parseColor("#51177d")
    val mColorsPieMovementsPos =
        intArrayOf(Color.parseColor("#1a9fa8"), Color.parseColor("#04749d"), Color.parseColor("#51177d"))
    val mColorsPieMovementsPosEmpty = intArrayOf(Color.parseColor("#979797"))
    fun getAQUA() = "aqua"
    fun getBLUE() = "blue"
    fun getPURPLE() = "purple"

    // Chart configuration
    fun getSampleChart(mChart: Chart<*>, mAnimateY: Int, mIspieChart: Boolean): Chart<*> {
        mChart.run {
            description.text = ""
            description.textSize = 15f
            description.textColor = Color.parseColor("#91a5ab")

            // animateY takes milliseconds, so the 2000 passed by callers gives a two-second rise.
            animateY(mAnimateY)
            if (mIspieChart) {
                setLegendBar(mChart)
            }
        }

        return mChart
    }

    fun getData(dataSet: DataSet<*>): DataSet<*> {

        // Spreads the int array into varargs, so the data set cycles through the three pie colors.
        dataSet.setColors(*mColorsPie)
        dataSet.valueTextSize = 10f

        return dataSet
    }

    // custom legend with one entry per label
    private fun setLegendBar(mChart: Chart<*>) {
        val legend = mChart.legend

        legend.run {
            form = Legend.LegendForm.CIRCLE
            formSize = 12f
            textSize = 20f
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
        }


        val list = mutableListOf<LegendEntry>().apply {
            for (i in mMonths.indices) {
                add(LegendEntry().apply {
                    formColor = mColors[i]
                    label = mMonths[i]
                })
            }
        }

        // setCustom makes the legend show only these entries, instead of entries computed from the
        // chart data.
        legend.setCustom(list)
    }
}
