/*
 * Shows one sales-report product list as both a pie chart and a vertical list. A caller builds it
 * with newInstance, which stores the list in the arguments bundle under MOST_SELLED. onCreateView
 * inflates the layout, prepares the chart through PieGraphic and the RecyclerView with a new
 * adapter, and then reads the list back. It hands that same list to the adapter and to getPieData.
 * If the arguments or the list are missing, both views stay empty.
 */
package lat.brio.brio3.module.salesreport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.ReportProducts
import lat.brio.brio3.module.salesreport.adapter.MostSelledAdapter
import lat.brio.brio3.module.salesreport.utils.PieGraphic
import lat.brio.brio3.module.salesreport.utils.UtilsGraphics

class MostSelledFragment : Fragment() {

    private val mUtilsGraphics = UtilsGraphics()
    private lateinit var mostSelledAdapter: MostSelledAdapter

    companion object {
        const val MOST_SELLED = "MOST_SELLED"
        /**
         * The list is stored as a Parcelable list, so the fragment can read it back from its
         * arguments, including after the system recreates it.
         */
        fun newInstance(mostSelled: ArrayList<ReportProducts>) =
            MostSelledFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(MOST_SELLED, mostSelled)
                }
            }
    }

    override fun onCreateView(
       inflater: LayoutInflater, container: ViewGroup?,
       savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_most_selled,container,false)
        val pieGraphic = PieGraphic()

        val piechartMostSelled = pieGraphic.createPieGraphic(view.findViewById<PieChart>(R.id.chart_most_selled))
        // The adapter is created before the arguments are read, because setData further down needs
        // this lateinit field to be set.
        mostSelledAdapter = MostSelledAdapter()
        val myLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        view.findViewById<RecyclerView>(R.id.most_selled_recyclerview).apply {
            layoutManager = myLayoutManager

            var mDividerItemDecoration = DividerItemDecoration(
                this.getContext(),
                RecyclerView.VERTICAL
            )
            addItemDecoration(mDividerItemDecoration)
            setHasFixedSize(true)

            adapter = mostSelledAdapter
        }
        arguments?.let {
            it.getParcelableArrayList<ReportProducts>(MostSelledFragment.MOST_SELLED)?.let {
                mostSelledAdapter.setData(it)
                piechartMostSelled.data =getPieData(it)
                // The chart redraws with its new data only after invalidate.
                piechartMostSelled.invalidate()
            }
        }
        return view
    }

    private fun getPieData(reportProducts: ArrayList<ReportProducts>): PieData {
        val pieDataSetGeneral = PieDataSet(getArrayPieEntryes(reportProducts), "")
        // The result is cast back to PieDataSet, so this cast throws if getData returns any other
        // type.
        val pieDataSet = mUtilsGraphics.getData(pieDataSetGeneral) as PieDataSet
        pieDataSet.setDrawValues(false)
        return PieData(pieDataSet)
    }

    /**
     * Builds one unlabeled entry per product, in list order, with its totalAmount as a float. For
     * amounts 30 and 70 the chart draws slices of 30% and 70%.
     */
    private fun getArrayPieEntryes(reportProducts: ArrayList<ReportProducts>): ArrayList<PieEntry>{
        val arrayPieEntryes: ArrayList<PieEntry> = ArrayList<PieEntry>()
        for (i in 0 until reportProducts.size) {
            arrayPieEntryes.add(
                PieEntry(
                    reportProducts.get(i).totalAmount.toFloat()
                )
            )
        }
        return arrayPieEntryes
    }
}
