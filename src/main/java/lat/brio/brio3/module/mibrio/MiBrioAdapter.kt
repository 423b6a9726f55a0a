/*
 * Feeds MiBrioItem rows into MiBrioViewHolder cards from the service_item layout, tinting every
 * card with one color string and giving each holder the same click listener.
 */
package lat.brio.brio3.module.mibrio

import android.graphics.Color
import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.configuration.MiBrioItem
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class MiBrioAdapter(
    private val baseColor: String,
    private val itemClickListener: OnViewHolderClick<MiBrioItem>
) : BaseAdapter<MiBrioItem>() {

    override fun getLayoutId(position: Int, item: MiBrioItem) = R.layout.service_item

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        (container as CardView).setCardBackgroundColor(Color.parseColor(baseColor))
        return MiBrioViewHolder(container).apply {
            setClickListener(itemClickListener)
        }
    }
}
