/*
 * Lists favorite service companies as cards and lets a header label collapse or expand that list.
 * Every item uses the same layout and a FavoriteServicesHolder, which reports taps through the
 * FavoriteListener the caller supplies.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.core.adapter.recyclerview.BaseAdapter

class FavoriteServiceAdapter(
    val context: Context,
    val favoriteListener: FavoriteListener
) : BaseAdapter<ServiceCompanyFavorite>() {

    /**
     * Holds the state the next changeAdapterVisibility call applies, not the current one. Starting
     * at true, the first call shows the list with the down arrow and flips the flag to false, so
     * the second call hides the list.
     */
    var expanded: Boolean = true

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return FavoriteServicesHolder(container, favoriteListener)
    }

    interface FavoriteListener {
        fun onFavoriteServiceClick(favoriteService: ServiceCompanyFavorite)
    }

    fun changeAdapterVisibility(recyclerView: View, label: TextView) {
        if (!expanded) {
            recyclerView.visibility = View.GONE
            // Only the end slot of the label is set, so any start, top or bottom drawable it had
            // is cleared.
            label.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_green_arrow_up
                ),
                null
            )
        } else {
            label.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_green_arrow
                ),
                null
            )
            recyclerView.visibility = View.VISIBLE
        }
        expanded = !expanded
    }

    override fun getLayoutId(position: Int, item: ServiceCompanyFavorite): Int {
        return R.layout.favorite_service_item
    }
}
