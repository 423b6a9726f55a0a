/*
 * Shows HVAR products as cards in a RecyclerView and narrows them through the Android Filter
 * interface. getFilter's performFiltering calls getArrayFilter, which scans dataTotal against an
 * uppercased search text and the category and presentation ids in queryParams. publishResults then
 * swaps the result in with setData and redraws. queryParams should be set before filtering starts.
 * adapterPositionCategory and isPromotions should be set before view holders are created.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.viewholder.HVAROrderProductCardViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderCategoriesProducts
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.hvarcore.model.ProductHVARModel

class ProductsHVARCardAdapter(listener: OnViewHolderClick<in ProductHVARAndCatalogs>, listenerQuantity: OnViewHolderCategoriesProducts<in ProductHVARAndCatalogs>? = null)
    :
    BaseAdapter<ProductHVARAndCatalogs>(), Filterable {

    private val listener: OnViewHolderClick<ProductHVARAndCatalogs> = listener as OnViewHolderClick<ProductHVARAndCatalogs>
    private val listenerQuantity: OnViewHolderCategoriesProducts<ProductHVARAndCatalogs>? = listenerQuantity as OnViewHolderCategoriesProducts<ProductHVARAndCatalogs>?
    var isPromotions = false
    var adapterPositionCategory: Int? = null
    /**
     * getArrayFilter reads only the "categoryId" and "presentationId" keys; a missing key counts
     * as 0.
     */
    var queryParams: HashMap<String, Int> = hashMapOf()

    override fun getLayoutId(position: Int, item: ProductHVARAndCatalogs): Int {
        return R.layout.product_hvar_card_item
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {

        // Tablet holders get only the click listener. Phone holders also get the quantity listener
        // and copy adapterPositionCategory and isPromotions once, at creation, so later changes
        // reach only holders created afterwards.
        return if (AppPreferences.isTabletDevice()) {
            HVAROrderProductCardViewHolder(container).apply {
                setClickListener(listener)
            }
        } else {
            HVAROrderProductCardViewHolder(container,listener, listenerQuantity).apply {
                adapterPositionCategory = this@ProductsHVARCardAdapter.adapterPositionCategory
                isPromotion = isPromotions
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Uppercasing with Locale.US keeps the search text the same whatever the device
                // locale.
                val filterString: String = constraint.toString().toUpperCase(Locale.US)
                val results = FilterResults()
                val filterArray = getArrayFilter(filterString)
                results.values = filterArray
                return results
            }

            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {
                // When results or their values are null, the data stays as it was, but the list is
                // still redrawn.
                results?.values?.let {
                    setData(it as ArrayList<ProductHVARAndCatalogs>)
                }
                notifyDataSetChanged()
            }
        }
    }

    fun getArrayFilter(search: String): List<ProductHVARAndCatalogs> {
        val filterArray: ArrayList<ProductHVARAndCatalogs> = arrayListOf()
        filterArray.clear()
        for (item in dataTotal) {
            // The contains check, which uses equals, keeps an item out if an equal item was
            // already added.
            if(!filterArray.contains(item)) {
                val product: ProductHVARModel? = item.productHVAR

                var isCategory = true
                var isPresentation = true
                var isSearch = false

                val presentationId = queryParams["presentationId"] ?: 0
                val categoryId = queryParams["categoryId"] ?: 0

                // Filter Category
                if (categoryId > 0) {
                    isCategory = product?.categoryHVARId == categoryId
                }

                // Filter Presentation
                if (presentationId > 0) {
                    isPresentation = product?.presentationTypeId == presentationId
                }

                // Filter Search
                if (product?.findByNameOrSku(search) == true && isCategory && isPresentation) {
                    isSearch = true
                }

                // A non-empty search needs a name or SKU match plus both filters. An empty search
                // needs only the filters.
                if (search.isNotEmpty() && isSearch) {
                    filterArray.add(item)
                } else if (search.isEmpty() && isCategory && isPresentation) {
                    filterArray.add(item)
                }
            }
        }
        return filterArray
    }
}
