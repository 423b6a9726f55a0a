/*
 * Builds rows for the sales list, each a SalesListViewHolder inflated from a single layout. Every
 * new holder receives the item click listener and, when one was given, the sale listener. The bulk
 * listener is passed only when the device is not a tablet, so on tablets holders get no bulk
 * listener.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class SalesListAdapter(
    private val fragmentActivity: FragmentActivity?,
    itemClickListener: OnViewHolderClick<in SalesModel.SalesEntity.SalesProductEntity>,
    private var saleListener: SalesListViewHolder.SaleListener? = null,
    private var itemBulkClickListener: BulkListener? = null
) : BaseAdapter<SalesModel.SalesEntity.SalesProductEntity>() {

    /**
     * Implemented by the caller and handed to each holder on non-tablet devices.
     */
    interface BulkListener {
        fun onItemBulkClick(product: ProductAndCatalogs)
    }

    /**
     * The constructor accepts a listener projected with in, so callers may pass one written for a
     * supertype. The unchecked cast gives it the exact type that setClickListener takes.
     */
    @Suppress("UNCHECKED_CAST")
    private val itemClickListener: OnViewHolderClick<SalesModel.SalesEntity.SalesProductEntity> =
        itemClickListener as OnViewHolderClick<SalesModel.SalesEntity.SalesProductEntity>

    /**
     * Listeners are attached once, when the holder is built, so each holder keeps the ones given
     * to the adapter's constructor.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        val salesListViewHolder = SalesListViewHolder(container, fragmentActivity)
        salesListViewHolder.setClickListener(itemClickListener)
        saleListener?.let { salesListViewHolder.setSaleListener(it) }
        // The device check is repeated for every holder created.
        if (!AppPreferences.isTabletDevice()) {
            itemBulkClickListener?.let { salesListViewHolder.setBulkListener(it) }
        }
        return salesListViewHolder
    }

    override fun getLayoutId(
        position: Int,
        item: SalesModel.SalesEntity.SalesProductEntity
    ): Int {
        // Every position uses the same layout, so the list has one row type.
        return R.layout.sales_list_item
    }
}
