/*
 * Builds a sales report screen from a view model shared with the host activity: three header tiles
 * show formatted totals, a grouped bar chart shows amounts per sales type, and a filled line chart
 * shows weekly trends per month. Picking a month on the activity's spinner re-observes the current
 * store and asks the view model for amount, quantity and trend data for that store and month. The
 * view model's LiveData streams then drive rendering: quantities go through getBarData, trends
 * through getLineData, and formatted strings fill the headers. Loading and error streams control a
 * lock-screen progress dialog and a single error dialog. Most steps call view!!, so they need the
 * fragment's view to exist.
 */
package lat.brio.brio3.module.salesreport

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

import java.util.ArrayList

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.QuantitysForGroup
import lat.brio.brio3.data.local.salesreport.SalesReportQuantity
import lat.brio.brio3.data.local.salesreport.SalesReportTrend
import lat.brio.brio3.data.local.salesreport.SalesReportTrendMonthGroups
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.salesreport.utils.BarGraphic
import lat.brio.brio3.module.salesreport.utils.MyMarkerView
import lat.brio.core.widget.progress.LockScreenProgressDialog

class SalesReportFragment : ViewModelFragment<SalesReportViewModel>() {

    //params graphic
    val groupSpace = 0.1f
    /**
     * Together with groupSpace and barWidth this sets the grouped bar layout; the group width is
     * groupSpace + datasets * (barWidth + barSpace) = 0.1 + 3 * 0.3 = 1.0, so each group fills
     * exactly one x unit.
     */
    val barSpace = 0f
    val barWidth = 0.3f
    /**
     * Created in initMembers; the isLoading observer calls showLoader on it, so initMembers must
     * have run before the first loading value arrives.
     */
    private lateinit var progress: LockScreenProgressDialog

    //final color
    val mColors = intArrayOf(Color.parseColor("#BB021E"), Color.parseColor("#e03057"), Color.parseColor("#0f759d"))


    /**
     * X-axis labels for the trend chart, looked up by point index; the blank first and last slots
     * sit under the zero points that convertListAmount adds at both ends, so indices 1 to 4 carry
     * the labelled weeks.
     */
    private val array = arrayOf("", "S1", "S2", "S3", "S4",  "")

    /**
     * Filled by Injector.inject at the start of initViewModel, before the provider reads it.
     */
    @Inject
    lateinit var salesReportViewModelFactory: SalesReportViewModel.Factory

    override fun initViewModel() {
        Injector.inject(this)
        // Scoping to the activity rather than the fragment gives every fragment of that activity
        // the same view model instance; activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, salesReportViewModelFactory).get(SalesReportViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_sales_report

    override fun getModelClass() = SalesReportViewModel::class.java

    /**
     * Only titles and icons are set here; the values and the hiding of each tile's progress bar
     * come later, through setupHeaderItemContent.
     */
    override fun initMembers() {
        progress = LockScreenProgressDialog(requireContext())
        setupHeaderItem(view!!.findViewById(R.id.total_sale), R.string.sales_report_sale_total, R.drawable.ic_sale_total)
        setupHeaderItem(view!!.findViewById(R.id.earnings), R.string.sales_report_earnings, R.drawable.ic_earnings)
        setupHeaderItem(view!!.findViewById(R.id.commissions), R.string.sales_report_commissions, R.drawable.ic_commissions)
    }

    override fun setupListeners() {
        // Preselects spinner index 2, which becomes month 3 once the listener adds one to the
        // position.
        activity?.findViewById<Spinner?>(R.id.spinner_month)?.setSelection(2)
        // reload the reports of the current store for the selected month
        activity?.findViewById<Spinner>(R.id.spinner_month)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            // Earlier currentStore observers are removed first so only the latest month's observer
            // survives; without this, every later store change would fire requests for each month
            // picked before.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.currentStore.removeObservers(this@SalesReportFragment)
                viewModel.currentStore.observe(this@SalesReportFragment, Observer { currentSatore ->
                    if (currentSatore != null){
                        // The spinner position is zero-based and the month sent is position + 1,
                        // so the first entry requests month 1.
                        viewModel.getSalesReportAmount(currentSatore.storeId, position +1)
                        viewModel.getSalesReportQuantity(currentSatore.storeId, position +1)
                        viewModel.getSalesReportTrend(currentSatore.storeId, position +1)
                        // inputNumber receives the same store and month pair as the three
                        // requests.
                        viewModel.inputNumber.value = Pair(currentSatore.storeId, position +1)
                    }
                })
            }
        }
    }

    override fun attachObservers() {
        with(viewModel) {
            // Each observer skips null values, so a cleared LiveData leaves the chart or tile as
            // it was.
            reportQuantity.observe(this@SalesReportFragment, Observer {
                it?.let { createChartAmountSales(it) }
            })
            reportTrend.observe(this@SalesReportFragment, Observer {
                it?.let { createChartTrend(it) }
            })
            totalSaleFormatted.observe(this@SalesReportFragment, Observer {
                it?.let { setupHeaderItemContent(view!!.findViewById(R.id.total_sale), it) }
            })
            earningsFormatted.observe(this@SalesReportFragment, Observer {
                it?.let { setupHeaderItemContent(view!!.findViewById(R.id.earnings), it) }
            })
            commissionsFormatted.observe(this@SalesReportFragment, Observer {
                it?.let { setupHeaderItemContent(view!!.findViewById(R.id.commissions), it) }
            })
            isLoading.observe(this@SalesReportFragment, Observer { it?.let { progress.showLoader(it) } })
            error.observe(this@SalesReportFragment, Observer {
                it?.let {
                    // Checking the tag first keeps repeated errors from stacking dialogs; a new
                    // one shows only when none with that tag is present.
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        val errorDialog = MessageErrorDialog.newInstance(it)
                        // Back press and outside taps cannot dismiss it, so the user has to close
                        // it through the dialog itself.
                        errorDialog.isCancelable = false
                        fragmentManager?.let { errorDialog.show(it, "MessageErrorDialog") }
                    }
                }
            })
        }
    }

    //charts account a quantity
    private fun createChartAmountSales(amountSalesList: QuantitysForGroup) {
        // The chart instance comes from the layout and is reconfigured on each new quantity value;
        // the data must be set before the width and grouping calls below, which read barData.
        with(BarGraphic()) {
            val mChart = view!!.findViewById<BarChart>(R.id.chart_amount_sales)
            createBarGraphic(mChart).apply {
                data = getBarData(amountSalesList)
                barData.barWidth = barWidth
                xAxis.axisMinimum = 0f
                // With the group width of 1.0 the axis ends at 3.0, leaving room for three groups;
                // more groups in the data would run past the visible range.
                xAxis.axisMaximum =
                    0 + barData.getGroupWidth(groupSpace, barSpace) * 3
                // Grouping from 0 puts group i between i and i + 1, and axisX centres the month
                // labels on those spans.
                groupBars(0f, groupSpace, barSpace)
                axisX(xAxis, amountSalesList.monthsToPaint)
                axisLeft(axisLeft)
                axisRight(axisRight)
                invalidate()
            }
        }
    }

    // charts trend
    private fun createChartTrend(amountSalesList: SalesReportTrendMonthGroups) {
        // Old datasets and values are cleared before rebuilding, so a new month selection does not
        // draw on top of the previous trend.
        if(view!!.findViewById<LineChart>(R.id.chart_trend_sales).data != null){
            view!!.findViewById<LineChart>(R.id.chart_trend_sales).clearValues()
            view!!.findViewById<LineChart>(R.id.chart_trend_sales).clear()
        }

        with(BarGraphic()) {
            val mChart = view!!.findViewById<LineChart>(R.id.chart_trend_sales)
            createLineGraphic(mChart).apply {
                setLegendBarLine(this, amountSalesList.monthNames)
                data = getLineData(amountSalesList)
                axisRight.xOffset = 30f
                axisLeft.xOffset = 30f
                axisXLine(xAxis)
                axisLeft(axisLeft)
                axisRight(axisRight)
                invalidate()
            }
        }

        // The marker is attached after the data is set, and touch is enabled so that tapping a
        // point can show it.
        val marker = MyMarkerView(context!!, R.layout.custom_marker_view)
        view!!.findViewById<LineChart>(R.id.chart_trend_sales).marker = marker
        view!!.findViewById<LineChart>(R.id.chart_trend_sales).setTouchEnabled(true)
    }

    /**
     * Records in each group are split by exact salesType text, and any other type is dropped.
     * Amounts are then flattened in group order, so an entry's x index counts matched records
     * rather than groups: with one record of each type per group, index i is group i, but a group
     * without a type shifts that series' later entries left.
     */
    private fun getBarData(amountSalesList: QuantitysForGroup): BarData {
        // Group data by sales type
        val salesTypeTransactions: MutableList<List<SalesReportQuantity>> = mutableListOf()
        val salesTypeAcquirer: MutableList<List<SalesReportQuantity>> = mutableListOf()
        val salesTypePosf: MutableList<List<SalesReportQuantity>> = mutableListOf()
        amountSalesList.quantitysForGroup.forEach { quantitysForGroup ->
            salesTypeTransactions.add(quantitysForGroup.salesReportQuantity.filter { it.salesType == "Transactions" })
            salesTypeAcquirer.add(quantitysForGroup.salesReportQuantity.filter { it.salesType == "Acquirer" })
            salesTypePosf.add(quantitysForGroup.salesReportQuantity.filter { it.salesType == "POS" })
        }
        // Extract attributes total amount and flat lists
        val flatListTransactionsAmount: ArrayList<Double>  = arrayListOf()
        val flatListAcquirerAmount: ArrayList<Double>  = arrayListOf()
        val flatListPosfAmount: ArrayList<Double>  = arrayListOf()

        salesTypeTransactions.forEach { list ->
            list.forEach { monthPoint ->
                flatListTransactionsAmount.add(monthPoint.totalAmount)
            }
        }
        salesTypeAcquirer.forEach { list ->
            list.forEach { monthPoint ->
                flatListAcquirerAmount.add(monthPoint.totalAmount)
            }
        }
        salesTypePosf.forEach { list ->
            list.forEach { monthPoint ->
                flatListPosfAmount.add(monthPoint.totalAmount)
            }
        }

        val transactionsDataSet = BarDataSet(getArrayBarEntryesDisccount(flatListTransactionsAmount), "").apply {
            color = Color.parseColor("#BB021E")
            valueTextSize = 10f
            // Bar value labels go through toCurrency; the entry and handler arguments are unused.
            valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toDouble().toCurrency() }
        }
        val saleMonthDataSet = BarDataSet(getArrayBarEntryesDisccount(flatListAcquirerAmount), "").apply {
            color = Color.parseColor("#0f759d")
            valueTextSize = 10f
            valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toDouble().toCurrency() }
        }
        val potCepMonthDataSet = BarDataSet(getArrayBarEntryesDisccount(flatListPosfAmount), "").apply {
            color = Color.parseColor("#e03057")
            valueTextSize = 10f
            valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> value.toDouble().toCurrency() }
        }

        // The argument order (transactions, POS, acquirer) sets the order of the bars inside each
        // group after groupBars.
        return BarData(transactionsDataSet, potCepMonthDataSet, saleMonthDataSet)
    }

    /**
     * The number of month names picks how many series are filled: for each week group, records are
     * filtered by the first, second and third month name. With zero names or more than three, no
     * filtering happens and the else branch returns three series made only of the two padding
     * zeros.
     */
    private fun getLineData(amountSalesList: SalesReportTrendMonthGroups): LineData {
        // Group data by month

        val salesTranz: MutableList<List<SalesReportTrend>> = mutableListOf()
        val salesTranz1: MutableList<List<SalesReportTrend>> = mutableListOf()
        val salesTranz2: MutableList<List<SalesReportTrend>> = mutableListOf()

        val arrayMonths = amountSalesList.monthNames

        amountSalesList.salesReportTrendMonthGroups.forEach { monthPoints ->
            if (arrayMonths.size == 1){
                salesTranz.add(monthPoints.salesProductsWeekGroupViewModels.filter { it.transactionMonthName == arrayMonths[0] })
            }
            if (arrayMonths.size == 2){
                salesTranz.add(monthPoints.salesProductsWeekGroupViewModels.filter { it.transactionMonthName == arrayMonths[0] })
                salesTranz1.add(monthPoints.salesProductsWeekGroupViewModels.filter { it.transactionMonthName == arrayMonths[1] })
            }
            if (arrayMonths.size == 3){
                salesTranz.add(monthPoints.salesProductsWeekGroupViewModels.filter { it.transactionMonthName == arrayMonths[0] })
                salesTranz1.add(monthPoints.salesProductsWeekGroupViewModels.filter { it.transactionMonthName == arrayMonths[1] })
                salesTranz2.add(monthPoints.salesProductsWeekGroupViewModels.filter { it.transactionMonthName == arrayMonths[2] })
            }
        }

        val transactionsAmount: ArrayList<Double>  = arrayListOf()
        val acquirerAmount: ArrayList<Double>  = arrayListOf()
        val POSAmount: ArrayList<Double>  = arrayListOf()

        salesTranz.forEach { list ->
            list.forEach { monthPoint ->
                transactionsAmount.add(monthPoint.sumTotalAmount)
            }
        }
        salesTranz1.forEach { list ->
            list.forEach { monthPoint ->
                acquirerAmount.add(monthPoint.sumTotalAmount)
            }
        }
        salesTranz2.forEach { list ->
            list.forEach { monthPoint ->
                POSAmount.add(monthPoint.sumTotalAmount)
            }
        }

        // The lists are padded in place and the returned value is ignored; for example [100, 200,
        // 300, 400] becomes [0, 100, 200, 300, 400, 0], with x values 0 to 5 matching the six
        // labels in array.
        convertListAmount(transactionsAmount)
        convertListAmount(acquirerAmount)
        convertListAmount(POSAmount)

        val transactionsDataSet = LineDataSet(getArrayLineEntryesPercentaje(transactionsAmount), "").apply {
            // With zero line width and the fill on, each series draws as a smooth filled area
            // without point circles or value text.
            mode = LineDataSet.Mode.CUBIC_BEZIER
            color  = Color.parseColor("#BB021E")
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = Color.parseColor("#BB021E")
            lineWidth = 0f
        }

        val saleMonthDataSet = LineDataSet(getArrayLineEntryesPercentaje(acquirerAmount), "").apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            color = Color.parseColor("#e03057")
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = Color.parseColor("#e03057")
            lineWidth = 0f
        }

        val potCepMonthDataSet = LineDataSet(getArrayLineEntryesPercentaje(POSAmount), "").apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            color = Color.parseColor("#0f759d")
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = Color.parseColor("#0f759d")
            lineWidth = 0f
        }

        // Only as many series are returned as there are month names, keeping them in step with the
        // legend that setLegendBarLine built from the same names.
        return if (arrayMonths.size == 1) LineData(transactionsDataSet)
        else if (arrayMonths.size == 2) LineData(transactionsDataSet, saleMonthDataSet)
        else LineData(transactionsDataSet, saleMonthDataSet, potCepMonthDataSet)
    }

    //Util for charts
    private fun convertListAmount(listArray:  ArrayList<Double>): ArrayList<Double> {
        // Inserting at 0 first shifts the real values up by one; the second zero is appended at
        // the new end.
        listArray.add(0, 0.toDouble())
        listArray.add(listArray.size, 0.toDouble())
        return listArray
    }

    /**
     * The x value is the list index and the y value is the amount narrowed to Float.
     */
    private fun getArrayBarEntryesDisccount(salesReportQuantity: ArrayList<Double>): ArrayList<BarEntry> {
        return ArrayList<BarEntry>().apply {
            salesReportQuantity.indices.forEach { add(BarEntry(it.toFloat(), salesReportQuantity[it].toFloat())) }
        }
    }

    /**
     * This is the same mapping as the bar version, but it builds plain line entries; after
     * padding, index 0 and the last index hold zero.
     */
    private fun getArrayLineEntryesPercentaje(salesReportQuantity: ArrayList<Double>): ArrayList<Entry> {
        return ArrayList<Entry>().apply {
            salesReportQuantity.indices.forEach {
                add(Entry(it.toFloat(), salesReportQuantity[it].toFloat()))
            }
        }
    }

    //setupAxis
    private fun axisX(axis: XAxis, labels: Array<String>) {
        // IndexAxisValueFormatter maps an x value to labels[index], and centring puts each label
        // in the middle of a group instead of at its left edge.
        axis.apply {
            isGranularityEnabled = true
            setCenterAxisLabels(true)
            position = XAxis.XAxisPosition.BOTTOM
            valueFormatter = IndexAxisValueFormatter(labels)
            setDrawGridLines(false)
            setDrawAxisLine(false)
        }
    }

    /**
     * Without centring, each label from array sits directly under the point with the same index.
     */
    private fun axisXLine(axis: XAxis) {
        axis.apply {
            isGranularityEnabled = true
            position = XAxis.XAxisPosition.BOTTOM
            valueFormatter = IndexAxisValueFormatter(array)
            setDrawGridLines(false)
            setDrawAxisLine(false)
        }
    }

    /**
     * The y axis always starts at zero, and spaceTop adds 30 percent headroom above the highest
     * value so the currency labels fit.
     */
    private fun axisLeft(axis: YAxis) {
        axis.apply {
            setDrawGridLines(false)
            spaceTop = 30f
            axisMinimum = 0f
        }
    }

    /**
     * Only the left axis is shown; the right axis is turned off entirely.
     */
    private fun axisRight(axis: YAxis) {
        axis.isEnabled = false
    }

    /**
     * Replaces the automatic legend with one circle per month name, coloured by position from
     * mColors; the colour lookup assumes at most three names.
     */
    private fun setLegendBarLine(mChart: Chart<*>, labels: Array<String>) {
        val legend = mChart.legend
        legend.form = Legend.LegendForm.CIRCLE
        legend.formSize = 15f
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.textSize = 20f
        val entries = ArrayList<LegendEntry>()
        for (i in 0 until labels.size) {
            val entry = LegendEntry()
            entry.formColor = mColors[i]
            entry.label = labels[i]
            entries.add(entry)
        }
        legend.setCustom(entries)
    }

    /**
     * Each header tile is an included layout, and its child views are looked up inside the given
     * view, not the fragment root.
     */
    private fun setupHeaderItem(view: View, @StringRes title: Int, @DrawableRes thumbnail: Int) {
        view.findViewById<TextView>(R.id.text_view_title).text = getString(title)
        view.findViewById<ImageView>(R.id.thumbnail).setImageResource(thumbnail)
    }

    /**
     * Once a value arrives, the tile's spinner-style progress bar stops and is removed from the
     * layout.
     */
    private fun setupHeaderItemContent(view: View,  value: String) {
        view.findViewById<TextView>(R.id.text_view_content).text = value
        with(view.findViewById<ProgressBar>(R.id.progress_bar)) {
            isIndeterminate = false
            visibility = View.GONE
        }
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the shared view model after attachment.
         */
        fun newInstance(): SalesReportFragment {
            return SalesReportFragment()
        }
    }
}
