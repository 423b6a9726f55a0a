/*
 * Shows HVAR promotion cards in a RecyclerView and narrows them through an Android Filter. The
 * filter uppercases its query and passes it to getArrayFilter. getArrayFilter checks each item in
 * dataTotal against that text and the ids in queryParams. The matching list then replaces the
 * shown data.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.module.hvar.viewholder.HVARPromotionsViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class PromotionsHVARCardAdapter(listener: OnViewHolderClick<ProductHVARAndCatalogs>) :
    BaseAdapter<ProductHVARAndCatalogs>(), Filterable {
    /**
     * Every card holder gets the same listener, so taps on any card reach the single
     * OnViewHolderClick given to the constructor.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val holder = HVARPromotionsViewHolder(container)
        holder.setClickListener(listener)
        return holder
    }

    override fun getLayoutId(position: Int, item: ProductHVARAndCatalogs): Int {
        return R.layout.promotion_hvar_card_item
    }

    private val listener: OnViewHolderClick<ProductHVARAndCatalogs>

    init {
        this.listener = listener
    }

    /**
     * Read by getArrayFilter under the keys presentationId, categoryId and promotionId; a missing
     * key or a value of zero or less puts no restriction on that field.
     */
    var queryParams: HashMap<String, Int> = HashMap()

    override fun getFilter(): Filter {
        return object : Filter() {

            override fun performFiltering(charSequence: CharSequence?): FilterResults {

                // Both the query and the compared fields are uppercased with Locale.US, so the
                // match ignores case and does not depend on the device locale.
                val string = charSequence.toString().toUpperCase(Locale.US)
                val filterResults = FilterResults()
                filterResults.values = getArrayFilter(string)
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, results: FilterResults?) {
                if (results != null) {
                    setData(results.values as ArrayList<ProductHVARAndCatalogs>)
                }
                // Runs even when results is null, which redraws the current data unchanged.
                notifyDataSetChanged()
            }
        }
    }

    // Keeps the items matching the promotion, category and presentation query params and,
    // when a search text is given, whose offer description or internal SKU contains it.
    fun getArrayFilter(search: String): List<ProductHVARAndCatalogs> {

        val data: MutableList<ProductHVARAndCatalogs> = ArrayList()
        data.clear()

        for (item in dataTotal) {
            // Skips an item equal to one already kept, so duplicates in dataTotal appear once.
            if (!data.contains(item)) {
                val product = item?.productHVAR
                val promotion = item.offer

                val presentationParam: Int = queryParams.get("presentationId") ?: 0
                val categoryParam: Int = queryParams.get("categoryId") ?: 0
                val promotionParam: Int = queryParams.get("promotionId") ?: 0

                val promotionIdResultFilter = if (promotionParam > 0) {
                    promotionParam == promotion?.offerTypeHVARId
                } else {
                    true
                }

                // For example, with categoryId 3 set and the other keys absent, only items whose
                // productHVAR has categoryHVARId 3 pass; a null productHVAR never equals 3 and is
                // dropped.
                val categoryResultFilter = if (categoryParam > 0) {
                    categoryParam == item.productHVAR?.categoryHVARId
                } else {
                    true
                }

                val presentationResultFilter = if (presentationParam > 0) {
                    presentationParam == item.productHVAR?.presentationTypeId
                } else {
                    true
                }

                // A non-empty search also requires the text as a substring of the offer
                // description or the internal SKU; an empty search keeps every item that passes
                // the id checks.
                if (search.length > 0) {
                    if ((promotion?.description.toString().toUpperCase(Locale.US)
                            .contains(search) || product?.skuInternal?.toUpperCase(Locale.US)
                            ?.contains(search) == true) &&
                        promotionIdResultFilter && categoryResultFilter && presentationResultFilter
                    ) {
                        data.add(item)
                    }
                } else {
                    if (promotionIdResultFilter && categoryResultFilter && presentationResultFilter) {
                        data.add(item)
                    }
                }
            }
        }
        return data
    }
}
