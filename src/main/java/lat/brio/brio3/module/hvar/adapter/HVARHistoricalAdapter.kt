/*
 * Lists HVARHistorical records in historical_hvar_item rows and lets them be searched. Each holder
 * receives the edit-order listener and the optional profile passed to the constructor. A search
 * runs through the Filter from getFilter: performFiltering lowercases the query and collects
 * matches from dataTotal with getArrayFilter, then publishResults passes the matches to setData
 * and redraws all rows.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.module.hvar.viewholder.HVARHistoricalViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.hvarcore.data.local.hvar.HVARHistorical

class HVARHistoricalAdapter(private val detailListener: HVARHistoricalViewHolder.EditOrderListener, private val profileData: Profile?):  BaseAdapter<HVARHistorical>(),
    Filterable {
    override fun getLayoutId(position: Int, item: HVARHistorical): Int {
        return R.layout.historical_hvar_item
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint becomes the text null through toString, and that text is then
                // searched for.
                val query: String = constraint.toString().toLowerCase()
                val result: List<HVARHistorical> = getArrayFilter(query)
                return FilterResults().apply { values = result }
            }

            override fun publishResults(constraint: CharSequence?, result: FilterResults?) {
                setData(result?.values as ArrayList<HVARHistorical>)
                notifyDataSetChanged()
            }
        }
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return HVARHistoricalViewHolder(detailListener, profileData, container)
    }

    /**
     * Tests each record in dataTotal in a fixed order: total amount as text, then user, then order
     * id. A record is added on its first match and the remaining checks are skipped, so it appears
     * at most once. Matching is by substring; for example, query 12 matches a totalAmount of 112.5
     * or an order id of 312.
     */
    fun getArrayFilter(search: String): List<HVARHistorical> {
        val result = mutableListOf<HVARHistorical>()
        result.clear()

        this.dataTotal.forEach { item ->
            if (result.contains(item)) return@forEach

            var wasAdded: Boolean
            // The query is already lowercase, so lowercasing this text keeps the comparison
            // case-insensitive.
            wasAdded = String.format("%s", item.totalAmount).toLowerCase().contains(search)
            if (wasAdded) result.add(item).let { wasAdded = true }
            if (wasAdded) return@forEach

            // user and orderHVARId are passed through toInt before being turned into text. A null
            // value counts as no match.
            wasAdded = item.user?.toInt()?.toString()?.toLowerCase()?.contains(search) ?: false
            if (wasAdded) result.add(item).let { wasAdded = true }
            if (wasAdded) return@forEach

            wasAdded = item.orderHVARId?.toInt()?.toString()?.toLowerCase()?.contains(search) ?: false
            if (wasAdded) result.add(item).let { wasAdded = true }
            if (wasAdded) return@forEach
        }

        return result
    }
}
