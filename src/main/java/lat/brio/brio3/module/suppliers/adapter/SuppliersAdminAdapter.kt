/*
 * Lists suppliers for administration, each in the supplier_view_holder layout. The Listener is
 * passed to every SuppliersViewHolder so the holder can report delete and provider taps through
 * it; onProviderClick also carries an adapter position.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.viewholder.SuppliersViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class SuppliersAdminAdapter(private val context: Context, private val listener: Listener) : BaseAdapter<SuppliersModel>() {

    interface Listener {
        fun onDeleteClick(item: SuppliersModel)
        fun onProviderClick(item: SuppliersModel, adapterPosition: Int)
    }

    override fun getLayoutId(position: Int, item: SuppliersModel): Int = R.layout.supplier_view_holder

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder =
        SuppliersViewHolder(container, listener)
}
