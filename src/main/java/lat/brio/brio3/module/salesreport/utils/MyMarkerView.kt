/*
 * Shows a popup for a highlighted chart value. On each highlight it writes the entry's y value as
 * currency into the layout's total amount view. It then positions itself centered above the
 * touched point.
 */
package lat.brio.brio3.module.salesreport.utils

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.toCurrency
import timber.log.Timber

class MyMarkerView (context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {

        if(e is CandleEntry){
            Timber.i("refreshContent: ${e.data}")
        }

        val totalAmountTextView = findViewById<TextView>(R.id.total_amount_textview)
        val averageTicketTextView = findViewById<TextView>(R.id.average_ticket_textview)
        val anchoringTextView = findViewById<TextView>(R.id.anchoring_textview)

        // A null entry leaves the text null because of the safe calls.
        totalAmountTextView.text = e?.y?.toDouble()?.toCurrency()

        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Shifts the marker left by half its width and up by its full height, so a 200 by 80
        // marker is offset by (-100, -80).
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }
}
