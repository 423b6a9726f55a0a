/*
 * Fills one availability row by writing the model's name, product id and quantity into three text
 * views, after the base class binding has run.
 */
package lat.brio.brio3.module.hvar.adapter

import android.view.View
import kotlinx.android.synthetic.main.item_availability.view.*
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.model.AvailableListModel

class AvailabilityViewHolder(container: View) : BaseViewHolder<AvailableListModel>(container) {

    override fun bind(item: AvailableListModel) {
        super.bind(item)

        container.tv_product_name.text = item.name
        // productId and quantity are shown through their toString form, with no extra formatting.
        container.tv_product_code.text = item.productId.toString()
        container.tv_product_quantity.text= item.quantity.toString()

    }
}
