/*
 * Shows product categories as a paged list of rows, and each row's view holder gets its own nested
 * ProductsHVARCardAdapter wired to the same two listeners. Row identity in the paged list is the
 * category id. The Filter runs a text search over the loaded categories, uppercased with
 * Locale.US, and narrows it by the ids in queryParams. It stores the matching categories in
 * products and tells listenerProducts through onChangeFilter, without submitting them to the paged
 * list. refreshQuantityItemsInCart marks products as in the cart from the cart entries it is
 * given, then redraws the list.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.CategoriesHVARSession
import lat.brio.brio3.data.local.hvar.HVARCategoriesProductMobile
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.module.hvar.viewholder.HVAROrderProductCardMobileViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderCategoriesProducts
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.hvarcore.model.OfferHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class ProductsHVARCardMobileAdapter(listener: OnViewHolderClick<in ProductHVARAndCatalogs>, listenerProducts: OnViewHolderCategoriesProducts<in ProductHVARAndCatalogs>) : PagedListAdapter<HVARCategoriesProductMobile, HVAROrderProductCardMobileViewHolder>(DIFF_CALLBACK), Filterable {


    companion object {

        /**
         * Rows count as the same item when their categoryID matches, and are only rebound when the
         * whole category object differs by equals.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HVARCategoriesProductMobile>() {
            override fun areItemsTheSame(
                oldItem: HVARCategoriesProductMobile, newItem: HVARCategoriesProductMobile
            ): Boolean {
                return oldItem.categoryID == newItem.categoryID
            }

            override fun areContentsTheSame(
                oldItem: HVARCategoriesProductMobile, newItem: HVARCategoriesProductMobile
            ): Boolean {
                return oldItem == newItem
            }
        }
    }


    /**
     * Stored with an invariant type, so they can be handed to each nested ProductsHVARCardAdapter.
     */
    private val listener: OnViewHolderClick<ProductHVARAndCatalogs>
    private val listenerProducts: OnViewHolderCategoriesProducts<ProductHVARAndCatalogs>

    /**
     * These are copied into a holder only when it is created, so changing them later does not
     * reach holders that already exist.
     */
    var adapterPositionCategory: Int? = null
    var adapterPositionItem: Int? = null

    var isPromotionFilter: Boolean = false
    /**
     * Replaced on every onCreateViewHolder, so it refers to the adapter of the last holder
     * created. Reading it before any holder exists throws UninitializedPropertyAccessException.
     */
    lateinit var productsCardAdapter: ProductsHVARCardAdapter

    /**
     * Filled only by publishResults. Binding reads from the paged list, not from this list.
     */
    var products: List<HVARCategoriesProductMobile> = ArrayList()

    /**
     * Read by the promotion search under the keys "presentationId", "categoryId" and
     * "promotionId". A missing key or a value of 0 means no restriction on that field.
     */
    var queryParams: HashMap<String, Int> = HashMap()
    var productsInCart: List<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity> = ArrayList()

    var categories: List<CategoriesHVARSession> = ArrayList()

    init {
        // The constructor accepts contravariant listeners, and these casts narrow them to the
        // exact type the fields and the nested adapter expect.
        @Suppress("UNCHECKED_CAST")
        this.listener = listener as OnViewHolderClick<ProductHVARAndCatalogs>
        @Suppress("UNCHECKED_CAST")
        this.listenerProducts = listenerProducts as OnViewHolderCategoriesProducts<ProductHVARAndCatalogs>

    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): HVAROrderProductCardMobileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.catergories_product_hvar, parent, false)
        productsCardAdapter = ProductsHVARCardAdapter(listener, listenerProducts)
        // The promotion flag is copied at creation time, so a holder keeps the value it was
        // created with.
        productsCardAdapter.isPromotions = isPromotionFilter
        val holder = HVAROrderProductCardMobileViewHolder(
            view,
            productsCardAdapter
        )

        holder.adapterPositionCategory = adapterPositionCategory
        holder.adapterPositionItem = adapterPositionItem

        return holder
    }

    override fun onBindViewHolder(holder: HVAROrderProductCardMobileViewHolder, position: Int) {

        // getItem returns null for placeholders that are not loaded yet, and those rows are left
        // unbound.
        getItem(position)?.let { holder.bind(it) }


    }



    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Uppercasing both sides with Locale.US keeps the match case-insensitive on any
                // device locale. A null constraint turns into the text "NULL".
                val charSearch = constraint.toString().toUpperCase(Locale.US)
                val filterResults = FilterResults()
                filterResults.values = if(!isPromotionFilter){
                    getArrayFilter(charSearch)
                }else{
                    getArrayFilterPromotions(charSearch)
                }

                return filterResults
            }

            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {
                // Results are published on the main thread. Replacing products and then calling
                // onChangeFilter lets the listener read the new list.
                results?.values?.let { their ->
                    @Suppress("UNCHECKED_CAST")
                    products = their as MutableList<HVARCategoriesProductMobile>
                    listenerProducts.onChangeFilter()
                }
            }

        }
    }

    // Matches products by offer description or internal SKU, restricted by the
    // promotion, category and presentation ids held in queryParams
    private fun getArrayFilterPromotions(search: String): List<HVARCategoriesProductMobile> {
        // A query shorter than two characters, for example "A", returns an empty result.
        if (search.length < 2) {
            return ArrayList()
        }
        val filtered = mutableListOf<HVARCategoriesProductMobile>()
        filtered.clear()

        // The outer loop only skips categories that are already matched, and the inner loop scans
        // every loaded category each time.
        currentList?.forEach { f ->
            if (filtered.contains(f)) {
                return@forEach
            }


            (currentList as List<HVARCategoriesProductMobile>).forEach { c ->

                c?.products?.forEach products@ { product ->
                    val p: ProductHVARModel? = product?.productHVAR
                    val offer: OfferHVAR? = product.offer
                    // Each id narrows the search only when it is above zero.
                    val presentationId: Int = queryParams["presentationId"] ?: 0
                    val categories: Int = queryParams["categoryId"] ?: 0
                    val promotionsId: Int = queryParams["promotionId"] ?: 0

                    // For example, with promotionId 3 and categoryId 0, a product whose
                    // offerTypeHVARId is 3 passes both checks, and then only the presentation
                    // check and the text still count.
                    val pasteUphPromotionsId = if (promotionsId > 0) {
                        offer?.offerTypeHVARId == promotionsId
                    } else {
                        true
                    }

                    val pasteUphCategories = if (categories > 0) {
                        product.productHVAR?.categoryHVARId == categories
                    } else {
                        true
                    }

                   val pasteUphpresentationId = if (presentationId > 0) {
                        product.productHVAR?.presentationTypeId == presentationId
                    } else {
                        true
                    }


                        // The query matches when it appears in the offer description or the
                        // internal SKU, for example "SODA" inside "2X1 SODA 600ML".
                        if (search.isNotEmpty()) {
                            if (
                                    offer?.description.toString().toUpperCase(
                                            Locale.US
                                    ).contains(search) || p?.skuInternal?.toUpperCase(
                                            Locale.US)?.contains(search) == true
                            ) {
                                // A category is added once, on its first product that passes all
                                // three id checks. return@products only moves on to the next
                                // product.
                                if(pasteUphPromotionsId && pasteUphCategories && pasteUphpresentationId){
                                    if (!filtered.contains(c)) filtered.add(c)
                                    return@products
                                }

                            }
                        }
                        if (search.isEmpty()) {
                            if(pasteUphPromotionsId && pasteUphCategories && pasteUphpresentationId){

                                if (!filtered.contains(c)) filtered.add(c)
                            }
                    }

                }
            }
        }

        return filtered

    }


    fun getArrayFilter(search: String): List<HVARCategoriesProductMobile> {
        if (search.length < 2) {
            return ArrayList()
        }
        val filtered = mutableListOf<HVARCategoriesProductMobile>()
        filtered.clear()

        return filtered

    }




    /**
     * Only the productsInCart parameter is used here, because it shadows the field and the field
     * is not updated.
     */
    fun refreshQuantityItemsInCart(
        productsInCart: List<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>, cartWasDeleted: Boolean
    ) {

        currentList?.let {
            var update = false
            it.forEach { category ->
                category?.let { cateH ->
                    cateH.products.forEach { product ->
                        //Reset when get in
                        product.isInCart = false
                        product.quantity = 0.0
                        // Products are matched to cart entries by productGlobalId. The first
                        // matching entry sets the quantity and ends the search.
                        for (itemInCart in productsInCart) {
                            if (
                                    product.product?.productGlobalId == itemInCart.product.product?.productGlobalId
                            ) {
                                product.isInCart = true
                                product.quantity = itemInCart.quantity
                                update = true
                                break
                            }
                        }
                    }
                }

            }

            // After a cart deletion the list is redrawn even when nothing matched, so the cleared
            // flags become visible. With an empty cart and cartWasDeleted false, the flags are
            // reset but nothing is redrawn.
            if (cartWasDeleted) {
                notifyDataSetChanged()
            }

            // When both conditions hold, notifyDataSetChanged runs twice.
            if (update) {
                notifyDataSetChanged()
            }
        }


    }

}
