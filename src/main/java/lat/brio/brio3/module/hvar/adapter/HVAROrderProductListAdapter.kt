/*
 * Lists ProductHVARAndCatalogs items in layout_hvar_product_list_item rows and filters them by
 * text, presentation type and category. Each holder receives the item click listener and, when one
 * is given, the add-all listener. The Filter from getFilter uppercases the query, runs
 * getArrayFilter over dataTotal, and publishResults passes the matches to setData before redrawing
 * every row. Callers set queryParams before filtering to narrow the results by presentationId or
 * categoryId.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.module.hvar.viewholder.HVAROrderProductListViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class HVAROrderProductListAdapter(
    listener: OnViewHolderClick<ProductHVARAndCatalogs>,
    private var addAllListener: HVAROrderProductListViewHolder.AllHVARProductsBtnListener? = null
    ) : BaseAdapter<ProductHVARAndCatalogs>() ,Filterable {

    /**
     * Optional filters keyed presentationId and categoryId. A missing key, or a value of zero or
     * less, turns that filter off.
     */
    var queryParams: HashMap<String, Int> = hashMapOf()
    private val listener: OnViewHolderClick<ProductHVARAndCatalogs>

    init {
        this.listener = listener
    }

    override fun getLayoutId(position: Int, item: ProductHVARAndCatalogs): Int {
        return R.layout.layout_hvar_product_list_item
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val holder = HVAROrderProductListViewHolder(container)
        holder.setClickListener(listener)

        addAllListener?.let {
            holder.setAllHVARListener(it)
        }

        return holder
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Locale.US makes the uppercasing independent of the device language.
                // findByNameOrSku receives this uppercased text.
                val query: String = constraint.toString().toUpperCase(Locale.US)

                val result: List<ProductHVARAndCatalogs> = getArrayFilter(query)

                return FilterResults().apply { values = result }
            }

            override fun publishResults(constraint: CharSequence?, result: FilterResults?) {
                setData(result?.values as ArrayList<ProductHVARAndCatalogs>)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * An item passes when both id filters pass and, for a non-empty query, findByNameOrSku also
     * matches; with an empty query the name check is skipped. Example: with categoryId 3 and an
     * empty query, every item whose categoryHVARId is 3 is kept, whatever its name.
     */
    fun getArrayFilter(search: String): List<ProductHVARAndCatalogs> {
        val result = mutableListOf<ProductHVARAndCatalogs>()
        result.clear()

        this.dataTotal.forEach { item ->
            if (result.contains(item)) return@forEach

            val productHVARModel = item.orderDetails?.productHVAR
            // An item without orderDetails or productHVAR never matches a non-empty query and
            // fails any active id filter.
            var isMatchedName = productHVARModel?.findByNameOrSku(search) ?: false

            // Presentation type
            val presentationId  = queryParams.get("presentationId") ?: 0
            var isMatchedPresentation = true

            if (presentationId > 0 ) {
                if (productHVARModel?.presentationTypeId != null && productHVARModel?.presentationTypeId == presentationId) {
                    isMatchedPresentation = true
                } else {
                    isMatchedPresentation = false
                }
            }

            // Category
            val categoryId  = queryParams.get("categoryId") ?: 0
            var isMatchedCategory = true

            if (categoryId > 0 ) {
                if (productHVARModel?.categoryHVARId != null && productHVARModel?.categoryHVARId == categoryId) {
                    isMatchedCategory = true
                } else {
                    isMatchedCategory = false
                }
            }

            // isMatchedName is reused here to hold the combined result of all three checks.
            if (isMatchedName && isMatchedCategory && isMatchedPresentation) {
                isMatchedName = true
            } else {
                isMatchedName = false
            }

            if (search.isNotEmpty() && isMatchedName) {
                result.add(item)
                return@forEach
            }

            // An empty query ignores findByNameOrSku, so the list then shows every item the id
            // filters allow; with no filters set, that is all items.
            if (search.isEmpty() && isMatchedCategory && isMatchedPresentation) {
                result.add(item)
                return@forEach
            }
        }

        return result
    }
}
