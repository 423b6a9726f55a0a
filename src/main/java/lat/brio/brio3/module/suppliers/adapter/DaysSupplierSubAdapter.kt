/*
 * Shows one day's suppliers as rows of the supplier_view_holder_alt layout. Each row is backed by
 * a DaysSupplierSubViewHolder that receives the shared listener and this day's group index, so a
 * click can report both positions. Selection lives in each item's isSelected flag, which
 * updateHolderItems clears on all other rows before redrawing.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.viewholder.DaysSupplierSubViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class DaysSupplierSubAdapter(
    private val listener: DaysSuppliersAdapter.Listener,
    private var parentPosition: Int = -1
) : BaseAdapter<SuppliersModel>() {

    override fun getLayoutId(position: Int, item: SuppliersModel): Int = R.layout.supplier_view_holder_alt

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = DaysSupplierSubViewHolder(container, listener, parentPosition)

    fun updateHolderItems(adapterPosition: Int) {
        data.forEachIndexed { index, item ->
            if (adapterPosition != index) item.isSelected = false
        }
        notifyDataSetChanged()
    }

    // fill the delivery day checkboxes from the selected supplier
    fun updateUIFromSupplierSelected(deliveryDaysArray: List<Any>, deliveryDaysShortName: List<Any>, supplierDeliveryDays: List<CheckBox>) {
        if (deliveryDaysArray.isNotEmpty()) {
            // Walks deliveryDaysArray by index, so the short-name and checkbox lists must be at
            // least as long; for [1, 0, 1] the first and third boxes are checked and the second
            // unchecked.
            deliveryDaysArray.forEachIndexed { index, i ->
                supplierDeliveryDays[index].text = deliveryDaysShortName[index] as String
                supplierDeliveryDays[index].isChecked = i == 1
            }
        }
    }
}
