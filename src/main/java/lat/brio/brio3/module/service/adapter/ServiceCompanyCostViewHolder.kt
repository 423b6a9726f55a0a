/*
 * Fills the single title text of a ServiceCompanyCost row with either the item's name or its base
 * cost formatted by toCurrency, picked by the typeID fixed at construction.
 */
package lat.brio.brio3.module.service.adapter

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

/**
 * typeID is set once per holder, so every row from the same adapter is shown the same way.
 */
class ServiceCompanyCostViewHolder(
    override val container: View,
    private val typeID: Int
) : BaseViewHolder<ServiceCompanyCost>(container) {

    override fun bind(item: ServiceCompanyCost) {
        super.bind(item)

        with(container) {
            // Type 20 shows the item's name, any other type its base cost
            if (typeID == 20) {
                findViewById<TextView>(R.id.text_view_title).text = item.name
            } else {
                findViewById<TextView>(R.id.text_view_title).text = item.baseCost.toCurrency()
            }
        }
    }
}
