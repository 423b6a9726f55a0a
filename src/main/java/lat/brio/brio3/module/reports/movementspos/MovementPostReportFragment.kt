/*
 * Shows a point-of-sale movements report: two currency totals, a list of best-selling services and
 * a pie chart split into three categories, where tapping a slice opens a popup listing that
 * category. The view model drives everything through LiveData: localDataLoaded asks it to load
 * initial values, bestServicesSelling fills the totals and list, and showPieChart rebuilds the
 * chart. The month spinner passes each selection to updateTopReport, and every change of
 * currentStore resets it to its first entry. Inside the chart code, getArrayPieEntries must run
 * before the colours are picked, because it sets the three colour flags that getPieData reads.
 */
package lat.brio.brio3.module.reports.movementspos

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Arrays

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.reports.movementspos.adapter.ServicesBestSellingAdapter
import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsPosReportViewModel
import lat.brio.brio3.module.salesreport.utils.PieGraphic
import lat.brio.brio3.module.salesreport.utils.UtilsGraphics
import lat.brio.brio3.widget.poppup.ServicesBestSellingPopup
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

class MovementPostReportFragment: ViewModelFragment<MovementsPosReportViewModel>() {

    private  var progress: LockScreenProgressDialog? = null
    private var mUtilsGraphics : UtilsGraphics = UtilsGraphics()
    /**
     * Each flag records whether the last getArrayPieEntries call added a slice for its category,
     * so getPieData can give colours in the same order the slices were added.
     */
    private var colorAqua = false
    private var colorBlue = false
    private var colorPurple = false

    @Inject
    lateinit var movementsViewModelFactory: MovementsPosReportViewModel.Factory

    private lateinit var adapterRecyclerView: ServicesBestSellingAdapter

    /**
     * This is kept as one instance so that repeated onResume calls register the same observer with
     * the same owner, which LiveData does not add twice.
     */
    private val resumeStoreObserver = object : Observer<Trade> {
        override fun onChanged(t: Trade) {
            initListenerSpinner()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_movement_pos_report
    }
    override fun getModelClass(): Class<MovementsPosReportViewModel> {
        return MovementsPosReportViewModel::class.java
    }

    override fun setupListeners() {

    }


    companion object {
        @JvmStatic
        fun newInstance(): MovementPostReportFragment {
            return MovementPostReportFragment()
        }
    }

    override fun initViewModel() {
        activity?.let { activity ->
            viewModelFactory = ViewModelFactory(activity)

            // The provider is keyed on the activity, so the view model outlives this fragment and
            // is the one instance any other caller on that activity gets for this class.
            val viewModel = ViewModelProvider(activity, viewModelFactory).get(getModelClass())
            this.viewModel = viewModel
        }

    }


    override fun onResume() {
        super.onResume()
        context?.let {
            // Each store change resets the month spinner to its first entry and reattaches its
            // selection listener.
            viewModel.currentStore.observe(this, resumeStoreObserver)
        }
    }

    override fun initMembers() {
        // The spinner is set up before the progress dialog and the list, so month selection is
        // wired from the start.
        initListenerSpinner()

        context?.let {
            progress = LockScreenProgressDialog(it)
        }

        adapterRecyclerView = ServicesBestSellingAdapter()
        val linear = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.movements_pos_recyclerview)?.layoutManager = linear
        requireView().findViewById<RecyclerView>(R.id.movements_pos_recyclerview)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.movements_pos_recyclerview)?.adapter = adapterRecyclerView

        // The divider uses the layout manager's orientation so the lines run between the vertical
        // rows.
        val dividerItemDecoration = DividerItemDecoration(context, linear.orientation)
        requireView().findViewById<RecyclerView>(R.id.movements_pos_recyclerview).addItemDecoration(dividerItemDecoration)

    }

    override fun attachObservers() {

        viewModel.currentStore.observe(this, object : Observer<Trade> {
            override fun onChanged(t: Trade) {
                initListenerSpinner()
            }
        })
        viewModel.localDataLoaded.observe(this, object : Observer<Unit> {
            override fun onChanged(it: Unit) {
                // Loading local data is the trigger for the view model to set its starting values
                // and fetch the report.
                viewModel.setInitialValuesAndGetVisits()

            }
        })
        viewModel.error.observe(this, Observer {
            // A null message turns into the text "null" through toString, which is then shown as
            // the toast.
            showErrorMessage(it.message.toString())
        })


        viewModel.bestServicesSelling.observe(this, object : Observer<BestSellingServicesReport>{
            override fun onChanged(bestSelling: BestSellingServicesReport) {
                // Both totals go through toCurrency, and the service list is copied into a mutable
                // list before the adapter gets it.
                requireView().findViewById<TextView>(R.id.text_view_total)!!.text = bestSelling.totalSold.toCurrency()
                requireView().findViewById<TextView>(R.id.text_view_total2)!!.text = bestSelling.totalCommision.toCurrency()
                adapterRecyclerView.setData(bestSelling.services.toMutableList())
            }
        })

        viewModel.showPieChart.observe(this, object: Observer<Unit>{
            override fun onChanged(t: Unit) {
                initPieChart()
            }
        })
    }

    ///init pie chart
    private fun initPieChart(){
        // PieGraphic applies shared chart settings, and this method then adds the hole, the text
        // sizes and data built freshly from the view model's current percentages.
        val graphic = PieGraphic()
        val chart = requireView().findViewById<PieChart>(R.id.chart_services_best_selling)
        val pieChart = graphic.createPieGraphic(chart as Chart<*>)
        pieChart.setHoleColor(context!!.resources.getColor(R.color.white) )
        pieChart.setDrawHoleEnabled(true)
        pieChart.setHoleRadius(60f)
        pieChart.setCenterTextSize(14f)
        pieChart.data = getPieData()
        pieChart.invalidate()
        pieChart.setDrawEntryLabels(true)
        pieChart.setEntryLabelTextSize(14f)

        // With no sales, the chart shows a single grey-style placeholder slice, so the centre text
        // changes to the empty-state label.
        pieChart.centerText = if(!viewModel.emptyChart()) {
            getString(R.string.best_services_sellling_pie_chart_label)
        }else{
            getString(R.string.best_services_sellling_pie_chart_label_empty)
        }

        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {

            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                Timber.v("PieChart: ${e?.y.toString()}")
                Timber.v("tiempoAirePercent:" + viewModel.tiempoAirePercent.toString())
                Timber.v("datosPercent:" + viewModel.datosPercent.toString())
                Timber.v("servicesPercent:" + viewModel.servicesPercent.toString())

                // A slice is known by its data, which createPieEntry sets to the same localized
                // label string. The placeholder slice of an empty chart has no data, so tapping it
                // opens nothing. Each popup is attached to the comment_container frame.
                if (e?.data == resources.getString(R.string.best_services_selling_tiempo_aire) ) {
                    activity?.let { activity ->
                        ServicesBestSellingPopup.Builder(activity)
                                .build(
                                        view = requireView().findViewById<FrameLayout>(R.id.comment_container)!!,
                                        list = viewModel.tiempoAire,
                                        title = "Tiempo Aire",
                                        colorTint = "aqua"
                                )
                    }
                }

                if (e?.data == resources.getString(R.string.best_services_selling_data)) {
                    activity?.let { activity ->
                        ServicesBestSellingPopup.Builder(activity)
                                .build(
                                        view = requireView().findViewById<FrameLayout>(R.id.comment_container)!!,
                                        list = viewModel.datos,
                                        title =  "Datos",
                                        colorTint = "blue"
                                )
                    }
                }

                if (e?.data == resources.getString(R.string.best_services_selling_services)) {
                    activity?.let { activity ->
                        ServicesBestSellingPopup.Builder(activity)
                                .build(
                                        view = requireView().findViewById<FrameLayout>(R.id.comment_container)!!,
                                        list = viewModel.services,
                                        title = "Servicios",
                                        colorTint = "purple"
                                )
                    }
                }
            }
        })
    }

    /**
     * The spinner is looked up through the activity, not the fragment's view, and its selection is
     * reset to index 0 before the listener is attached.
     */
    private fun initListenerSpinner(){
        activity?.findViewById<Spinner>(R.id.spinner_month)?.setSelection(0)
        activity?.findViewById<Spinner>(R.id.spinner_month)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(adapter: AdapterView<*>?, view: View?, index: Int, id: Long) {
                // The chosen item becomes text through toString. If the adapter is null, the value
                // passed on is the string "null".
                val elementSelected = adapter?.getItemAtPosition(index).toString()
                viewModel.updateTopReport(elementSelected)
            }
        }
    }

    private fun getPieData():PieData{
        // Calling getArrayPieEntries here, before the colour branch below, is what sets colorAqua,
        // colorBlue and colorPurple for this same chart build.
        val pieDataSet = mUtilsGraphics.getData(PieDataSet(getArrayPieEntries(), "")) as PieDataSet
        var colors: IntArray

        if (viewModel.emptyChart()) {
            colors = mUtilsGraphics.mColorsPieMovementsPosEmpty
        } else {
            colors = mUtilsGraphics.mColorsPieMovementsPos
            // The index i fills the colours one after another, only for categories that have a
            // slice, so they line up with the slice order. Example: tiempo aire 0, datos 40,
            // services 60 gives two slices, datos then services. colorAqua is false, so colors[0]
            // becomes blue and colors[1] becomes purple.
            var i = 0
            if (colorAqua) {
                colors[i++] = mUtilsGraphics.getColorAqua()
            }

            if (colorBlue) {
                colors[i++] = mUtilsGraphics.getColorBlue()
            }

            if (colorPurple) {
                colors[i] = mUtilsGraphics.getColorPurple()
            }
        }

        // Copying the array first means the data set never shares it with UtilsGraphics. The value
        // text is made transparent because each slice label already shows its percentage.
        pieDataSet.colors = Arrays.copyOf(colors, colors.size).toList()
        pieDataSet.valueTextColor = Color.TRANSPARENT
        return PieData(pieDataSet)
    }

    //Set Pie Entries
    private fun getArrayPieEntries(): ArrayList<PieEntry> {
        // Slices are added in a fixed order (tiempo aire, datos, services), and only for
        // percentages above zero. In the empty case, one unlabelled slice of 100 fills the circle
        // and the colour flags keep their earlier values.
        val pieEntries = ArrayList<PieEntry>()

        if (!viewModel.emptyChart()) {
            if (viewModel.tiempoAirePercent > 0.0f) {
                val value = viewModel.tiempoAirePercent
                val label = resources.getString(R.string.best_services_selling_tiempo_aire)
                pieEntries.add(createPieEntry(value, label))

                colorAqua = true
            }else
                colorAqua = false


            if (viewModel.datosPercent > 0.0f) {
                val value = viewModel.datosPercent
                val label = resources.getString(R.string.best_services_selling_data)
                pieEntries.add(createPieEntry(value, label))
                colorBlue = true
            }else
                colorBlue = false


            if (viewModel.servicesPercent > 0.0f) {
                val value = viewModel.servicesPercent
                val label = resources.getString(R.string.best_services_selling_services)
                pieEntries.add(createPieEntry(value, label))

                colorPurple = true
            }else
                colorPurple = false

        } else
        {
            pieEntries.add(PieEntry(100f))
        }

        return pieEntries
    }

    private fun createPieEntry(
            value: Float,
            label: String
    ): PieEntry {
        // The label uses the pattern 0.00 plus a percent sign, so 12.5 becomes "12.50%".
        // DecimalFormat uses the default locale's decimal symbol, so this may show as "12,50%".
        // The category name is stored in data for the selection listener, and the icon is a
        // white-tinted drawable.
        val pieEntry = PieEntry(value)
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_ojo_blanco)!!
        drawable.setTint(Color.WHITE)
        pieEntry.label =  DecimalFormat("0.00").format(value).toString() + "%"
        pieEntry.icon = drawable
        pieEntry.data = label
        return pieEntry
    }

    private fun showErrorMessage(error: String) {
        // Errors are shown only as a toast, and nothing else on screen is reset.
        displayToast(error)
    }

}
