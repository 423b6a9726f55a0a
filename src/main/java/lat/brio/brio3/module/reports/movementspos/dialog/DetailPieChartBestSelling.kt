/*
 * Shows a dialog with a donut chart that splits best-selling services into three groups:
 * tiempoAire, datos and services. The caller passes each group's list and percentage to
 * newInstance, which stores them in the companion. onViewCreated wires both close controls to
 * dismiss and calls initPieChart, which builds the chart through PieGraphic, fills it from
 * getPieData and listens for slice taps. A tap maps the slice's data string back to its group and
 * opens ServicesBestSellingPopup in the comment container with that group's list, title and color.
 * When all three percentages are zero, the chart shows a single placeholder slice.
 */
package lat.brio.brio3.module.reports.movementspos.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.text.DecimalFormat

import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.salesreport.utils.PieGraphic
import lat.brio.brio3.module.salesreport.utils.UtilsGraphics
import lat.brio.brio3.widget.poppup.ServicesBestSellingPopup

class DetailPieChartBestSelling : DialogFragment() {

    companion object {

        /**
         * These six values are shared by all instances and replaced on each newInstance call. The
         * chart and the tap handler read them at the moment they run.
         */
        var tiempoAire: ArrayList<BestSellingServicesReport.DetailServicesBestSelling> = ArrayList()
        var datos: ArrayList<BestSellingServicesReport.DetailServicesBestSelling> = ArrayList()
        var services: ArrayList<BestSellingServicesReport.DetailServicesBestSelling> = ArrayList()
        var tiempoAirePercent = 0.0f
        var datosPercent = 0.0f
        var servicesPercent = 0.0f

        /**
         * getPieData writes into this object's color array, so colors chosen for one dialog remain
         * in it when the next dialog is built.
         */
        private var mUtilsGraphics: UtilsGraphics =
            UtilsGraphics()

        const val TAG = "DetailDialog"
        const val TITLE = "title"
        const val LABEL = "label"
        const val CANCEL = "cancel"

        fun newInstance(
            ta: ArrayList<BestSellingServicesReport.DetailServicesBestSelling> = ArrayList(),
            dat: ArrayList<BestSellingServicesReport.DetailServicesBestSelling> = ArrayList(),
            serv: ArrayList<BestSellingServicesReport.DetailServicesBestSelling> = ArrayList(),
            taPercent: Float,
            datPercent: Float,
            servPercent: Float
        ): DetailPieChartBestSelling {
            tiempoAire = ta
            datos = dat
            services = serv
            tiempoAirePercent = taPercent
            datosPercent = datPercent
            servicesPercent = servPercent
            return DetailPieChartBestSelling()
        }
    }

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.detail_dialog_pie_chart_best_selling, container, false)
    }

    override fun onStart() {
        super.onStart()

        val isTablet = AppPreferences.isTabletDevice()

        // On phones the window takes 95% of the visible frame width, e.g. 720 px becomes 684 px.
        // The keyboard does not resize the window.
        if (!isTablet) {
            dialog?.window?.apply {

                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                setLayout((rect.width() * .95f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener {
            dismiss()
        }

        initPieChart()
    }

    private fun initPieChart() {
        val utilsGraphics = PieGraphic()

        val mChart =
            requireView().findViewById<PieChart>(R.id.chart_services_best_selling)

        // These settings are applied to the chart returned by createPieGraphic. A hole radius of
        // 60 turns the pie into a donut with a label in its center, and the label switches to the
        // empty text when isChartEmpty is true.
        val chart: PieChart = utilsGraphics.createPieGraphic(mChart).apply {
            holeColor = requireContext().resources.getColor(R.color.white)
            isDrawHoleEnabled = true
            holeRadius = 60F
            setCenterTextSize(14f)
            data = getPieData()
            invalidate()
            setDrawEntryLabels(true)
            setEntryLabelTextSize(14F)
            centerText = if (isChartEmpty()) getString(R.string.best_services_sellling_pie_chart_label_empty) else
                getString(R.string.best_services_sellling_pie_chart_label)
        }

        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {

                val percent = e?.y.toString()
                var color = ""
                var title = ""
                var list: ArrayList<BestSellingServicesReport.DetailServicesBestSelling> =
                    ArrayList()

                // Slices are told apart by the string that createPieEntry stores in entry.data,
                // compared here against the same resource strings. If none match, as with the
                // empty placeholder slice that carries no data, the title and color stay empty and
                // the popup gets an empty list.
                if (e?.data == resources.getString(R.string.best_services_selling_tiempo_aire)) {
                    title = resources.getString(R.string.best_services_selling_tiempo_aire)
                    color = UtilsGraphics().getAQUA()
                    list = tiempoAire
                } else {
                    if (e?.data == resources.getString(R.string.best_services_selling_data)) {
                        title = resources.getString(R.string.best_services_selling_data)
                        color = UtilsGraphics().getBLUE()
                        list = datos
                    } else {
                        if (e?.data == resources.getString(R.string.best_services_selling_services)) {
                            title = resources.getString(R.string.best_services_selling_services)
                            color = UtilsGraphics().getPURPLE()
                            list = services
                        }
                    }
                }

                // The popup is only built while the fragment is attached to an activity, because
                // the builder needs it.
                activity?.let { fragmentActivity ->
                    ServicesBestSellingPopup.Builder(fragmentActivity).build(
                        requireView().findViewById<FrameLayout>(
                            R.id.comment_container
                        ), list, title, color
                    )
                }
            }

            override fun onNothingSelected() {
                // NO-OP
            }
        })
    }

    private fun getPieData(): PieData {

        // The normal palette is the starting point. Each group with a positive percentage takes
        // the next slot in order, so colors line up with entries. For example, tiempoAire 0, datos
        // 30 and services 70 produce entries datos then services, with slot 0 blue and slot 1
        // purple.
        var mColor = mUtilsGraphics.mColorsPieMovementsPos

        var mEntries = ArrayList<PieEntry>()
        var indexColor = 0

        // When every percentage is zero, the chart gets one 100 slice with the empty palette and
        // no label or data. This matches the empty center text chosen in initPieChart.
        if (isChartEmpty()) {
            mColor = mUtilsGraphics.mColorsPieMovementsPosEmpty

            mEntries.add(
                PieEntry(
                    100.0f
                )
            )
        } else {
            // Only strictly positive percentages get a slice, and indexColor advances only when
            // one is added, which keeps the color slots packed from zero.
            if (tiempoAirePercent > 0.0f) {
                mColor[indexColor] = mUtilsGraphics.getColorAqua()
                mEntries.add(
                    createPieEntry(
                        tiempoAirePercent,
                        resources.getString(R.string.best_services_selling_tiempo_aire)
                    )
                )
                indexColor++
            }

            if (datosPercent > 0.0f) {
                mColor[indexColor] = mUtilsGraphics.getColorBlue()
                mEntries.add(
                    createPieEntry(
                        datosPercent,
                        resources.getString(R.string.best_services_selling_data)
                    )
                )
                indexColor++
            }

            if (servicesPercent > 0.0f) {
                mColor[indexColor] = mUtilsGraphics.getColorPurple()
                mEntries.add(
                    createPieEntry(
                        servicesPercent,
                        resources.getString(R.string.best_services_selling_services)
                    )
                )
                indexColor++
            }
        }
        // The colors are assigned after getData, from a copy of the array, so later writes to the
        // shared array do not reach this chart. The value text is made transparent because the
        // percentage already appears in each entry's label.
        val set = mUtilsGraphics.getData(PieDataSet(mEntries, "")) as PieDataSet

        set.let {
            it.colors = mColor.copyOf().toList()
            it.valueTextColor = Color.TRANSPARENT
        }
        return PieData(set)
    }

    private fun createPieEntry(percent: Float, titleData: String): PieEntry {
        val imgDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_ojo_blanco
        )
        // The eye icon is tinted white so it stands out on the colored slice it is drawn on.
        imgDrawable!!.setTint(Color.WHITE)
        val entry = PieEntry(percent)
        // "0.00" always prints two decimals: 45.5 gives "45.50%" and 0.5 gives "0.50%".
        entry.label = "${DecimalFormat("0.00").format(percent)}%"
        entry.icon = imgDrawable
        entry.data = titleData
        return entry
    }

    /**
     * This is true only when all three values are exactly zero. Even a tiny positive value, such
     * as 0.001, makes the chart non-empty and gets its own slice.
     */
    fun isChartEmpty(): Boolean = servicesPercent == 0.0f && tiempoAirePercent == 0.0f && datosPercent == 0.0f
}
