/*
 * Shows a supplier search result's supplierName; unlike the other holders this lookup is not
 * null-safe, so the layout must contain tv_supplier_name.
 */
package lat.brio.brio3.module.suppliers.viewholder

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class SearchSuppliersViewHolder(container: View): BaseViewHolder<SuppliersModel>(container) {
    override fun bind(item: SuppliersModel) {
        super.bind(item)
        container.findViewById<TextView>(R.id.tv_supplier_name).text = item.supplierName
    }
}
