/*
 * Lists inventory log entries in one row layout and narrows them by a text search. getFilter hands
 * the lowercased query to getArrayFilter, which scans dataTotal from BaseAdapter and keeps the
 * entries whose description, sku or supplier contains it. publishResults then swaps the matches in
 * through setData and redraws the whole list. Row taps go to the listener given to the
 * constructor, through each view holder.
 */
package lat.brio.brio3.module.historicalinventory.adapter

import android.view.View
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.InventoryLog
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class HistoricalInventoryAdapter(detailListener: OnViewHolderClick<InventoryLog>) : BaseAdapter<InventoryLog>(),
    Filterable {

    private val detailListener: OnViewHolderClick<InventoryLog> = detailListener

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return HistoricalInventoryViewHolder(detailListener, container)
    }

    override fun getLayoutId(position: Int, item: InventoryLog): Int {
        return R.layout.historical_inventory_item
    }

    /**
     * Expects search already lowercased, as performFiltering passes it. An empty search keeps
     * every entry, since every string contains the empty string. A null sku or supplier gives
     * null, which is not true, so that field is skipped.
     */
    fun getArrayFilter(search: String): List<InventoryLog> {
        val filterList= java.util.ArrayList<InventoryLog>()
        for (item in dataTotal){
            // An entry equal to one already kept is not added again, so duplicates in dataTotal
            // appear once.
            if(!filterList.contains(item)){
                if(item.description.toLowerCase().contains(search)){
                    filterList.add(item)
                } else if(item.sku?.toLowerCase()?.contains(search) == true){
                    filterList.add(item)
                } else if(item.supplier?.toLowerCase()?.contains(search) == true){
                    filterList.add(item)
                }
            }
        }
        return  filterList

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val strSearch = constraint.toString().toLowerCase()
                val filterResults = FilterResults()
                filterResults.values = getArrayFilter(strSearch)
                return filterResults
            }
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                setData(results?.values as java.util.ArrayList<InventoryLog>)
                notifyDataSetChanged()
            }
        }
    }
}
