/*
 * Binds plain product entities into products_list_item rows through ProductsListViewHolder on top
 * of BaseAdapter, and the class is marked deprecated. It also answers fast-scroll section queries
 * by scanning the in-memory data list for the first character of each name.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

@Deprecated("No longer required")
class ProductsListAdapter(
    private val listener: OnViewHolderClick<in ProductEntity>,
    private var favoriteListener: ProductsListViewHolder.FavoriteListener? = null
) :
    BaseAdapter<ProductEntity>(), SectionIndexer {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val holder = ProductsListViewHolder(container)
        favoriteListener?.let {
            holder.setFavoriteListener(it)
        }
        return holder
    }

    override fun getLayoutId(position: Int, item: ProductEntity): Int {
        return R.layout.products_list_item
    }

    override fun getSections(): Array<Any> {
        return arrayOf()
    }

    /**
     * Compares the section code with the uppercased first character of each name in data order. It
     * returns the first match, or -1 if no name matches.
     */
    override fun getPositionForSection(section: Int): Int {
        for (i in 0 until itemCount) {
            // Names that are null or empty are skipped.
            val item = data[i]
            item.productName?.let {
                if (it.isNotEmpty() && it.toUpperCase()[0].toInt() == section) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Uses the first character's code as typed, without uppercasing. A null or empty name maps to
     * the code of '1', which is 49.
     */
    override fun getSectionForPosition(position: Int): Int {
        data[position].productName?.let {
            return if (it.isEmpty()) {
                return '1'.toInt()
            } else {
                it[0].toInt()
            }
        } ?: return '1'.toInt()
    }

}
