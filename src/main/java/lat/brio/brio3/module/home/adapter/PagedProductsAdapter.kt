/*
 * Feeds a paged list of products with their catalogs into RecyclerView rows, diffs pages by
 * product id, and lets a fast-scroller jump by the first character of each product name. Cart
 * state comes from outside: refreshQuantityItemsInCart rewrites the in-cart flag and quantity on
 * the loaded items, then redraws every row. Row clicks are wired only on tablets, while the
 * favorite and product listeners go straight to each holder.
 */
package lat.brio.brio3.module.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import android.widget.SectionIndexer
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class PagedProductsAdapter(
    private val listener: OnViewHolderClick<in ProductAndCatalogs>,
    private var favoriteListener: ProductsListViewHolder.FavoriteListener? = null,
    private val productListener: ProductsListViewHolder.ProductListener? = null
) :
    PagedListAdapter<ProductAndCatalogs, ProductsListViewHolder>(
        DIFF_CALLBACK
    ), SectionIndexer {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.products_list_item,
            parent,
            false
        )
        val holder = ProductsListViewHolder(view, productListener)
        // Whole-row clicks reach listener only when AppPreferences reports a tablet. On other
        // devices a row gets just the product listener and the optional favorite listener.
        if (AppPreferences.isTabletDevice()) holder.setClickListener(listener)
        favoriteListener?.let {
            holder.setFavoriteListener(it)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ProductsListViewHolder, position: Int) {
        // getItem is null for a position whose page is not loaded yet. Such a row is not bound and
        // keeps whatever the recycled holder last showed.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun getSections(): Array<Any> {
        return arrayOf()
    }

    /**
     * Sections are character codes, and the first row whose uppercased name starts with that code
     * wins. For example, section 65 returns row 3 if rows 0 to 2 start with other letters and row
     * 3 is "apple". Null or empty names are skipped, and -1 means no match.
     */
    override fun getPositionForSection(section: Int): Int {
        for (i in 0 until itemCount) {
            val item = getItem(i)?.product?.productName ?: ""
            if (item.isNotEmpty() && item.toUpperCase()[0].toInt() == section) {
                return i
            }
        }
        return -1
    }

    /**
     * Unlike getPositionForSection, this does not uppercase the character, so "apple" gives 97. A
     * missing or empty name yields the code of '1', which is 49.
     */
    override fun getSectionForPosition(position: Int): Int {
        getItem(position)?.product?.productName?.let {
            return if (it.isEmpty()) {
                return '1'.toInt()
            } else {
                it[0].toInt()
            }
        } ?: return '1'.toInt()
    }


    /**
     * Changes the loaded items in place. Each item is first reset to out of cart with quantity 0,
     * then matched by product id against the cart entries, taking the first match's quantity. For
     * example, a cart holding id 7 at 2.5 marks only the item with id 7, at 2.5.
     */
    fun refreshQuantityItemsInCart(productsInCart: List<SalesModel.SalesEntity.SalesProductEntity>) {
        // A null currentList means no paged list has been submitted yet, so there is nothing to
        // update.
        if (currentList == null) {
            return
        }
        currentList?.forEach { product ->
            product?.let {
                product.isInCart = false
                product.quantity = 0.0
                for (productCart in productsInCart) {
                    if (product.product?.id == productCart.product.product?.id) {
                        product.isInCart = true
                        product.quantity = productCart.quantity
                        break
                    }
                }
            }
        }
        // No new list is submitted, so DiffUtil never sees these in-place changes, and every row
        // has to be rebound.
        notifyDataSetChanged()
    }

    companion object {

        /**
         * Rows count as the same item when their product ids are equal, which includes two null
         * products. Contents are compared with the class's equals.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProductAndCatalogs>() {
            override fun areItemsTheSame(oldItem: ProductAndCatalogs, newItem: ProductAndCatalogs): Boolean {
                return oldItem.product?.id == newItem.product?.id
            }

            override fun areContentsTheSame(
                oldItem: ProductAndCatalogs,
                newItem: ProductAndCatalogs
            ): Boolean = oldItem == newItem
        }
    }
}
